package com.bradara.predictor.fragments;

/**
 * Subclasses supply two activity classes and the action behind openNext.
 */
public abstract class BaseNavigationFragment extends BaseFragment {

    public abstract Class getPrimaryActivityClass();
    public abstract Class getSecondaryActivityClass();
    public abstract void openNext();
}
