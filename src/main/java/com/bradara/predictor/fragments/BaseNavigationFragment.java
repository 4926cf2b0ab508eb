package com.bradara.predictor.fragments;

/**
 * Subclasses supply the fragment classes of the next and previous steps, and setupStepBar.
 */
public abstract class BaseNavigationFragment extends BaseFragment {

    public abstract Class getNextStepClass();
    public abstract Class getPreviousStepClass();
    public abstract void setupStepBar();
}
