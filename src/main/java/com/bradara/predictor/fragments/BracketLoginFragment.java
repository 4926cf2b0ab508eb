/*
 * Login step of the bracket prediction flow. The login and register views open the sdk's
 * activities. Their result, if a user is now signed in, registers for GCM, tracks the login and
 * starts loadPrediction. A chain of requests follows: fetch the prediction, then either show an
 * overwrite alert, or store the local bracket and merge, or merge at once. A finished merge pops
 * back. Each step replaces pendingRequest, so only the latest response moves the chain on. The
 * fragment also supplies the share activity's title, subtitle and back fragment.
 */
package com.bradara.predictor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.ui.activities.MPSLoginActivity;
import com.bradara.mps.sdk.ui.activities.MPSRegisterActivity;
import com.bradara.predictor.activities.BracketPredictionShareActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.MatchPredictionMergedEvent;
import com.bradara.predictor.event.PredictionReceivedEvent;
import com.bradara.predictor.event.PredictionStoredEvent;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.util.AppHelper;
import com.squareup.otto.Subscribe;

public class BracketLoginFragment extends BaseFragment implements BracketPredictionShareActivity.ShareContent {

    /**
     * Identity of the local bracket taken before the fetch; "" means no local bracket or a null
     * field.
     */
    private String savedAnonymousHash = "";
    private String savedMpsUserId = "";

    /**
     * Reads the first UserBracket from Realm before enqueueing, so PredictionReceived can compare
     * these values with the bracket as it is after the fetch. With no bracket, both fields keep
     * their earlier values.
     */
    private void loadPrediction(){
        UserBracket user = realm.where(UserBracket.class).findFirst();
        if(user != null){
            savedAnonymousHash = user.getAnonymousHash() != null ? user.getAnonymousHash() : "";
            savedMpsUserId = user.getMpsUserId() != null ? user.getMpsUserId() : "";
        }
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.prediction");
        setLoading(true);
    }

    /**
     * Does not touch the loader; it stays visible from loadPrediction until MatchPredictionMerged.
     */
    private void mergeMatch(){
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.merge_match");
    }

    @Subscribe
    public void MatchPredictionMerged(MatchPredictionMergedEvent event){
        // Runs whether or not the merge succeeded: it hides the loader and leaves this screen.
        if(pendingRequest == event.requestId){
            setLoading(false);
            getActivity().onBackPressed();
        }
    }

    @Subscribe
    public void PredictionReceived(PredictionReceivedEvent event){
        // Success path: an alert shows only when a local hash was saved and the fetched bracket's
        // hash or user id differs. Example: saved "a"/"u1" against fetched "a"/"u2" gives the
        // alert, while a saved "" always merges. A null fetched field never equals the saved
        // string, so it also gives the alert.
        if(pendingRequest == event.requestId){
            if(event.success){
                UserBracket bracket = realm.where(UserBracket.class).findFirst();
                if(bracket != null){
                    if(!savedAnonymousHash.equals("") &&
                            (!savedAnonymousHash.equals(bracket.getAnonymousHash()) || !savedMpsUserId.equals(bracket.getMpsUserId()))){
                        AppHelper.showOverwriteAlert(getActivity());
                    } else {
                        mergeMatch();
                    }
                } else {
                    mergeMatch();
                }
            } else {
                // Fetch failed: with a saved local hash, the bracket is stored first and
                // PredictionStored then merges; without one, merging starts at once.
                if(!savedAnonymousHash.equals("")){
                    pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.store");
                } else {
                    mergeMatch();
                }
            }
        }
    }

    @Subscribe
    public void PredictionStored(PredictionStoredEvent event){
        // Merges whether or not the store succeeded.
        if(pendingRequest == event.requestId){
            mergeMatch();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.confirmation_share_title;
    }

    @Override
    public int getSubtitleResId() {
        return R.string.confirmation_share_subtitle;
    }

    @Override
    public Fragment getBackFragment() {
        return new SignedInShareFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Activity activity = getActivity();

        View view = getView();
        if(view != null){
            // Each view is null-checked, so the layout may omit either button.
            View loginView = view.findViewById(R.id.login);
            if(loginView != null){
                loginView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, MPSLoginActivity.class);
                        // Request code 100 is login and 200 is register; onActivityResult treats
                        // both the same.
                        startActivityForResult(intent, 100);
                    }
                });
            }

            View registerView = view.findViewById(R.id.register);
            if(registerView != null){
                registerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, MPSRegisterActivity.class);
                        startActivityForResult(intent, 200);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; whether the sdk now reports a current user decides if the flow
        // continues.
        if(requestCode == 100 || requestCode == 200){
            if(MPSApiClient.getCurrentUser() != null){
                AppHelper.registerGcmIfNeeded(getActivity());
                AppHelper.trackEvent(getContext(), "BracketPrediction", "LoggedIn", null);
                loadPrediction();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bracket_prediction_login, container, false);
    }
}
