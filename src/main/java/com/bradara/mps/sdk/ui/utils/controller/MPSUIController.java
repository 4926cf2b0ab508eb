package com.bradara.mps.sdk.ui.utils.controller;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * <p>
 * This interface declares common operations that are performed on every layer of the sdk.
 * </p>
 */
public interface MPSUIController {

    /**
     * Dismiss progress dialog
     */
    void dismissProgressDialog();

    /**
     * Finish activity
     */
    void finish();

    /**
     * @param active the active to set
     */
    void setActive(boolean active);

    /**
     * Change the title of the toolbar.
     */
    void setupToolbar(int titleRes);
    /**
     * Pop one fragment
     */
    void popFragment();

    /**
     * Push fragment
     *
     * @param targetFragment target fragment which should be shown
     */
    void pushFragment(Fragment targetFragment);

    /**
     * Show error message in a dialog
     *
     * @param message text content
     */
    void showError(String message);

    /**
     * Show error message in a dialog
     *
     * @param messageId resource id of the text content
     */
    void showError(int messageId);

    /**
     * Show error message in a dialog
     *
     * @param messageId resource id of the text content
     * @param args      formatter args
     */
    void showError(int messageId, Object... args);

    /**
     * Show error dialog
     *
     * @param message error message
     */
    void showErrorDialog(String message);

    /**
     * Show confirmation dialog
     *
     * @param message confirmation message
     * @param onClick called when the user confirms
     */
    void showConfirmDialog(String message, View.OnClickListener onClick);
    /**
     * Show progress dialog
     *
     * @param titleId progress dialog message resource id
     */
    void showProgressDialog(int titleId);

    /**
     * Show simple toast
     *
     * @param messageId resource id of the message to be shown as toast.
     */
    void showToast(int messageId);

}
