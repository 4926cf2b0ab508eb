/*
 * Hosts the bracket share flow, one fragment at a time, under a shared title and subtitle.
 * onCreate picks the first fragment: a signed-in share screen when the intent carries an existing
 * extra or an MPS user is signed in, and a login screen otherwise. showFragment swaps fragments
 * into one frame under a fixed tag and copies their header text. Back navigation asks the current
 * fragment for its back fragment and returns to BracketPredictorActivity when there is none.
 */
package com.bradara.predictor.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.predictor.fragments.BaseFragment;
import com.bradara.predictor.fragments.BracketLoginFragment;
import com.bradara.predictor.fragments.SignedInShareFragment;
import com.bradara.predictor.util.AppHelper;

/**
 * Wrapper for the bracket stuff
 */
public class BracketPredictionShareActivity extends BaseActivity {

    private TextView titleView;
    private TextView subtitleView;

    /**
     * Only fragments that implement ShareContent are shown; any other fragment is ignored. Any
     * exception is swallowed, such as an IllegalStateException from committing after state is
     * saved, so the screen stays as it was.
     */
    private void showFragment(final Fragment fragment) {
        try {
            if (fragment instanceof ShareContent) {
                titleView.setText(getResources().getString(((ShareContent) fragment).getTitleResId()));
                subtitleView.setText(getResources().getString(((ShareContent) fragment).getSubtitleResId()));

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace without addToBackStack keeps no fragment history, so back navigation
                // relies on getBackFragment instead of the fragment manager.
                transaction.replace(R.id.frame, fragment, "fragment_bracket_prediction");
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.commit();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bracket_prediction_share;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Uses the same tag as showFragment, so it finds the fragment that is shown now.
        Fragment current = getSupportFragmentManager().findFragmentByTag("fragment_bracket_prediction");

        if (current != null && current instanceof ShareContent) {

            Fragment back = ((ShareContent) current).getBackFragment();

            if (back != null) {
                showFragment(back);
                return;
            }
        }

        // CLEAR_TOP returns to an existing BracketPredictorActivity by finishing the activities
        // above it, and finish closes this one as well.
        Intent intent = new Intent(this, BracketPredictorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close);
            // The close icon is tinted before it is set. Pressing it reaches onBackPressed through
            // the android.R.id.home case in onOptionsItemSelected.
            AppHelper.tintDrawable(getBaseContext(), drawable, R.color.colorCloseIcon);
            toolbar.setNavigationIcon(drawable);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // The title view id comes from the MPS SDK's resources, while the subtitle id comes from
        // the app's own resources.
        titleView = (TextView) findViewById(com.bradara.mps.sdk.R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);

        BaseFragment current = null;

        // Only the presence of the existing extra matters; its value is never read.
        if (getIntent().hasExtra("existing")) {
            current = new SignedInShareFragment();
        }

        if (current == null) {
            if (MPSApiClient.getCurrentUser() != null) {
                current = new SignedInShareFragment();
            } else {
                current = new BracketLoginFragment();
            }
        }

        showFragment(current);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }

    /**
     * Contract for fragments shown here: string resource ids for the title and subtitle, and the
     * fragment that back should return to, or null to fall back to the bracket screen.
     */
    public interface ShareContent {

        int getTitleResId();

        int getSubtitleResId();

        Fragment getBackFragment();
    }
}
