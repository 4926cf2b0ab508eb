package com.bradara.mps.sdk.ui.utils.controller;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * <p>
 * The current class is used to manipulate MPSUIController objects.
 * </p>
 */
public class MPSUIControllers {

    /**
     * The default controller with no special enhancements like method call caching etc...
     *
     * @param activity
     * @param fm
     * @return
     */
    public static MPSUIController getDefaultController(Activity activity, FragmentManager fm) {
        // Each call creates a new controller; no state is shared between them.
        return new MPSUIControllerDefault(activity, fm);
    }

    /**
     * The safe controller should be used whenever fragments and asynchronous calls are involved to prevent calling fragment methods after the fragment has been destroyed by calling onDestroy method.
     *
     * @param activity The host activity
     * @param fm       The fragment manager
     * @return the safe controller
     */
    public static MPSUIController getSafeController(Activity activity, FragmentManager fm) {
        // The returned proxy starts inactive. Its calls are held until setActive(true) is called
        // on it, and they then run in order.
        return MPSUIControllerProxy.newInstance(getDefaultController(activity, fm));
    }
}
