/*
 * Hosts the match predictor screens: a bottom navigation bar swaps one of five fragments into
 * R.id.pages, and the toolbar title follows the chosen tab. Tab switches clear the fragment back
 * stack, and a back stack listener shows the up arrow only while entries remain. The selected tab
 * and title are saved in onSaveInstanceState and restored in onCreate. A successful login sends a
 * merge_match request whose reply, matched through requestId in MatchPredictionMerged, reopens the
 * activity, and article replies for the terms and privacy items arrive in ArticleReceived.
 */
package com.bradara.predictor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSAccountActivity;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.event.MatchPredictionMergedEvent;
import com.bradara.predictor.fragments.BaseShareFragment;
import com.bradara.predictor.fragments.ChallengeFragment;
import com.bradara.predictor.fragments.LeaguesFragment;
import com.bradara.predictor.fragments.MatchLeaderboardFragment;
import com.bradara.predictor.fragments.MatchPredictorFragment;
import com.bradara.predictor.fragments.PrizesAndRulesFragment;
import com.bradara.predictor.util.AppHelper;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.utils.Util;

public class MatchPredictorActivity extends BaseActivity {

    /**
     * Found in onCreate; onSaveInstanceState reads its selected item, so it must be set before
     * state is saved.
     */
    private BottomNavigationView bottomNavigation;

    /**
     * Implemented by a tab fragment that reacts when its bottom navigation item is tapped again
     * while already selected; only the fragment tagged fragment_navigation is asked.
     */
    public interface ReselectListener {

        void onReselected();

    }

