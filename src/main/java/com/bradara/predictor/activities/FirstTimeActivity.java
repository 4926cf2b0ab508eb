/*
 * First-run screen offering two routes into the predictor. The play button calls
 * openMatchPredictor at once, while the login button starts MPSLoginActivity for a result with
 * request code 100. A successful login registers for GCM if needed, tracks the login and enqueues
 * a prediction request, storing its requestId. PredictionReceived then calls openMatchPredictor
 * when the event carrying that id arrives.
 */
package com.bradara.predictor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.util.AppHelper;

public class FirstTimeActivity extends BaseActivity {

    @Subscribe
    public void PredictionReceived(PredictionReceivedEvent event) {
        // Any event with the matching id opens the predictor; nothing else in the event is
        // checked.
        if (requestId == event.requestId) {
            openMatchPredictor();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_first_time;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100, the login launch below, combined with RESULT_OK continues; a
        // cancelled login leaves the user on this screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            AppHelper.registerGcmIfNeeded(this);
            AppHelper.trackEvent(this, "SplashActivity", "LoggedIn", null);
            requestId = ApiRequestService.enqueueRequest(this, "api.service.prediction");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View playNow = findViewById(com.bradara.mps.sdk.R.id.start);
        // Each button is looked up and null-checked, so a layout missing either one still works
        // with the other.
        if (playNow != null) {
            playNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.trackEvent(FirstTimeActivity.this, "SplashActivity", "SplashPlayNow", null);
                    openMatchPredictor();
                }
            });
        }

        View loginNow = findViewById(R.id.login);
        if (loginNow != null) {
            loginNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.trackAdjustEvent("Register now");
                    AppHelper.trackAdjustEvent("Register now - Unique");
                    AppHelper.trackEvent(FirstTimeActivity.this, "SplashActivity", "SplashLogin", null);
                    startActivityForResult(new Intent(FirstTimeActivity.this, MPSLoginActivity.class), 100);
                }
            });
        }
    }
}
