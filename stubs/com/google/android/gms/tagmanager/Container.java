// Stand-in for Tag Manager's Container (Tag Manager is not rebuilt here).
package com.google.android.gms.tagmanager;

public class Container {

    private final String containerId;

    Container(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }
}
