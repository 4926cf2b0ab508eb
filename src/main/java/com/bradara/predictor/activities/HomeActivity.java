/*
 * Drives the home screen: it shows the match and bracket predictor entries with their points,
 * opens article dialogs, and runs the login flow that reconciles a locally held bracket prediction
 * with the server's. Work goes out through ApiRequestService.enqueueRequest, and the returned id
 * is kept in requestId, initRequestId or pointsRequestId. Each Otto @Subscribe handler acts only
 * on an event carrying the id it waits for. After a successful login the chain is: fetch the
 * prediction, then show the overwrite alert, store the local prediction and merge, or merge
 * directly; the merged event reopens the activity. onResume starts the same fetch while
 * PredictorApp is not yet initialized, and otherwise requests the config and points.
 */
package com.bradara.predictor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSAccountActivity;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.PredictorApp;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.api.CanPredictResponse;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.event.MatchPredictionMergedEvent;
import com.bradara.predictor.event.NotifyEvent;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.event.SquadEvent;
import com.bradara.predictor.event.UpdateEvent;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;

import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.UpdateManagerListener;
import net.hockeyapp.android.utils.Util;

public class HomeActivity extends BaseActivity {

    /**
     * Set when a login or a post-login prediction fetch starts; while true, onResume issues no
     * init or points request. A cancelled login sets it back to false.
     */
    private boolean loginPending = false;

    /**
     * Ids of the pending init and points requests; ApiInitiated and PointsReceived act only on
     * replies with these ids, apart from the shared requestId used by the article, delete, login
     * and merge chain.
     */
    private long initRequestId = 0, pointsRequestId = 0;

    /**
     * Anonymous hash and MPS user id of the local bracket, captured right after a successful
     * login; an empty string means nothing was captured, and PredictionReceived compares them with
     * the bracket present after the server reply.
     */
    private String storedAnonymousHash = "", storedMpsUserId = "";

    private void checkForUpdates() {
        // Registers the HockeyApp update check on every resume, using the app identifier read from
        // this context.
        UpdateManager.register(this, Util.getAppIdentifier(this), new UpdateManagerListener() {

            @Override
            public boolean canUpdateInMarket() {
                return true;
            }

        });
    }

    /**
     * Shows a positive points value in the child tagged "points" and hides the matching tooltip;
     * for example 12 points sets the text "12" and makes the block visible, while 0 or a negative
     * value leaves both views as they were.
     */
    private void showPoints(int pointsViewResId, int tooltipViewResId, int points) {
        View view = findViewById(pointsViewResId);
        if(view != null && points > 0) {
            ((TextView) view.findViewWithTag("points")).setText(String.valueOf(points));
            view.setVisibility(View.VISIBLE);

            view = findViewById(tooltipViewResId);
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A view absent from the current layout is skipped without error; otherwise it is made visible
     * and given the listener.
     */
    private void showButton(int viewResId, View.OnClickListener onClickListener) {
        View button = findViewById(viewResId);
        if(button != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(onClickListener);
        }
    }

    /**
     * Wires a view to request the article of the given type; the reply reaches ArticleReceived,
     * which matches it through requestId and hides the loader turned on here. A second tap before
     * the reply replaces requestId, so only the latest request's reply is handled.
     */
    private void showArticleButton(int viewResId, final String articleType) {
        showButton(viewResId, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("api.service.article_type", articleType);
                requestId = ApiRequestService.enqueueRequest(getBaseContext(), "api.service.article", args);
                setLoaderVisible(true);
            }

        });
    }

