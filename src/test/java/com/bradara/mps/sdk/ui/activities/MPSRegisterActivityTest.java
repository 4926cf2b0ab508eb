/*
 * Drives the registration screen both by email and by Facebook. Email tests open the form through
 * emailForm, fill the email block and then the profile block through fillProfile, and press
 * register. The outcome is a confirmation fragment, an error dialog or, for Facebook, a finished
 * activity with a signed-in user. The checks test fixes one field at a time, which shows the order
 * the screen reports errors in: email, password length, password match, date of birth, gender,
 * country.
 */
package com.bradara.mps.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.fragments.MPSCreateAccountFragment;
import com.bradara.mps.sdk.ui.fragments.MPSCreateIDPAccountFragment;
import com.facebook.FacebookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MPSRegisterActivityTest extends ScreenTest {

    /** The create account form by email, once its countries are loaded. */
    private MPSRegisterActivity emailForm() throws Exception {
        // The email button swaps in the create-account fragment, whose form must be visible before
        // any field is used, hence awaitLoaded.
        MPSRegisterActivity activity = start(MPSRegisterActivity.class);
        click(activity, R.id.email_fab);
        assertTrue(shownFragment(activity) instanceof MPSCreateAccountFragment);
        awaitLoaded(shownFragment(activity));
        return activity;
    }

    static void awaitLoaded(Fragment fragment) throws Exception {
        // Loading is judged by the fragment's root_layout turning VISIBLE, and getView is read
        // again on each pass of the wait.
        await(() -> fragment.getView().findViewById(R.id.root_layout).getVisibility() == View.VISIBLE);
    }

    /** Date of birth, gender (male) and country of residence (the first of the list). */
    static void fillProfile(Fragment form) {
        type(form.getView(), R.id.et_date, "1990/05/17");
        select(form.getView(), R.id.spinner_gender, 2);
        // Clicking the country field opens the picker dialog, and pick then clicks its first row.
        clickField(form.getView(), R.id.spinner_country_residence);
        pick(form, 0);
    }

    private static void fillEmailForm(Activity activity, String email, String password, String repeat) {
        // Only these three fields are written, so the profile fields keep whatever they held
        // before; the checks test relies on this to fix one error at a time.
        type(activity, R.id.et_email_address, email);
        type(activity, R.id.et_password, password);
        type(activity, R.id.et_repeat_password, repeat);
    }

    @Test
    public void registersByEmailAndSendsTheConfirmation() throws Exception {
        MPSRegisterActivity activity = emailForm();
        fillEmailForm(activity, "kim@example.com", PASSWORD, PASSWORD);
        fillProfile(shownFragment(activity));
        click(activity, R.id.register_button);

        await(() -> shownFragment(activity) instanceof MPSConfirmEmailSentFragment);
        // A mailed code shows that the confirmation went out, while the user stays signed out and
        // the activity stays open on the confirmation fragment.
        assertNotNull(accounts.lastMailedCode("kim@example.com"));
        assertNull(MPSApiClient.getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void checksTheFieldsBeforeSendingThem() throws Exception {
        MPSRegisterActivity activity = emailForm();
        // The address without a top-level domain fails first.
        fillEmailForm(activity, "lea@example", PASSWORD, PASSWORD);
        click(activity, R.id.register_button);
        assertEquals(app.getString(R.string.mps_sdk_error_invalid_email), errorShown(activity));

        // The five-character password is rejected as too short, while PASSWORD, at eight
        // characters, passes.
        fillEmailForm(activity, "lea@example.com", "short", "short");
        click(activity, R.id.register_button);
        assertEquals(app.getString(R.string.mps_sdk_error_password_to_short), errorShown(activity));

        // The repeat differs from PASSWORD only in its last digit.
        fillEmailForm(activity, "lea@example.com", PASSWORD, "secret13");
        click(activity, R.id.register_button);
        assertEquals(app.getString(R.string.mps_sdk_error_password_do_not_match), errorShown(activity));

        fillEmailForm(activity, "lea@example.com", PASSWORD, PASSWORD);
        click(activity, R.id.register_button);
        // With the email and passwords now valid, the profile fields are checked next, each fixed
        // in turn until only the country is left.
        assertEquals(app.getString(R.string.mps_sdk_error_invalid_date_of_birth), errorShown(activity));

        type(activity, R.id.et_date, "1990/05/17");
        click(activity, R.id.register_button);
        assertEquals(app.getString(R.string.mps_sdk_error_invalid_gender), errorShown(activity));

        // The spinner is set through the decor view because the form lives in the activity's
        // window.
        select(activity.getWindow().getDecorView(), R.id.spinner_gender, 2);
        click(activity, R.id.register_button);
        assertEquals(app.getString(R.string.mps_sdk_error_invalid_country), errorShown(activity));
        // None of the six attempts showed a progress dialog, so nothing was sent.
        assertNull("nothing was sent", progressDialog());
    }

    @Test
    public void showsTheServersAnswerToAnEmailAlreadyRegistered() throws Exception {
        // An unconfirmed account is enough for the server to refuse the same address.
        unconfirmedAccount("max@example.com");
        MPSRegisterActivity activity = emailForm();
        fillEmailForm(activity, "max@example.com", PASSWORD, PASSWORD);
        fillProfile(shownFragment(activity));
        click(activity, R.id.register_button);

        await(() -> errorShown(activity) != null);
        assertEquals("An account with this e-mail address already exists.", errorShown(activity));
    }

    @Test
    public void registersANewFacebookAccount() throws Exception {
        MPSRegisterActivity activity = start(MPSRegisterActivity.class);
        click(activity, R.id.log_in_facebook_view_group);
        finishStartedActivity(activity, FacebookActivity.class, facebook -> { });

        // With no account linked to it, the Facebook result leads to the provider account form,
        // prefilled with the provider account's email.
        await(() -> shownFragment(activity) instanceof MPSCreateIDPAccountFragment);
        awaitLoaded(shownFragment(activity));
        assertEquals(account.email, text(activity, R.id.et_email_address));
        fillProfile(shownFragment(activity));
        click(activity, R.id.register_button);

        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(account.email, MPSApiClient.getCurrentUser().getEmail());
    }

    @Test
    public void saysWhenTheFacebookAccountHasAnAccountAlready() throws Exception {
        // Linking the provider account first makes registration with it end in the already-linked
        // error instead of the form.
        linkedAccount("ned@example.com", MPSIDPType.FACEBOOK);
        MPSRegisterActivity activity = start(MPSRegisterActivity.class);
        click(activity, R.id.log_in_facebook_view_group);
        finishStartedActivity(activity, FacebookActivity.class, facebook -> { });

        await(() -> errorShown(activity) != null);
        assertEquals(app.getString(R.string.mps_sdk_error_account_already_linked), errorShown(activity));
    }
}
