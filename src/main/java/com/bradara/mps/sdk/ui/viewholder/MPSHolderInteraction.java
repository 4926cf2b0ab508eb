package com.bradara.mps.sdk.ui.viewholder;

/**
 * Told when the user clicks the input of a holder, e.g. a social button or a picker field.
 */
public interface MPSHolderInteraction {

    void onHolderInputClick();
}