    private void updateMatchPredictor(boolean predictionsEnabled) {
        /**
         * Show the match predictor tooltip while there
         * is no match prediction yet and predictions are enabled
         */
        final View matchTooltipView = findViewById(R.id.match_predictor_tooltip);
        if(realm.where(Prediction2.class).findFirst() == null && predictionsEnabled) {
            if(matchTooltipView != null) {
                // The tooltip is shown 100 ms later through the view's message queue; the runnable
                // sets it visible whatever happened to the view in between.
                matchTooltipView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        matchTooltipView.setVisibility(View.VISIBLE);
                    }

                }, 100);
            }
        }
        else if(matchTooltipView != null) {
            matchTooltipView.setVisibility(View.GONE);
        }

        /**
         * Add the on click listener for match predictor button
         */
        android.view.View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MatchPredictorActivity.class));
            }

        };
        // One listener serves both the card and its button, so either opens the match predictor.
        showButton(R.id.match_predictor, onClickListener);
        showButton(R.id.match_predictor_button, onClickListener);

        /**
         * Setup the prizes and rules buttons
         */
        showArticleButton(R.id.match_predictor_prizes, "match_prizes");
        showArticleButton(R.id.match_predictor_rules, "match_rules");
    }

    /**
     * Picks one of three states for the bracket entry. An existing bracket with a non-empty id
     * opens BracketPredictorActivity under the predicted label. No bracket while predictions are
     * enabled opens PredictBracketActivity after resetting the prediction Realm classes, and shows
     * the tooltip. Otherwise the button and tooltip are hidden and the prizes and rules block is
     * shown instead.
     */
    private void updateBracketsPredictor(boolean predictionsEnabled) {
        /**
         * Show the bracket predictor tooltip while there
         * is no bracket prediction yet and predictions are enabled
         */
        final View bracketsTooltipView = findViewById(R.id.brackets_predictor_tooltip);
        android.view.View.OnClickListener onClickListener = null;

        View view = null;

        final Button button = (Button) findViewById(R.id.brackets_predictor_button);
        UserBracket userBracket = realm.where(UserBracket.class).findFirst();
        if(userBracket != null && userBracket.getId() != null && !userBracket.getId().equals("")) {
            onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, BracketPredictorActivity.class));
                }

            };

            if(button != null) {
                button.setText(R.string.brackets_predictor_button_predicted);
            }

            if(bracketsTooltipView != null) {
                bracketsTooltipView.setVisibility(View.GONE);
            }
        }
        else if(predictionsEnabled) {
            onClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AppHelper.initPredictionRealmClasses();

                    startActivity(new Intent(HomeActivity.this, PredictBracketActivity.class));
                }

            };

            if(button != null) {
                button.setText(R.string.brackets_predictor_button);
            }

            if(bracketsTooltipView != null) {
                bracketsTooltipView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bracketsTooltipView.setVisibility(View.VISIBLE);
                    }

                }, 100);
            }
        }
        else {
            if(button != null) {
                button.setVisibility(View.GONE);
            }

            if(bracketsTooltipView != null) {
                bracketsTooltipView.setVisibility(View.GONE);
            }

            view = findViewById(R.id.bracket_prizes_and_rules);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
            }

            /**
             * Setup the prizes and rules buttons
             */
            showArticleButton(R.id.bracket_predictor_prizes, "prizes");
            showArticleButton(R.id.bracket_predictor_rules, "rules");
        }

        // In the third state no listener is set, so the card and button keep whatever click
        // handling they already had.
        if(onClickListener != null) {
            showButton(R.id.brackets_predictor, onClickListener);
            showButton(R.id.brackets_predictor_button, onClickListener);
        }
    }

    /**
     * Rebuilds both predictor entries from the cached config; called from onResume when a config
     * is cached and from ApiInitiated once the init reply arrives.
     */
    private void refreshPredictors() {
        CanPredictResponse config = PredictorApp.getConfig();
        // With no config, predictions count as disabled.
        boolean predictionsEnabled = (config != null && config.getCanPredict());

        updateMatchPredictor(predictionsEnabled);
        View view = findViewById(R.id.match_predictor);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }

        updateBracketsPredictor(predictionsEnabled);
        // updateBracketsPredictor skips showButton when predictions are disabled and no bracket
        // exists, so this is what makes the bracket card visible in that case.
        view = findViewById(R.id.brackets_predictor);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void releaseResources() {
        // EMPTY
    }

    /**
     * The reply is caught by MatchPredictionMerged through requestId; every login path in
     * PredictionReceived and PredictionStored ends here.
     */
    private void requestMergeMatch() {
        requestId = ApiRequestService.enqueueRequest(this, "api.service.merge_match");
    }

    private void setupViews() {
        // EMPTY
    }

    @Subscribe
    public void ApiInitiated(NotifyEvent event) {
        // Only the reply to the init request sent from onResume triggers a refresh.
        if(initRequestId == event.requestId) {
            refreshPredictors();
        }
    }

    @Subscribe
    public void ArticleReceived(ArticleEvent event) {
        if(requestId == event.requestId) {
            setLoaderVisible(false);
            // The loader goes off for any matching reply, but the dialog opens only for a
            // successful one that carries an article.
            if (event.success && event.article != null) {
                AppHelper.showArticleDialog(this, event);
            }
        }
    }

    @Subscribe
    public void MatchPredictionMerged(MatchPredictionMergedEvent event) {
        // Ends the login chain by calling openActivity with this activity's own class.
        if(requestId == event.requestId) {
            openActivity(getClass());
        }
    }

    @Subscribe
    public void PointsReceived(SquadEvent event) {
        // A reply without points is ignored.
        if(pointsRequestId == event.requestId && event.points != null) {
            // Match points come from getMPoints and bracket points from getBPoints; a zero value
            // leaves its tooltip in place.
            showPoints(R.id.match_predictor_points, R.id.match_predictor_tooltip, event.points.getMPoints());
            showPoints(R.id.brackets_predictor_points, R.id.brackets_predictor_tooltip, event.points.getBPoints());
        }
    }

    @Subscribe
    public void PredictionDeleted(UpdateEvent event) {
        // Handles the reply to the delete item in the options menu; the local prediction Realm
        // classes are reset before the screen is reopened.
        if(requestId == event.requestId) {
            AppHelper.initPredictionRealmClasses();
            openActivity(getClass());
        }
    }

    @Subscribe
    public void PredictionReceived(PredictionReceivedEvent event) {
        if(requestId == event.requestId) {
            if(event.success) {
                // Reads the bracket held in Realm after the prediction reply and compares its
                // owner data with the values captured in onActivityResult.
                UserBracket userBracket = realm.where(UserBracket.class).findFirst();
                if(userBracket != null) {
                    /**
                     * A prediction was stored before logging in and it
                     * differs from the received one, so show the overwrite alert
                     */
                    if(!storedAnonymousHash.equals("") && (!storedAnonymousHash.equals(userBracket.getAnonymousHash()) || !storedMpsUserId.equals(userBracket.getMpsUserId()))) {
                        AppHelper.showOverwriteAlert(this);
                    }
                    else {
                        /**
                         * Nothing conflicting was stored before logging in,
                         * so merge the match predictions
                         */
                        requestMergeMatch();
                    }
                }
                else {
                    /**
                     * No bracket prediction was received,
                     * so merge the match predictions
                     */
                    requestMergeMatch();
                }
            } else {
                // On a failed fetch with a captured hash, the local prediction is stored first;
                // PredictionStored then picks up that reply through requestId and requests the
                // merge, so both branches end in MatchPredictionMerged.
                if (!storedAnonymousHash.equals("")) {
                    /**
                     * A prediction was stored before logging in,
                     * so store it for the logged in user
                     */
                    requestId = ApiRequestService.enqueueRequest(this, "api.service.store");
                } else {
                    /**
                     * No prediction was stored before logging in,
                     * so just merge the match predictions
                     */
                    requestMergeMatch();
                }
            }
        }
    }

    @Subscribe
    public void PredictionStored(PredictionStoredEvent event) {
        // Continues the failed-fetch path: once the local prediction is stored for the logged-in
        // user, the match predictions are merged.
        if(requestId == event.requestId) {
            requestMergeMatch();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected String getScreenName() {
        return "HomeActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the login started from the options menu. A cancelled or failed login only
        // clears loginPending, so the onResume that follows sends the init and points requests
        // again. Account results under code 0 are ignored here.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            AppHelper.registerGcmIfNeeded(this);
            AppHelper.trackEvent(this, "HomeActivity", "LoggedIn", null);

            // Remember the owner of the prediction stored before the login
            UserBracket bracketPrediction = realm.where(UserBracket.class).findFirst();
            // Without a local bracket both fields keep their earlier values, which start as empty
            // strings.
            if(bracketPrediction != null) {
                storedAnonymousHash = bracketPrediction.getAnonymousHash() != null ? bracketPrediction.getAnonymousHash() : "";
                storedMpsUserId = bracketPrediction.getMpsUserId() != null ? bracketPrediction.getMpsUserId() : "";
            }

            // The reply goes to PredictionReceived, which chooses between alert, store and merge.
            requestId = ApiRequestService.enqueueRequest(this, "api.service.prediction");
            setLoaderVisible(true);
        } else if (requestCode == 100) {
            loginPending = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();

        View topView = findViewById(R.id.toolbar);
        if(topView != null) {
            // The banner is loaded into the root of the toolbar's view hierarchy; a layout without
            // a toolbar gets no banner.
            AppHelper.loadBannerAd(topView.getRootView());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Login is offered only without a current MPSApiClient user, account and logout only with
        // one; onResume calls invalidateOptionsMenu so this runs again after a login or logout.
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
            case R.id.action_account:
                // Request code 0 has no branch in onActivityResult here, so returning from the
                // account screen changes nothing on this screen.
                startActivityForResult(new Intent(this, MPSAccountActivity.class), 0);
                break;
            case R.id.action_delete_prediction:
                // The delete reply is an UpdateEvent handled by PredictionDeleted.
                requestId = ApiRequestService.enqueueRequest(this, "api.service.delete");
                setLoaderVisible(true);
                break;
            case R.id.action_login:
                // Set before the login screen opens, so the onResume that follows a successful
                // return sends no init or points request.
                loginPending = true;
                startActivityForResult(new Intent(this, MPSLoginActivity.class), 100);
                break;
            case R.id.action_logout:
                AppHelper.trackScreen(this, "LoggedOut", null);
                MPSApiClient.logout();

                AppHelper.initPredictionRealmClasses();
                AppHelper.initUserRealmClasses();

                // With the hash removed and no current user, the first-run condition in onResume
                // no longer holds.
                AppHelper.getAppPreferences(getApplicationContext()).edit().remove("shared_pref_bracket_prediction_hash").apply();

                openActivity(getClass());
                break;
            case R.id.action_privacy:
            case R.id.action_terms:
                // Terms and privacy share one branch; the item id picks both the tracked screen
                // name and the article type, conditions or policy.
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

        checkForUpdates();

        invalidateOptionsMenu();

        // Runs only while PredictorApp reports not initialized, and only if a user is logged in or
        // a bracket hash is saved in preferences; markInitialized is called first so later resumes
        // skip it.
        if (!PredictorApp.isInitialized() && (MPSApiClient.getCurrentUser() != null || !AppHelper.getAppPreferences(this).getString("shared_pref_bracket_prediction_hash", "").equals(""))) {
            PredictorApp.markInitialized();

            UserBracket userBracket = realm.where(UserBracket.class).findFirst();
            if (userBracket == null) {
                // With no local bracket the saved prediction is fetched, and loginPending holds
                // back the init and points requests below; the reply enters the same
                // PredictionReceived chain as a login.
                loginPending = true;
                requestId = ApiRequestService.enqueueRequest(this, "api.service.prediction");
                setLoaderVisible(true);
            }
        }

        if (!loginPending) {
            // Without a cached config the predictors are refreshed from the init reply instead of
            // directly.
            if(PredictorApp.getConfig() == null) {
                initRequestId = ApiRequestService.enqueueRequest(this, "api.service.init");
            }
            else {
                refreshPredictors();
            }

            // Points are requested on each resume that is not waiting on a login or fetch;
            // PointsReceived matches the reply through pointsRequestId.
            pointsRequestId = ApiRequestService.enqueueRequest(this, "api.service.points");
        }
    }

}
