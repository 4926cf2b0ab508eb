/*
 * Password text input with label and hint ids supplied by the caller; configure applies the
 * password input type.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;

public class MPSPasswordHolder extends MPSEditTextHolder {

    private static final int INPUT_TYPE_PASSWORD = 129;
    private int hintId;
    private int labelStringId;

    public MPSPasswordHolder(ViewGroup container, int labelStringId, int hintId) {
        super(container);

        this.hintId = hintId;
        this.labelStringId = labelStringId;
    }

    @Override
    public void configure() {
        super.configure();
        getEditText().setInputType(INPUT_TYPE_PASSWORD);
        // Sets the field's own current text back after the input type changes, so existing content
        // is kept.
        getEditText().setText(getInputValue());
    }

    @Override
    protected int getEditTextHint() {
        return hintId;
    }

    @Override
    protected int getEditTextLabel() {
        return labelStringId;
    }

}
