/*
 * Base for the app's screens: a subclass supplies its layout and screen name, and onCreate
 * inflates that layout, installs an optional toolbar, gets a Realm from AppHelper and finds the
 * loader view that setLoaderVisible toggles. Screen tracking and event-bus registration follow
 * onResume and onPause, so bus events reach a subclass only while it is resumed. When a login
 * activity returns RESULT_OK for request code 100 or 200, the user's profile is fetched and copied
 * into the stored UserDetails, which is then linked to the first MemberEntry if one exists.
 */
package com.bradara.predictor.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.model.MemberEntry;
import com.bradara.predictor.model.UserDetails;
import com.bradara.predictor.util.AnalyticsConstants;
import com.bradara.predictor.util.AppHelper;

import io.realm.Realm;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base screen. It inflates the value of getLayoutResId and tracks getScreenName as the screen
 * name on every resume.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private View loaderView;
    protected abstract int getLayoutResId();
    protected abstract String getScreenName();

    /**
     * Set in onCreate, so it is null before then; the profile callback and subclasses read it.
     */
    Realm realm;

    long requestId = 0;

    /**
     * Hides the loader and finishes this screen before starting clazz, so the new screen takes
     * this one's place instead of stacking on top of it.
     */
    public void openActivity(Class<?> clazz) {

        setLoaderVisible(false);
        finish();
        startActivity(new Intent(BaseActivity.this, clazz));
    }

    void setLoaderVisible(boolean visible) {

        AppHelper.setProgressVisible(this, loaderView, visible);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Opens whatever activity class AnalyticsConstants.getMatchPredictorActivity returns, then
     * closes this screen.
     */
    void openMatchPredictor() {
        startActivity(new Intent(BaseActivity.this, AnalyticsConstants.getMatchPredictorActivity()));
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Login flows started with request code 100 or 200 end here; any other result code, such
        // as a cancelled login, changes nothing.
        if ((requestCode == 100 || requestCode == 200) && resultCode == RESULT_OK) {

            AppHelper.trackEvent(this, "SplashActivity", "LoggedIn", null);

            MPSApiClient.getUserProfile(new MPSResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    saveProfile((MPSUserProfile) object);
                }

                // A failed profile fetch leaves the stored UserDetails and MemberEntry as they
                // were.
                @Override
                public void onError(MPSRuntimeException e) {

                }

                // Creates the UserDetails keyed by the current user's id when none is found, so a
                // user must be signed in here. Keep writes between beginTransaction and commitTransaction.
                public void saveProfile(MPSUserProfile userProfile) {

                    UserDetails userDetails = realm.where(UserDetails.class).findFirst();

                    realm.beginTransaction();

                    if (userDetails == null) {
                        userDetails = realm.createObject(UserDetails.class, MPSApiClient.getCurrentUser().getUserId());
                    }

                    userDetails.setFirstName(userProfile.getFirstName());
                    userDetails.setLastName(userProfile.getLastName());
                    userDetails.setScreenName(userProfile.getScreenName());

                    realm.commitTransaction();

                    // Runs after the first commit, so the entry is pointed at the UserDetails that
                    // was just created or updated.
                    MemberEntry entry = realm.where(MemberEntry.class).findFirst();

                    if (entry != null) {
                        realm.beginTransaction();

                        entry.setUser(userDetails);

                        realm.commitTransaction();
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId must return a layout resource, since it is passed to setContentView.
        setContentView(getLayoutResId());

        // Optional: a layout without R.id.toolbar simply gets no support action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        
        realm = AppHelper.getRealm();

        loaderView = findViewById(R.id.loader);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An IllegalArgumentException from the bus is caught and ignored, so pausing never fails
        // on the bus's registration state.
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null or empty name skips screen tracking; bus registration below still happens.
        if (getScreenName() != null && !getScreenName().equals("")) {
            AppHelper.trackScreen(this, getScreenName(), null);
        }
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException e) {
        }
    }
}
