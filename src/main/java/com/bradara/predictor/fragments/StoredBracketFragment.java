package com.bradara.predictor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.RefreshEvent;
import com.squareup.otto.Subscribe;

/**
 * The stored bracket, first tab of BracketPredictorActivity. It loads the points of the stored
 * prediction, then shows the stages of BracketFragment, which read the stored bracket and its
 * points and allow no picks.
 */
public class StoredBracketFragment extends BaseShareFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bracket, container, false);
        view.findViewById(R.id.btn_continue).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoading(true);
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.prediction_points");
    }

    /**
     * Without points the stored bracket is still shown, only with no results.
     */
    @Subscribe
    public void PointsReceived(RefreshEvent event) {
        if (pendingRequest == event.requestId && getView() != null) {
            setLoading(false);
            BracketFragment.setupPager(getView(), getChildFragmentManager());
        }
    }

    @Override
    protected String getShareText() {
        return null;
    }
}
