package com.bradara.mps.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIControllers;

/**
 * Base class for all fragments added to the Ui activity
 */
public abstract class MPSBaseFragment extends Fragment {
    /**
     * Obtained once in onCreate; subclasses reach it only through getController().
     */
    private MPSUIController controller;

    /**
     * @return a layout id to be inflated when the view is being created
     */
    protected abstract int getLayoutId();

    /**
     * @return a string resource id for the title of the toolbar
     */
    protected abstract int getToolbarTitle();

    /**
     * @return a safe controller instance that allows the fragment to interact with the host
     * activity and with other fragments
     */
    public MPSUIController getController() {
        return controller;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, and so its fields, is kept across configuration changes.
        setRetainInstance(true);
        controller = MPSUIControllers.getSafeController(
                getActivity(),
                getFragmentManager()
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), null, false);
    }

    /**
     * The controller is marked inactive while paused and active again on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        getController().setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getController().setActive(true);
    }

    /**
     * Subclasses overriding this must call super or the toolbar title is not set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getController().setupToolbar(getToolbarTitle());
    }
}
