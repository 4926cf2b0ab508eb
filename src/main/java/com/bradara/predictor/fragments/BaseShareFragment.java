/*
 * Adds a share button looked up in the host activity by R.id.fab_share, not in the fragment's
 * view. share hides that button, then tracks a screen named by getShareText when the text is
 * non-empty.
 */
package com.bradara.predictor.fragments;

import android.os.Bundle;
import android.view.View;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.util.AppHelper;

abstract public class BaseShareFragment extends BaseFragment {

    View shareButton;

    protected abstract String getShareText();

    /**
     * shareButton is set only in onActivityCreated, so this must not run earlier.
     */
    void hideShareButton(){
        shareButton.setVisibility(View.GONE);
    }

    public void share(){
        hideShareButton();
        // getShareText is called up to three times here, so it should return the same value each
        // time.
        if(getShareText() != null && !getShareText().equals("")){
            AppHelper.trackScreen(getContext(), getShareText(), null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shareButton = getActivity().findViewById(R.id.fab_share);
    }
}
