package com.bradara.mps.sdk.ui.utils.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.dialogs.MPSValidationErrorDialog;

/**
 * <p>
 * Main controller implementation responsible for controlling the interaction between the UI widgets. Each layer can have its own controller and act as an abstraction between the UI elements of the
 * layer and the rest of the application logic. Any UI element no matter what layer should not have any intimate knowledge about the rest of the sdk layers.
 * </p>
 */
class MPSUIControllerDefault implements MPSUIController {

    public static final String DIALOG = "dialog";

    private Activity activity;
    private FragmentManager fragmentManager;
    private ProgressDialog progressDialog;
    private Context context;
    private boolean active;


    /**
     * Create new controller to interact the plugin elements
     *
     * @param activity        host activity
     * @param fragmentManager fragment manager
     */
    public MPSUIControllerDefault(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        // Strings and toasts use the application context. Dialogs still need the activity itself.
        this.context = activity.getApplicationContext();
        this.active = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a second dismiss call does nothing.
            progressDialog = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        // Guards against finishing twice. Only this path sets RESULT_OK; popFragment finishes
        // without setting a result.
        if (!activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void popFragment() {
        // The last back-stack entry is never popped. When one or none remains, the activity is
        // finished instead.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
            active = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pushFragment(Fragment targetFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replaces whatever is in R.id.container. The back-stack entry is named after the
        // fragment's simple class name, so a pop restores the previous fragment.
        fragmentTransaction.replace(R.id.container, targetFragment);
        fragmentTransaction.addToBackStack(targetFragment.getClass().getSimpleName());
        // commit() throws IllegalStateException if called after the activity has saved its state.
        // The safe controller exists to hold such calls back.
        fragmentTransaction.commit();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setActive(boolean active) {
        this.active = active;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void setupToolbar(int titleRes) {
        // The host activity must be an AppCompatActivity, or this cast throws.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleRes);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showConfirmDialog(String message,final View.OnClickListener clickListener ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mps_sdk_dialog_title_confirm);
        builder.setMessage(message)
                .setPositiveButton(R.string.mps_sdk_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The listener always receives null as its View.
                        clickListener.onClick(null);
                    }
                })
                .setNegativeButton(R.string.mps_sdk_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // User cancelled the dialog
                    }
                });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(int messageId) {
        showError(context.getString(messageId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(int messageId, Object... args) {
        // args are formatted into the resource string, e.g. "%1$s" with "x" gives "x".
        showError(context.getString(messageId, args));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(String message) {
        // Every error dialog uses the same "dialog" tag.
        MPSValidationErrorDialog.newInstance(message).show(fragmentManager, DIALOG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.mps_sdk_dialog_title_error);
        builder.setMessage(message)
                .setNeutralButton(R.string.mps_sdk_btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgressDialog(int messageId) {
        // Replaces any earlier reference, so dismissProgressDialog only dismisses the most recent
        // dialog. It is indeterminate.
        progressDialog = ProgressDialog.show(activity, context.getString(R.string.mps_sdk_dialog_title_please_wait),
                context.getString(messageId), true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showToast(int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