    private void checkForCrashes() {
        // Registers the HockeyApp crash manager on every resume; shouldAutoUploadCrashes returning
        // true sends found crash reports without asking the user.
        CrashManager.register(this, Util.getAppIdentifier(this), new CrashManagerListener() {

            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }

        });
    }

    private void releaseResources() {
        // EMPTY
    }

    private void setupViews() {
        // EMPTY
    }

    @Subscribe
    public void ArticleReceived(ArticleEvent event) {
        // Only the reply to this activity's latest request is handled; the loader is hidden on any
        // matching reply, and the dialog opens only for a successful one with an article.
        if(requestId == event.requestId) {
            setLoaderVisible(false);
            if (event.success && event.article != null) {
                AppHelper.showArticleDialog(this, event);
            }
        }
    }

    @Subscribe
    public void MatchPredictionMerged(MatchPredictionMergedEvent event) {
        // Reply to the merge_match request sent after login; openActivity is called with this
        // activity's own class.
        if(requestId == event.requestId) {
            openActivity(getClass());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_predictor;
    }

    /**
     * Used for tab switches, so the new fragment never goes on the back stack.
     */
    public void showFragment(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry, so a tab
        // switch drops pages pushed on top and the back stack listener hides the up arrow.
        if(!addToBackStack) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The tag is what the navigation listeners look up; they use fragment_navigation.
        transaction.replace(R.id.pages, fragment, tag);
        if(addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the account screen and syncs the profile whatever the result; code 100 is
        // login and acts only on RESULT_OK; other codes do nothing here.
        switch (requestCode) {
            /**
             * Account
             */
            case 0:
                AppHelper.syncUserProfile(this);
                break;
            /**
             * Login
             */
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    AppHelper.registerGcmIfNeeded(this);
                    AppHelper.trackEvent(this, "MatchPredictorFragment", "LoggedIn", null);

                    // Make sure the user profile is synched
                    AppHelper.syncUserProfile(this);

                    // The reply is handled by MatchPredictionMerged through requestId.
                    requestId = ApiRequestService.enqueueRequest(this, "api.service.merge_match");
                    setLoaderVisible(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        /**
         * Setup back button usage
         */
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // The up arrow starts hidden; the listener below shows it whenever the back stack
            // holds an entry, e.g. 1 entry shows it and popping back to 0 hides it. Without an
            // action bar no listener is registered.
            actionBar.setDisplayHomeAsUpEnabled(false);

            // Keep a reference to the fragment manager
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // Register the on back stack changed listener
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                @Override
                public void onBackStackChanged() {
                    actionBar.setDisplayHomeAsUpEnabled(fragmentManager.getBackStackEntryCount() > 0);
                }

            });
        }

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        AppHelper.disableShiftMode(bottomNavigation);

        /**
         * On reselected listener
         */
        bottomNavigation.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {

            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                // Only a fragment shown through showFragment carries this tag; the fragment added
                // in the fresh-start branch below has none, so reselecting before any tab switch
                // finds nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_navigation");
                if(fragment != null && (fragment instanceof ReselectListener)) {
                    ((ReselectListener) fragment).onReselected();
                }
            }

        });

        /**
         * On selected listener
         */
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                BaseShareFragment fragment = null;
                int titleResId = 0;

                // An id outside the five cases leaves fragment null and titleResId 0, so nothing
                // is shown or retitled, yet true is still returned and the item is displayed as
                // selected.
                switch(item.getItemId()) {
                    case R.id.bottom_nav_challenge:
                        fragment = new ChallengeFragment();
                        titleResId = R.string.page_title_challenge;
                        break;
                    case R.id.bottom_nav_leaderboard:
                        fragment = new MatchLeaderboardFragment();
                        titleResId = R.string.page_title_leaderboard;
                        break;
                    case R.id.bottom_nav_leagues:
                        fragment = new LeaguesFragment();
                        titleResId = R.string.page_title_leagues;
                        break;
                    case R.id.bottom_nav_predictor:
                        fragment = new MatchPredictorFragment();
                        titleResId = R.string.page_title_predictor;
                        break;
                    case R.id.bottom_nav_rules:
                        fragment = new PrizesAndRulesFragment();
                        titleResId = R.string.page_title_prizes_and_rules;
                        break;
                }

                if(fragment != null) {
                    showFragment(fragment, "fragment_navigation");
                }

                if(titleResId != 0) {
                    setTitle(titleResId);
                }

                return true;
            }

        });

        // A fresh start builds the first page here; after recreation the fragment manager restores
        // the fragments and only the title and tab are reapplied.
        if(savedInstanceState == null) {
            // Initial fragment
            BaseShareFragment fragment;

            int titleResId;
            // The joined extra opens the leagues page; otherwise the predictor page opens and one
            // of two pairs of Adjust events is tracked, chosen by whether a user is logged in.
            if(getIntent().getBooleanExtra("joined", false)) {
                fragment = new LeaguesFragment();
                titleResId = R.string.page_title_leagues;
            }
            else {
                fragment = new MatchPredictorFragment();
                titleResId = R.string.page_title_predictor;

                if(MPSApiClient.getCurrentUser() == null) {
                    AppHelper.trackAdjustEvent("Play as anonymous");
                    AppHelper.trackAdjustEvent("Play as anonymous - Unique");
                }
                else {
                    AppHelper.trackAdjustEvent("Logged in users");
                    AppHelper.trackAdjustEvent("Logged in users - Unique");
                }
            }

            getSupportFragmentManager().beginTransaction().add(R.id.pages, fragment).commit();
            // Selecting the tab replaces that fragment by the tab's own, so only one is shown.
            if (getIntent().getBooleanExtra("joined", false)) {
                bottomNavigation.setSelectedItemId(R.id.bottom_nav_leagues);
            }

            setTitle(titleResId);
        }
        else {
            // Title and tab come from the keys written in onSaveInstanceState; a missing title
            // falls back to an empty string and a missing tab id to 0, which skips the selection.
            setTitle(savedInstanceState.getString("toolbar_title", ""));

            int selectedId = savedInstanceState.getInt("navigation_selected_item", 0);
            if(selectedId > 0) {
                bottomNavigation.setSelectedItemId(selectedId);
            }
        }

        // Make sure the user profile is synched
        AppHelper.syncUserProfile(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Logged-out users see login only, logged-in users see account and logout; onResume
        // invalidates the menu so this is evaluated again.
        if(MPSApiClient.getCurrentUser() == null) {
            MenuItem menuItem = menu.findItem(R.id.action_logout);
            menuItem.setVisible(false);

            menuItem = menu.findItem(R.id.action_account);
            menuItem.setVisible(false);
        }
        else {
            MenuItem menuItem = menu.findItem(R.id.action_login);
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow shows only with back stack entries, so this pops the last pushed
                // page.
                onBackPressed();
                break;
            case R.id.action_account:
                // The user profile is synched when the account screen returns
                startActivityForResult(new Intent(this, MPSAccountActivity.class), 0);
                break;
            case R.id.action_login:
                // The login result arrives in onActivityResult under code 100.
                startActivityForResult(new Intent(this, MPSLoginActivity.class), 100);
                break;
            // Logging out resets the prediction and user Realm classes and removes the saved
            // bracket hash before this screen is reopened.
            case R.id.action_logout:
                AppHelper.trackScreen(this, "LoggedOut", null);
                MPSApiClient.logout();

                AppHelper.initPredictionRealmClasses();
                AppHelper.initUserRealmClasses();

                AppHelper.getAppPreferences(getApplicationContext()).edit().remove("shared_pref_bracket_prediction_hash").apply();

                openActivity(getClass());
                break;
            case R.id.action_privacy:
            // Terms and privacy share one branch; the item id picks the tracked screen name and
            // the article type.
            case R.id.action_terms:
                AppHelper.trackScreen(this, (item.getItemId() == R.id.action_terms ? "TermsAndConditions" : "PrivacyPolicy"), null);

                Bundle args = new Bundle();
                args.putString("api.service.article_type", item.getItemId() == R.id.action_terms ? "conditions" : "policy");
                requestId = ApiRequestService.enqueueRequest(this, "api.service.article", args);
                setLoaderVisible(true);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();

        checkForCrashes();

        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read in the restore branch of onCreate.
        outState.putInt("navigation_selected_item", bottomNavigation.getSelectedItemId());
        outState.putCharSequence("toolbar_title", getTitle());

        super.onSaveInstanceState(outState);
    }

}
