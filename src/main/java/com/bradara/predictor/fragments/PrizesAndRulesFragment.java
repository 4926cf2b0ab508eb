/*
 * Article screen offering two selectable articles, prizes and rules, that logs a screen view named
 * after whichever is selected each time an article arrives, then hands the event on to the base
 * handler.
 */
package com.bradara.predictor.fragments;

import com.squareup.otto.Subscribe;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.event.ArticleEvent;
import com.bradara.predictor.util.AppHelper;

import java.util.ArrayList;

public class PrizesAndRulesFragment extends ArticleFragment {

    @Override
    @Subscribe
    public void ArticleReceived(ArticleEvent event) {
        // The selected spinner position indexes articles; only the value match_prizes yields the
        // Prizes screen name, and any other value yields Rules.
        AppHelper.trackScreen(getContext(), articles.get(typeSpinner.getSelectedItemPosition()).value.equals("match_prizes") ?
                "MatchPredictorPrizesAndRulesFragment_Prizes" :
                "MatchPredictorPrizesAndRulesFragment_Rules", null);
        super.ArticleReceived(event);
    }

    @Override
    protected String getShareText() {
        return "MatchPredictorPrizesAndRulesFragment";
    }

    @Override
    ArrayList<ArticleType> getArticleTypes() {
        ArrayList<ArticleType> types = new ArrayList<>();
        types.add(new ArticleType("match_prizes", getResources().getString(R.string.dropdown_prizes)));
        types.add(new ArticleType("match_rules", getResources().getString(R.string.dropdown_rules)));
        return types;
    }
}
