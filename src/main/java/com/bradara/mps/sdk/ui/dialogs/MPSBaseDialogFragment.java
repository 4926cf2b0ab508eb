package com.bradara.mps.sdk.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

/**
 * Base class for dialog fragments
 */
public abstract class MPSBaseDialogFragment extends DialogFragment {
    /**
     * Argument keys shared by build() and onCreate(); renaming one side alone makes the other read
     * defaults.
     */
    private static final String DIALOG_TITLE = "title";
    private static final String DIALOG_MESSAGE = "message";
    private static final String DIALOG_POSITIVE_BUTTON = "positiveBtn";
    private static final String DIALOG_CUSTOM_VIEW_LAYOUT = "customView";
    private static final String DIALOG_CUSTOM_THEME = "customTheme";

    /**
     * Extract data from the arguments passed to the DialogFragment
     *
     * @param bundle - the bundle passed to the base class
     */
    protected abstract void parseAdditionalData(Bundle bundle);

    /**
     * setup the custom view
     *
     * @param view - the custom view that was inflated
     */
    protected abstract void setupCustomView(View view);

    /**
     * Callback method for when the positive button was clicked
     */
    protected abstract void onPositiveClicked();

    /**
     * A class to build easily the arguments bundle for the base dialog fragment.
     */
    public static class DialogFragmentArgumentsBuilder {
        /**
         * Unset int fields stay 0, which the dialog reads as "not provided" (see the has* checks).
         */
        private int titleResource;
        private String message;
        private int positiveButtonResource;
        private int customViewLayout;
        private int customTheme;

        /**
         * Creates and fills a new bundle with the required data for the base dialog fragment.
         *
         * @return a bundle filled with the fields set by this builder
         */
        public Bundle build() {
            // Only the base keys are written; subclasses add their own keys to the returned bundle
            // before setArguments.
            Bundle bundle = new Bundle();
            bundle.putInt(DIALOG_TITLE, titleResource);
            bundle.putString(DIALOG_MESSAGE, message);
            bundle.putInt(DIALOG_POSITIVE_BUTTON, positiveButtonResource);
            bundle.putInt(DIALOG_CUSTOM_VIEW_LAYOUT, customViewLayout);
            bundle.putInt(DIALOG_CUSTOM_THEME, customTheme);
            return bundle;
        }

        /**
         * Sets the custom theme for the dialog
         *
         * @param customTheme - an android style resource
         * @return an instance of this builder
         */
        public DialogFragmentArgumentsBuilder customTheme(int customTheme) {
            this.customTheme = customTheme;
            return this;
        }

        /**
         * Sets a custom view for the dialog. If this is set, the message won't be shown
         *
         * @param customViewLayout - the layout resource of the custom view
         * @return an instance of this builder
         */
        public DialogFragmentArgumentsBuilder customViewLayout(int customViewLayout) {
            this.customViewLayout = customViewLayout;
            return this;
        }

        /**
         * Sets a message for this dialog
         *
         * @param message - a string representing the message
         * @return an instance of this builder
         */
        public DialogFragmentArgumentsBuilder message(String message) {
            this.message = message;
            return this;
        }

        /**
         * Adds a positive button to the dialog
         *
         * @param positiveButtonResource - the string resource for the positive button
         * @return an instance of this builder
         */
        public DialogFragmentArgumentsBuilder positiveButtonResource(int positiveButtonResource) {
            this.positiveButtonResource = positiveButtonResource;
            return this;
        }

        /**
         * Set the dialog title
         *
         * @param titleResource the string resource for the title
         * @return an instance of this builder
         */
        public DialogFragmentArgumentsBuilder titleResource(int titleResource) {
            this.titleResource = titleResource;
            return this;
        }
    }

    /**
     * Filled from the arguments in onCreate, which runs before onCreateDialog reads them.
     */
    private int titleResource;
    private String message;
    private int positiveButtonResource;
    private int customViewLayout;
    private int customTheme;

    /**
     * A value of 0 means the builder never set it, so no title is added.
     */
    private boolean hasTitle() {
        return titleResource > 0;
    }

    /**
     * Null and "" both count as no message.
     */
    private boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    private boolean hasPositiveButton() {
        return positiveButtonResource > 0;
    }

    private boolean hasCustomViewLayout() {
        return customViewLayout > 0;
    }

    /**
     * Inflated without a parent because the dialog does not exist yet when the builder is
     * assembled.
     */
    private View inflateCustomView() {
        return getActivity().getLayoutInflater().inflate(customViewLayout, null);
    }

    /**
     * Creates and sets up the AlertDialog builder
     *
     * @return an AlertDialog builder with all fields set
     */
    private AlertDialog.Builder getAlertDialogBuilder() {
        // With customTheme left at 0, AlertDialog falls back to the default dialog theme of the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), customTheme);
        if (hasTitle()) {
            builder.setTitle(titleResource);
        }
        // A custom view takes precedence: when a layout is set, the message is ignored even if
        // present.
        if (hasCustomViewLayout()) {
            View view = inflateCustomView();

            // Subclasses wire up the view here, before it is handed to the builder and before the
            // dialog is created.
            setupCustomView(view);
            builder.setView(view);
        } else if (hasMessage()) {
            builder.setMessage(message);
        }
        // Without a positive button resource the dialog has no positive button, so
        // onPositiveClicked is never reached.
        if (hasPositiveButton()) {
            builder.setPositiveButton(positiveButtonResource, new PositiveButtonClicked());
        }
        return builder;
    }

    /**
     * Clicking the dialog positive button executes this method, calling the
     * <code>onPositiveClicked</code> method for further actions.
     */
    private class PositiveButtonClicked implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onPositiveClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default and parseAdditionalData is not called at
        // all.
        if (bundle != null) {
            titleResource = bundle.getInt(DIALOG_TITLE);
            message = bundle.getString(DIALOG_MESSAGE);
            positiveButtonResource = bundle.getInt(DIALOG_POSITIVE_BUTTON);
            customViewLayout = bundle.getInt(DIALOG_CUSTOM_VIEW_LAYOUT);
            customTheme = bundle.getInt(DIALOG_CUSTOM_THEME);
            // Runs last, so subclasses see the base fields already populated.
            parseAdditionalData(bundle);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Called after onCreate, so the fields parsed from the arguments are in place.
        AlertDialog.Builder builder = getAlertDialogBuilder();
        return builder.create();
    }
}
