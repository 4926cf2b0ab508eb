package com.bradara.mps.sdk.ui.viewholder;

/**
 * Told when the user clicks an identity provider's link row, or its delete control.
 */
public interface MPSSocialHolderInteraction {

    void onSocialClick();

    void onDeleteSocialClick();
}
