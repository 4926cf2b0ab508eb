package com.bradara.mps.sdk.ui.dialogs;

import android.os.Bundle;
import android.view.View;

import com.bradara.mps.sdk.R;

/**
 * Shows an error message with an OK button that closes it.
 */
public class MPSValidationErrorDialog extends MPSBaseDialogFragment {

    public static MPSValidationErrorDialog newInstance(String message) {
        MPSValidationErrorDialog dialog = new MPSValidationErrorDialog();
        dialog.setArguments(new DialogFragmentArgumentsBuilder()
                .titleResource(R.string.mps_sdk_dialog_title_error)
                .message(message)
                .positiveButtonResource(R.string.mps_sdk_btn_ok)
                .build());
        return dialog;
    }

    @Override
    protected void parseAdditionalData(Bundle bundle) {
        // nothing to do here
    }

    @Override
    protected void setupCustomView(View view) {
        // no custom view
    }

    @Override
    protected void onPositiveClicked() {
        dismiss();
    }
}
