/*
 * Text input with caller-supplied label and hint ids, whose keyboard is switched to email-address
 * entry during configure.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.text.InputType;
import android.view.ViewGroup;

public class MPSEmailHolder extends MPSEditTextHolder {

    private int hintId;
    private int labelStringId;

    public MPSEmailHolder(ViewGroup container, int labelStringId, int hintId) {
        super(container);

        this.hintId = hintId;
        this.labelStringId = labelStringId;
    }

    @Override
    public void configure() {
        super.configure();
        // Runs after super.configure() has set the label and hint, and is applied again on every
        // configure call.
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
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
