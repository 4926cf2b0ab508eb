/*
 * Drives the account-settings edit screen end to end against the local servers, with a confirmed
 * account signed in before every test. Each test starts the activity, either through edit or with
 * a built intent, fills the three input fields and presses save. It then checks the shown
 * fragment, the toast or the error dialog, or it logs in again through the API client. New
 * passwords that do not match are caught on the screen with no progress dialog, while a wrong
 * current password gets the server's own message.
 */
package com.bradara.mps.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MPSEditAccountSettingsActivityTest extends ScreenTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every edit starts from a signed-in account whose password is
        // PASSWORD.
        signedInAccount("pia@example.com");
    }

    private MPSEditAccountSettingsActivity edit(int editType, String first, String second, String third) {
        // The edit type travels as the ARG_EDIT_TYPE extra and the three inputs are filled in
        // order before save is clicked, so the caller gets the activity right after the submit and
        // must wait for any answer itself.
        MPSEditAccountSettingsActivity activity = start(MPSEditAccountSettingsActivity.class,
                new Intent(app, MPSEditAccountSettingsActivity.class).putExtra("ARG_EDIT_TYPE", editType));
        type(activity, R.id.et_first_input_text, first);
        type(activity, R.id.et_second_input_text, second);
        type(activity, R.id.et_third_input_text, third);
        click(activity, R.id.save_changes_button);
        return activity;
    }

    private MPSUser logIn(String email, String password) throws Exception {
        // Signing out first makes the login prove the credentials rather than reuse the session
        // kept from the edit.
        MPSApiClient.logout();
        return call(cb -> MPSApiClient.login(email, password, cb));
    }

    @Test
    public void changesTheEmailAndResendsItsConfirmation() throws Exception {
        // The new address goes into the first two fields and the current password into the third.
        MPSEditAccountSettingsActivity activity = edit(1, "pia.new@example.com", "pia.new@example.com", PASSWORD);

        await(() -> shownFragment(activity) instanceof MPSConfirmEmailSentFragment);
        assertEquals("pia.new@example.com", MPSApiClient.getCurrentUser().getEmail());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Resend is checked by waiting for its progress dialog to close with no error dialog, then
        // by logging in with the new address.
        click(activity, R.id.btn_resend_email);
        ProgressDialog resending = progressDialog();
        // The dialog is captured before the wait because progressDialog returns whichever one was
        // shown last at the time it is called.
        await(() -> !resending.isShowing());
        assertNull(errorShown(activity));
        assertTrue(logIn("pia.new@example.com", PASSWORD).getAccessToken() != null);
    }

    @Test
    public void changesThePassword() throws Exception {
        edit(2, PASSWORD, "n3w-secret", "n3w-secret");

        await(() -> "Your changes are saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logIn("pia@example.com", "n3w-secret").getAccessToken() != null);
    }

    @Test
    public void checksTheNewPasswordBeforeSendingIt() {
        // The repeat differs only in the case of its last letter, which is enough to fail the
        // match.
        MPSEditAccountSettingsActivity activity = edit(2, PASSWORD, "n3w-secret", "n3w-secreT");

        assertEquals(app.getString(R.string.mps_sdk_error_password_do_not_match), errorShown(activity));
        assertNull("nothing was sent", progressDialog());
    }

    @Test
    public void showsTheServersAnswerToAWrongPassword() throws Exception {
        MPSEditAccountSettingsActivity activity = edit(2, "wrong-password", "n3w-secret", "n3w-secret");

        // The wait ends as soon as any error dialog is added; the text asserted next comes from
        // the server reply, not from a string resource.
        await(() -> errorShown(activity) != null);
        assertEquals("Invalid password.", errorShown(activity));
    }

    @Test
    public void showsTheConfirmationSentToALinkedAccount() {
        // This edit type is opened with email, password and callerUri extras instead of through
        // edit; nothing is typed or saved, and the confirmation fragment is asserted right after
        // setup with no wait.
        MPSEditAccountSettingsActivity activity = start(MPSEditAccountSettingsActivity.class,
                new Intent(app, MPSEditAccountSettingsActivity.class).putExtra("ARG_EDIT_TYPE", 4)
                        .putExtra("email", "pia.link@example.com").putExtra("password", PASSWORD)
                        .putExtra("callerUri", MPSUserCallbackURLs.getRegistrationCallbackUrl(app)));

        assertTrue(shownFragment(activity) instanceof MPSConfirmEmailSentFragment);
        assertTrue(((TextView) activity.findViewById(R.id.tv_sent_email_to)).getText().toString().contains("pia.link@example.com"));
        click(activity, R.id.btn_check_details);
        assertTrue(activity.isFinishing());
    }
}
