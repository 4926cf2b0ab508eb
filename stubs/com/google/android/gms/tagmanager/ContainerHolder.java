// Stand-in for Tag Manager's ContainerHolder (Tag Manager is not rebuilt here): holds the default
// container, which no refresh ever replaces.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class ContainerHolder {

    private final Container container;
    private ContainerAvailableListener listener;

    ContainerHolder(Container container) {
        this.container = container;
    }

    public Status getStatus() {
        return new Status(CommonStatusCodes.SUCCESS);
    }

    public Container getContainer() {
        return container;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        this.listener = listener;
    }

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }
}
