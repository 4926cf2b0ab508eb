package com.bradara.mps.sdk.ui.utils;

import android.content.Context;

import com.bradara.mps.sdk.R;

/**
 * <p>
 * This class generates callback URLs which will be used to redirect the user back to the app when she completes an action on the web (like reset her password).
 * </p>
 * <p>
 * NOTE: The URL scheme and the host should match the values in the AndroidManifest.xml file which shows what type of URL can open the app. If you change those values, you should always pass
 * the new schemes you use instead of the default ones.
 * </p>
 *
 */
public final class MPSUserCallbackURLs {

    private static final String URL_SCHEME_SEPARATOR = "://";

    private MPSUserCallbackURLs() {

    }

    /**
     * Generate the URL which the user will be redirected to when she resets her password.
     *
     * @return The reset password callback URL
     */
    public static String getResetPasswordCallbackUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.mps_sdk_app_uri_scheme)).append(URL_SCHEME_SEPARATOR);
        sb.append(context.getString(R.string.mps_sdk_app_uri_host_reset_password));
        return sb.toString();
    }

    /**
     * Generate the URL which the user will be redirected to when she has already verified her email, during registration.
     *
     * @return The email verification callback URL
     */
    public static String getRegistrationCallbackUrl(Context context) {
        // Same shape as the reset URL; only the host resource differs, so the host alone tells the
        // flows apart.
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.mps_sdk_app_uri_scheme)).append(URL_SCHEME_SEPARATOR);
        sb.append(context.getString(R.string.mps_sdk_app_uri_host_registration));
        return sb.toString();
    }

    /**
     * Generate the URL which the user will be redirected to when she has already verified her new email address, after changing her account email.
     *
     * @return The change email callback URL.
     */
    public static String getChangeEmailCallbackUrl(Context context) {
        // Same shape again, with the change-email host resource.
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.mps_sdk_app_uri_scheme)).append(URL_SCHEME_SEPARATOR);
        sb.append(context.getString(R.string.mps_sdk_app_uri_host_change_email));
        return sb.toString();
    }
}
