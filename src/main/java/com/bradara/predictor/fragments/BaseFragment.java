/*
 * Base for the app's fragments. It holds a Realm instance, the loader view and the id of the
 * pending API request. It registers with the shared bus only while resumed, so subscriber methods
 * get events between onResume and onPause.
 */
package com.bradara.predictor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bradara.euro2016predictor.R;

import io.realm.Realm;

import com.bradara.predictor.event.BusProvider;
import com.bradara.predictor.util.AppHelper;

public class BaseFragment extends Fragment {

    private View loader;
    /**
     * Null until onActivityCreated runs.
     */
    Realm realm;
    /**
     * Zero means no request sent yet; subclasses store the id from enqueueRequest and compare it
     * with each event's requestId.
     */
    long pendingRequest = 0;

    /**
     * Delegates to AppHelper; loader stays null when the view has no R.id.loader or getView was
     * null.
     */
    void setLoading(boolean loading){
        AppHelper.setProgressVisible(getContext(), loader, loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        realm = AppHelper.getRealm();
        if(getView() != null){
            loader = getView().findViewById(R.id.loader);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stop receiving bus events while paused; ignore if not registered.
        try {
            BusProvider.getBus().unregister(this);
        } catch (IllegalArgumentException e){

        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Receive bus events while resumed; ignore if already registered.
        try {
            BusProvider.getBus().register(this);
        } catch (IllegalArgumentException e){

        }
    }
}
