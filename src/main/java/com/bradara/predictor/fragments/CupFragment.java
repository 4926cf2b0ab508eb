/*
 * Configures the inherited article screen to offer exactly two article types, prizes then rules,
 * and re-subscribes the article handler for Otto.
 */
package com.bradara.predictor.fragments;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.event.ArticleEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Prizes and rules of the bracket predictor, third tab of BracketPredictorActivity.
 */
public class CupFragment extends ArticleFragment {

    @Override
    @Subscribe
    public void ArticleReceived(ArticleEvent event) {
        super.ArticleReceived(event);
    }

    @Override
    protected String getShareText() {
        return null;
    }

    @Override
    ArrayList<ArticleType> getArticleTypes() {
        // Insertion order sets the dropdown order, prizes first.
        ArrayList<ArticleType> types = new ArrayList<>();
        types.add(new ArticleType("prizes", getResources().getString(R.string.dropdown_prizes)));
        types.add(new ArticleType("rules", getResources().getString(R.string.dropdown_rules)));
        return types;
    }
}
