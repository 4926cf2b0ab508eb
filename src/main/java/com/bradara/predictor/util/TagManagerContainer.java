package com.bradara.predictor.util;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the Tag Manager container holder for the life of the process, and the container that
 * each load or refresh makes current.
 */
public final class TagManagerContainer {

    private static ContainerHolder containerHolder;
    private static Container container;

    public static void setContainerHolder(final ContainerHolder holder) {
        containerHolder = holder;
    }

    public static class ContainerLoadedListener implements ContainerHolder.ContainerAvailableListener {

        @Override
        public void onContainerAvailable(final ContainerHolder holder, final String containerVersion) {
            // A refreshed container replaces the one applied before.
            applyContainer(holder.getContainer());
        }

        public static void applyContainer(final Container loaded) {
            container = loaded;
        }
    }
}
