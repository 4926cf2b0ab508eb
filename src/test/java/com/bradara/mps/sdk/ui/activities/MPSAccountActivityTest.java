/*
 * Drives the my-account screen through its three ViewPager pages: profile at 0, account settings
 * at 1 and preferences at 2. A signed-in account is set up before each test. Each test changes
 * fields through the ScreenTest helpers, saves, and waits for the saved toast. It then checks the
 * result by opening the page again on a new activity, or by reading the account back through
 * MPSApiClient with call. openPage finds the page's fragment in the support FragmentManager and
 * waits for it to load before any of its views are touched.
 */
package com.bradara.mps.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.ui.fragments.account.MPSAccountSettingsFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSPreferencesFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSProfileFragment;
import com.bradara.predictor.activities.HomeActivity;
import com.facebook.FacebookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MPSAccountActivityTest extends ScreenTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test starts with this address signed in.
        signedInAccount("olga@example.com");
    }

    /** Opens my account on a page, once the page has loaded. */
    private static <F extends Fragment> F openPage(int position, Class<F> type) throws Exception {
        // Each call starts a new activity, so a second openPage builds and loads the page again
        // instead of reusing the earlier screen.
        return openPage(start(MPSAccountActivity.class), position, type);
    }

    private static <F extends Fragment> F openPage(MPSAccountActivity activity, int position, Class<F> type) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Idling lets the pager create the page's fragment before the fragment list is searched.
        idle();
        F page = null;
        // When several fragments match, the last one in the manager's list is kept; when none
        // matches, null is passed to awaitLoaded.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            page = type.isInstance(fragment) ? type.cast(fragment) : page;
        }
        F loaded = page;
        MPSRegisterActivityTest.awaitLoaded(loaded);
        return loaded;
    }

    private static void awaitSaved() throws Exception {
        // A save counts as done when the latest toast shows this text, which is polled until it
        // matches.
        await(() -> "Your changes are saved.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesTheProfileAndShowsItAgain() throws Exception {
        MPSProfileFragment profile = openPage(0, MPSProfileFragment.class);
        View page = profile.getView();
        assertEquals("France", text(page, R.id.spinner_country_residence));
        type(page, R.id.et_first_name, "Olga");
        clickField(page, R.id.spinner_nationality);
        // Picks the second nationality in the list, which the reopened page shows as Austria.
        pick(profile, 1);
        clickField(page, R.id.spinner_clubs_followed);
        // The clubs field allows several choices: positions 0 and 2 are picked, then the dialog
        // tagged tag_countries is confirmed with its positive button, and the field shows both
        // clubs joined by a comma.
        pick(profile, 0, 2);
        DialogFragment clubs = (DialogFragment) profile.getFragmentManager().findFragmentByTag("tag_countries");
        ((AlertDialog) clubs.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(page, R.id.save_changes_button);
        awaitSaved();

        page = openPage(0, MPSProfileFragment.class).getView();
        assertEquals("Olga", text(page, R.id.et_first_name));
        assertEquals("Austria", text(page, R.id.spinner_nationality));
        assertEquals("Paris, Madrid", text(page, R.id.spinner_clubs_followed));
        assertEquals("France", text(page, R.id.spinner_country_residence));
    }

    private static List<MPSIDPType> linked() throws Exception {
        // Reads the linked provider types from the server, so these checks do not depend on what
        // the screen shows.
        MPSUserSettings settings = call(MPSApiClient::getUserAccountSettings);
        List<MPSIDPType> types = new ArrayList<>();
        for (MPSIDPUser idp : settings.getIdpsList()) {
            types.add(idp.getType());
        }
        return types;
    }

    @Test
    public void linksAndUnlinksAFacebookAccount() throws Exception {
        MPSAccountSettingsFragment settings = openPage(1, MPSAccountSettingsFragment.class);
        View page = settings.getView();
        View facebook = page.findViewById(R.id.facebook_group);
        // A provider that is not linked sits in the to-link container. Linking moves its view into
        // the linked container and unlinking moves it back, and the awaits below poll for each
        // move.
        assertEquals(R.id.idps_to_link_container, ((View) facebook.getParent()).getId());

        facebook.performClick();
        // The empty lambda leaves the started FacebookActivity untouched before it is finished.
        finishStartedActivity(settings.getActivity(), FacebookActivity.class, login -> { });
        await(() -> ((View) facebook.getParent()).getId() == R.id.linked_idps_container);
        assertTrue(linked().contains(MPSIDPType.FACEBOOK));

        facebook.performClick();
        await(() -> ((View) facebook.getParent()).getId() == R.id.idps_to_link_container);
        assertFalse(linked().contains(MPSIDPType.FACEBOOK));
    }

    @Test
    public void anEmailAccountChangesItsPasswordFromTheAppMenu() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // The menu click only records the start of the account screen, so its intent is used to
        // start MPSAccountActivity here.
        shadowOf(home).clickMenuItem(com.bradara.euro2016predictor.R.id.action_account);
        MPSAccountActivity activity = start(MPSAccountActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        MPSAccountSettingsFragment settings = openPage(activity, 1, MPSAccountSettingsFragment.class);
        View page = settings.getView();
        // For an account made with e-mail and password, the own-account card is visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_view_uefa_account).getVisibility());

        click(page, R.id.tv_change_password);
        Intent form = shadowOf(activity).getNextStartedActivityForResult().intent;
        MPSEditAccountSettingsActivity edit = start(MPSEditAccountSettingsActivity.class, form);
        // The form's three inputs take the current password, the new one and the new one repeated.
        type(edit, R.id.et_first_input_text, PASSWORD);
        type(edit, R.id.et_second_input_text, "n3w-secret");
        type(edit, R.id.et_third_input_text, "n3w-secret");
        click(edit, R.id.save_changes_button);
        awaitSaved();
        // Signing out and logging in with the new password shows that the change reached the
        // server.
        MPSApiClient.logout();
        assertTrue(ScreenTest.<MPSUser>call(cb -> MPSApiClient.login("olga@example.com", "n3w-secret", cb)).getAccessToken() != null);
    }

    @Test
    public void linksAnOwnAccountAndShowsItsConfirmation() throws Exception {
        // An account made with Facebook has no own account until it links one.
        MPSApiClient.logout();
        // Registers again with a Facebook user that has the base class's account id and e-mail, so
        // the signed-in account has no own e-mail login yet.
        MPSIDPUser facebook = new MPSIDPUser(MPSIDPType.FACEBOOK);
        facebook.setUserId(account.id);
        facebook.setEmail(account.email);
        MPSUserBasicProfile profile = new MPSUserBasicProfile();
        profile.setEmail(account.email);
        profile.setTermsAndConditions(true);
        ScreenTest.<MPSUser>call(cb -> MPSApiClient.registerWithIDPAccount(facebook, profile, cb));
        MPSAccountSettingsFragment settings = openPage(1, MPSAccountSettingsFragment.class);
        View page = settings.getView();
        page.findViewById(R.id.uefa_group).performClick();
        // In the own-account form, the first input takes the new e-mail and the other two take the
        // password twice.
        finishStartedActivity(settings.getActivity(), MPSEditAccountSettingsActivity.class, form -> {
            type(form, R.id.et_first_input_text, "olga.fan@example.com");
            type(form, R.id.et_second_input_text, PASSWORD);
            type(form, R.id.et_third_input_text, PASSWORD);
            click(form, R.id.save_changes_button);
        });

        // The own-account card becomes visible only once the link has completed.
        await(() -> page.findViewById(R.id.card_view_uefa_account).getVisibility() == View.VISIBLE);
        assertTrue(linked().contains(MPSIDPType.UEFA));
        // After the link, a confirmation screen is started with edit type 4 and the linked e-mail.
        Intent confirmation = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(4, confirmation.getIntExtra("ARG_EDIT_TYPE", 0));
        assertEquals("olga.fan@example.com", confirmation.getStringExtra("email"));
    }

    @Test
    public void savesThePreferencesAndShowsThemAgain() throws Exception {
        MPSPreferencesFragment preferences = openPage(2, MPSPreferencesFragment.class);
        View page = preferences.getView();
        type(page, R.id.et_team_name, "Olga's Eleven");
        select(page, R.id.spinner_language, 1);
        ListView newsletters = (ListView) page.findViewById(R.id.list_newsletters);
        // Clicks the second newsletter, which must still be checked when the page is opened again.
        newsletters.performItemClick(null, 1, 1);
        click(page, R.id.save_changes_button);
        awaitSaved();

        // The language is checked on the server first; then the reopened page must show the saved
        // team name and newsletter.
        MPSUserPreferences saved = call(MPSApiClient::getUserPreferences);
        assertEquals("fr", saved.getPreferredLanguage());
        page = openPage(2, MPSPreferencesFragment.class).getView();
        assertEquals("Olga's Eleven", text(page, R.id.et_team_name));
        assertTrue(((ListView) page.findViewById(R.id.list_newsletters)).isItemChecked(1));
    }
}
