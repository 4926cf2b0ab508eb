/*
 * Launches the SDK's account screens for a result. Each screen has an Activity overload and a
 * support Fragment overload; the Fragment one takes the Intent's context from the host activity
 * but starts through the fragment, so the result is delivered to the fragment's onActivityResult.
 * The caller's requestCode is passed through unchanged.
 */
package com.bradara.mps.sdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bradara.mps.sdk.ui.activities.MPSAccountActivity;
import com.bradara.mps.sdk.ui.activities.MPSEditAccountSettingsActivity;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.mps.sdk.ui.activities.MPSRegisterActivity;

public final class MPSUIClient {

	public static void startChangeEmailActivity(Activity activity, int requestCode) {
		// The edit-settings screen is shared: ARG_EDIT_TYPE selects the form, 1 here for email and
		// 2 in the password launchers.
		final int changeType = 1;
		Intent intent = new Intent(activity, MPSEditAccountSettingsActivity.class);
		intent.putExtra("ARG_EDIT_TYPE", changeType);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startChangeEmailActivity(Fragment fragment, int requestCode) {
		final int changeType = 1;
		// The fragment must be attached, since getActivity supplies the Intent's context.
		Intent intent = new Intent(fragment.getActivity(), MPSEditAccountSettingsActivity.class);
		intent.putExtra("ARG_EDIT_TYPE", changeType);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startChangePasswordActivity(Activity activity, int requestCode) {
		// Same screen as the email launchers, with type 2 instead of 1.
		final int changeType = 2;
		Intent intent = new Intent(activity, MPSEditAccountSettingsActivity.class);
		intent.putExtra("ARG_EDIT_TYPE", changeType);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startChangePasswordActivity(Fragment fragment, int requestCode) {
		final int changeType = 2;
		Intent intent = new Intent(fragment.getActivity(), MPSEditAccountSettingsActivity.class);
		intent.putExtra("ARG_EDIT_TYPE", changeType);

		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Unlike the settings launchers, the login, account and register screens are started with no
	 * extras.
	 */
	public static void startLoginActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MPSLoginActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startLoginActivity(Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), MPSLoginActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startMyAccountActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MPSAccountActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startMyAccountActivity(Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), MPSAccountActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startRegisterActivity(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MPSRegisterActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startRegisterActivity(Fragment fragment, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), MPSRegisterActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}
}
