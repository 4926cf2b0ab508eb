package com.bradara.mps.sdk.ui.viewholder;

/**
 * A labelled input of a form. Each holder narrows the type of the value it gives back.
 */
public interface MPSInputDataHolder {

    /**
     * Sets the label, the hint and the behaviour of the input.
     */
    void configure();

    Object getInputValue();

    /**
     * Gives the input the id resId and its label resId + 1.
     */
    void setId(int resId);
}
