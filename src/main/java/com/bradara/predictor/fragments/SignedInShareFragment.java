/*
 * Hands the share activity its title and subtitle resources through ShareContent, and builds a
 * screen whose share button sends the stored bracket's link as plain text through the system
 * chooser.
 */
package com.bradara.predictor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.BracketPredictionShareActivity;
import com.bradara.predictor.model.UserBracket;
import com.bradara.predictor.util.AppHelper;

/**
 * Shown once the bracket is saved for a signed-in user: shares the link to the bracket. Back
 * leaves for the bracket screen.
 */
public class SignedInShareFragment extends BaseFragment implements BracketPredictionShareActivity.ShareContent {

    @Override
    public int getTitleResId() {
        return R.string.bracket_share_title;
    }

    @Override
    public int getSubtitleResId() {
        return R.string.bracket_share_subtitle;
    }

    @Override
    public Fragment getBackFragment() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bracket_prediction_share, container, false);
        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bracket is read from Realm when the button is clicked, not when the view is
                // built, so the link uses the first UserBracket stored at that moment.
                UserBracket bracket = AppHelper.getRealm().where(UserBracket.class).findFirst();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text sent is only the view URL that AppHelper builds from the context and
                // the bracket id.
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppHelper.getBracketViewUrl(getContext(), bracket.getId()));
                // The chooser makes the user pick a target app on each share, with the share title
                // string as its heading.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.bracket_share_title)));
            }
        });
        return view;
    }
}
