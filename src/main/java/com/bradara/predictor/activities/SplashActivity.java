/*
 * Entry screen that either launches the main flow after a short delay or, for a VIEW intent,
 * handles a challenge link (host match, path chllg/<code>) or a league link (host league, path
 * join/<code>). Link handling enqueues work with ApiRequestService and keeps the returned id in
 * pendingRequestId; the ScoreEvent and TournamentEvent handlers act only on the event carrying
 * that id, and only while the activity is resumed and registered on the bus. A signed-out user is
 * first shown LoginSheet, and onActivityResult resumes the pending challenge or league join after
 * login. The bottom sheets call back into scheduleLaunch or launchMainAfterDelay when dismissed,
 * and the routes end by starting FirstTimeActivity, the match predictor or ChallengeH2HActivity.
 */
package com.bradara.predictor.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.event.ScoreEvent;
import com.bradara.predictor.event.TournamentEvent;
import com.bradara.predictor.model.League;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.recievers.SetupNotificationAlarmReceiver;
import com.bradara.predictor.util.AnalyticsConstants;
import com.bradara.predictor.util.AppHelper;

import io.realm.Realm;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends AppCompatActivity {

    private View loaderView;
    /**
     * Id of the most recently enqueued request, 0 until one is sent; each new request replaces it,
     * so only the latest request's event is acted on.
     */
    private long pendingRequestId = 0;

    /**
     * Filled from a challenge link; an empty code means no challenge is pending. The screen name
     * is null when the link has no screen_name query parameter.
     */
    private String challengeScreenName = "";
    private String challengeCode = "";

    /**
     * Filled from a league link; empty means no league join is pending.
     */
    private String leagueCode = "";
    /**
     * Null until the first successful league event; it decides whether the next TournamentEvent is
     * treated as the lookup by code or as the finished join.
     */
    private League joinedLeague = null;

    /**
     * Login prompt; its arguments login_text and login_button must be set, as showSheet does
     * before showing it.
     */
    public static class LoginSheet extends BottomSheetDialogFragment {

        /**
         * True means a dismissal goes on to the normal launch; the login button clears it because
         * the launch then waits for the login result in onActivityResult.
         */
        boolean shouldReturn = true;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Reset each time the view is created, so a recreated sheet again returns to the
            // launch when dismissed.
            shouldReturn = true;
            return inflater.inflate(R.layout.bottom_sheet_login, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


            View.OnClickListener dismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            };
            View view = getView();
            if (view != null) {
                view.findViewById(R.id.close).setOnClickListener(dismissListener);
                view.findViewById(R.id.skip).setOnClickListener(dismissListener);

                String message = getArguments().getString("login_text");
                ((TextView) view.findViewById(com.bradara.mps.sdk.R.id.text)).setText(message);

                Button loginButton = (Button) view.findViewById(R.id.login);
                loginButton.setText(getArguments().getString("login_button"));

                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started from the activity, so that its onActivityResult gets code 100.
                        getActivity().startActivityForResult(new Intent(getActivity(), MPSLoginActivity.class), 100);
                        shouldReturn = false;
                        getDialog().dismiss();
                    }
                });
            }
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            // Closing, skipping or dismissing the sheet another way launches the main flow after
            // 300 ms, unless login was started; the host must still be a SplashActivity.
            if (shouldReturn && getActivity() != null && getActivity() instanceof SplashActivity) {
                ((SplashActivity) getActivity()).scheduleLaunch(300);
            }
        }


    }

    /**
     * Offers to open the accepted challenge; it needs the arguments screen_name and opponent_id
     * and a SplashActivity host, since getActivity is cast to it.
     */
    public static class ChallengeInviteSheet extends BottomSheetDialogFragment {

        boolean shouldReturn = true;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            shouldReturn = true;
            return inflater.inflate(R.layout.bottom_sheet_accepted_challenge, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


            View view = getView();
            if (view != null) {
                final SplashActivity activity = (SplashActivity) getActivity();

                final String screenName = getArguments().getString("screen_name");

                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().dismiss();
                    }
                });

                String message = getString(R.string.match_challenge_invited_title, screenName);
                ((TextView) view.findViewById(com.bradara.mps.sdk.R.id.text)).setText(message);

                view.findViewById(R.id.check_friend).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss so onDismiss does not also start the normal
                        // launch while the challenge screen is being opened.
                        shouldReturn = false;
                        getDialog().dismiss();
                        activity.setLoaderVisible(true);
                        // The id passes on as challenge_id. It is the event's challengeId: for
                        // example, challengeId 42 becomes opponent_id 42, then challenge_id 42.
                        activity.openChallengeAfterDelay(getArguments().getInt("opponent_id"), screenName);
                    }
                });

            }
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            if (shouldReturn && getActivity() != null && getActivity() instanceof SplashActivity) {
                ((SplashActivity) getActivity()).scheduleLaunch(300);
            }
        }
    }

    /**
     * Confirms a joined league; any dismissal, through close, continue or otherwise, launches the
     * main flow with the extra joined set to true.
     */
    public static class JoinedLeagueSheet extends BottomSheetDialogFragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.bottom_sheet_joined_league, container, false);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);


            View view = getView();
            if (view != null) {
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().dismiss();
                    }
                });

                String message = getArguments().getString("login_text");
                ((TextView) view.findViewById(com.bradara.mps.sdk.R.id.text)).setText(message);

                view.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDialog().dismiss();
                    }
                });

            }
        }

        @Override
        public void onDismiss(final DialogInterface dialog) {
            super.onDismiss(dialog);
            if (getActivity() != null && getActivity() instanceof SplashActivity) {

                // These extras reach the match predictor only; launchMainAfterDelay drops them
                // when FirstTimeActivity is chosen.
                Bundle data = new Bundle();
                data.putBoolean("joined", true);

                ((SplashActivity) getActivity()).launchMainAfterDelay(300, data);
            }
        }
    }

    /**
     * All sheets share the tag bottomsheet; the arguments are set before show, so the sheet can
     * read them in onActivityCreated.
     */
    private void showSheet(BottomSheetDialogFragment fragment, Bundle data) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        fragment.setArguments(data);
        fragment.show(fragmentManager, "bottomsheet");
    }

    private void showJoinedLeagueSheet(String message) {

        Bundle data = new Bundle();
        data.putString("login_text", message);

        BottomSheetDialogFragment sheet = new JoinedLeagueSheet();
        showSheet(sheet, data);
    }

    private void showLoginSheet(String title, String button) {

        Bundle data = new Bundle();
        data.putString("login_text", title);
        data.putString("login_button", button);

        BottomSheetDialogFragment sheet = new LoginSheet();
        showSheet(sheet, data);
    }

    /**
     * The sheet text uses challengeScreenName from the link, while challengeId is the id from the
     * accepted event.
     */
    private void showChallengeAcceptedSheet(int challengeId) {

        Bundle data = new Bundle();
        data.putString("screen_name", challengeScreenName);
        data.putInt("opponent_id", challengeId);


        BottomSheetDialogFragment sheet = new ChallengeInviteSheet();
        showSheet(sheet, data);
    }


    private void setLoaderVisible(boolean visible) {

        AppHelper.setProgressVisible(this, loaderView, visible);
    }

    /**
     * True only when nobody is signed in and no Prediction2 rows are stored: signed out with 0
     * predictions gives FirstTimeActivity, signed out with 3 gives the match predictor, and a
     * signed-in user always gives the match predictor.
     */
    private boolean isFirstTimeUser() {
        if (MPSApiClient.getCurrentUser() == null) {
            // A separate Realm is opened and closed here, since this activity keeps none of its
            // own.
            Realm realm = AppHelper.getRealm();
            long totalPredictions = realm.where(Prediction2.class).count();
            realm.close();

            return totalPredictions == 0;
        }

        return false;
    }

    private void scheduleLaunch(int delay) {

        launchMainAfterDelay(delay, null);
    }


    /**
     * The target is chosen when this is called, not when the delay ends; the notification alarm is
     * set up at once, and after delay ms the target starts and this screen finishes.
     */
    private void launchMainAfterDelay(int delay, final Bundle data) {
        Intent mainIntent;

        if (isFirstTimeUser()) {
            mainIntent = new Intent(SplashActivity.this, FirstTimeActivity.class);

        } else {
            mainIntent = new Intent(SplashActivity.this, AnalyticsConstants.getMatchPredictorActivity());

            if (data != null) {
                mainIntent.putExtras(data);
            }
        }

        SetupNotificationAlarmReceiver.setupAlarm(this);
        final Intent finalIntent = mainIntent;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(finalIntent);

                finish();
            }
        }, delay);
    }

    /**
     * Waits a fixed 5000 ms with the loader showing, then opens the head-to-head screen with
     * request code 212; its result comes back to onActivityResult, which launches the main flow.
     */
    private void openChallengeAfterDelay(final int challengeId, final String screenName) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                setLoaderVisible(false);

                Intent challengeIntent = new Intent(getApplicationContext(), ChallengeH2HActivity.class);


                challengeIntent.putExtra("challenge_id", challengeId);
                challengeIntent.putExtra("opponent_name", screenName);
                startActivityForResult(challengeIntent, 212);
            }
        }, 5000);

    }

    /**
     * Sends the link's challenge code; the reply arrives as a ScoreEvent handled by
     * ChallengeAccepted.
     */
    private void acceptChallenge() {
        setLoaderVisible(true);

        Bundle data = new Bundle();
        data.putString("api.service.challenge_code", challengeCode);

        pendingRequestId = ApiRequestService.enqueueRequest(SplashActivity.this, "api.service.challenge_accept", data);
    }

    /**
     * Second league step: sends the join for leagueCode once joinedLeague is known and a user is
     * signed in; its success returns to LeagueAction with joinedLeague already set.
     */
    private void joinLeague() {
        setLoaderVisible(true);

        Bundle data = new Bundle();
        data.putString("api.service.private_league_input_value", leagueCode);

        pendingRequestId = ApiRequestService.enqueueRequest(SplashActivity.this, "api.service.action_league_join", data);
    }

    /**
     * First league step, sent straight from the link whether or not a user is signed in; its
     * TournamentEvent carries the League that LeagueAction stores.
     */
    private void joinLeagueByCode() {
        setLoaderVisible(true);

        Bundle data = new Bundle();
        data.putString("api.service.private_league_input_value", leagueCode);

        pendingRequestId = ApiRequestService.enqueueRequest(SplashActivity.this, "api.service.action_league_code", data);
    }


    /**
     * Success needs a matching request id and challengeId > 0; the id is then passed on as the
     * sheet's "opponent_id". Anything else launches normally after 300 ms.
     */
    @Subscribe
    public void ChallengeAccepted(ScoreEvent event) {

        if (pendingRequestId == event.requestId && event.challengeId > 0) {
            setLoaderVisible(false);

            AppHelper.trackEvent(this,
                    "MatchPredictorChallengeFragment", "ChallengeAccepted", null);

            showChallengeAcceptedSheet(event.challengeId);
        } else {
            scheduleLaunch(300);
        }
    }

    @Subscribe
    public void LeagueAction(TournamentEvent event) {

        // Path for a signed-out user: the code lookup succeeds, joinedLeague is stored and
        // LoginSheet names the owner and league; after login onActivityResult calls joinLeague,
        // and that success lands in the else branch below and shows JoinedLeagueSheet. An event
        // with another request id or with success false launches normally after 300 ms.
        if (pendingRequestId == event.requestId && event.success) {
            setLoaderVisible(false);

            if (joinedLeague == null) {
                joinedLeague = event.response.getResult();

                if (MPSApiClient.getCurrentUser() == null) {

                    String title = getString(R.string.leagues_join_login_text, joinedLeague.getOwnerName(), joinedLeague.getName());
                    String button = getString(R.string.leagues_join_login_button);

                    showLoginSheet(title, button);
                } else {
                    joinLeague();
                }

            } else {

                AppHelper.trackEvent(this,
                        "MatchPredictorLeaguesFragment", "LeaguesJoined", null);

                String message = getString(R.string.leagues_joined_text, joinedLeague.getName());
                showJoinedLeagueSheet(message);
            }

        } else {
            
            scheduleLaunch(300);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the login activity registers push notifications and tracks a login,
        // whatever its result code.
        if (requestCode == 100) {
            AppHelper.registerPushNotifications(this);
            AppHelper.trackEvent(this, "SplashActivity", "LoggedIn", null);
        }

        // Back from the head-to-head screen, whether the challenge was kept or cancelled: the
        // challenge is not accepted again.
        if (requestCode == 212) {
            scheduleLaunch(100);
            return;
        }

        // After login a pending action resumes; a link sets at most one of challengeCode and
        // leagueCode, since its host is either match or league. Without a signed-in user, for
        // example after a cancelled login, the main flow launches after 100 ms.
        if (MPSApiClient.getCurrentUser() != null) {
            if (!challengeCode.isEmpty()) {
                acceptChallenge();
            } else if (!leagueCode.isEmpty()) {
                joinLeague();
            } else {
                scheduleLaunch(100);
            }
        } else {
            scheduleLaunch(100);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loaderView = findViewById(R.id.loader);


        // Stays true unless a recognised link starts a challenge or league action, which then
        // decides when the launch happens.
        boolean defaultLaunch = true;
        Intent intent = getIntent();
        String intentAction = intent.getAction();
        Uri intentData = null;
        // Only VIEW intents with data count as links; the host and path are read, while the scheme
        // is not checked.
        if (Intent.ACTION_VIEW.equals(intentAction) &&
                (intentData = intent.getData()) != null) {

            String host = intentData.getHost();

            List<String> pathSegments = intentData.getPathSegments();

            if (host.equals("match")) {
                // Example: a match link with path /chllg/abc gives segments chllg and abc, so
                // challengeCode becomes abc; segments beyond the second are ignored.
                if (pathSegments.size() >= 2) {

                    // match
                    if (pathSegments.get(0).equals("chllg")) {
                        if (!pathSegments.get(1).equals("")) {

                            challengeScreenName = intentData.getQueryParameter("screen_name");
                            challengeCode = pathSegments.get(1);

                            defaultLaunch = false;

                            // Signed out, the accept waits for login through LoginSheet; signed
                            // in, it is sent at once.
                            if (MPSApiClient.getCurrentUser() == null) {

                                String title = getString(R.string.match_challenge_invite_title, challengeScreenName);
                                String button = getString(R.string.match_challenge_invite_login);

                                showLoginSheet(title, button);
                            } else {
                                acceptChallenge();
                            }
                        }
                    }
                }
            }

            if (host.equals("league")) {
                // Unlike a challenge link, a league link needs exactly two segments, e.g.
                // /join/abc, which sets leagueCode to abc.
                if (pathSegments.size() == 2) {

                    if (pathSegments.get(0).equals("join")) {
                        if (!pathSegments.get(1).equals("")) {
                            leagueCode = pathSegments.get(1);

                            defaultLaunch = false;

                            joinLeagueByCode();
                        }
                    }
                }
            }
        }

        AppHelper.getRealmConfiguration(this);

        if (defaultLaunch) {

            // A resource flag decides whether a notice dialog comes first; it cannot be cancelled,
            // so only its close button continues, with a 2000 ms launch delay.
            if (getResources().getBoolean(R.bool.show_final_notification)) {
                final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_final_notification, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(contentView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();

                contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        scheduleLaunch(2000);
                    }
                });
                // After 100 ms, once the dialog has been laid out, the root view's height is set
                // to the content's measured height; nothing happens if either view is missing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (contentView.findViewById(R.id.root) != null && contentView.findViewById(R.id.content) != null) {
                            ViewGroup.LayoutParams params = contentView.findViewById(R.id.root).getLayoutParams();
                            params.height = contentView.findViewById(R.id.content).getHeight();
                        }
                    }
                }, 100);
            } else {
                // Plain launch: 2000 ms of splash before the next screen.
                scheduleLaunch(2000);
            }
        }


        // Tracking runs on every create, whether or not a link was handled.
        AppHelper.trackScreen(this, "SplashActivity", null);

        AppHelper.trackAdjustEvent("Splash");
        AppHelper.trackAdjustEvent("Splash - Unique");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException e) {
        }
    }
}
