/*
 * Plain text input with no input-type change: the base class does all the work, and this subclass
 * only returns the label and hint ids given to its constructor.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;

public class MPSTextHolder extends MPSEditTextHolder {

    private int hintId;
    private int labelStringId;

    public MPSTextHolder(ViewGroup container, int labelStringId, int hintId) {
        super(container);

        this.hintId = hintId;
        this.labelStringId = labelStringId;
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
