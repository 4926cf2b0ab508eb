/*
 * Shows the user's challenge link with copy and share buttons, and can offer a celebrity challenge
 * in a bottom sheet. onActivityCreated hides the sheet and requests user data. UserDataReceived
 * binds the link from the stored challenge code and, while the celebrity preference is still unset
 * (-1), requests a celebrity. ChallengeCelebrityReceived fills the sheet and wires its buttons,
 * and accepting sends challenge_accept, whose reply reaches ChallengeAccepted. Each step
 * overwrites the inherited pendingRequest, and every handler ignores events carrying another id,
 * so only the reply to the latest request is acted on.
 */
package com.bradara.predictor.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.BaseActivity;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.LogoutEvent;
import com.bradara.predictor.event.MatchEvent;
import com.bradara.predictor.event.ScoreEvent;
import com.bradara.predictor.ui.CircleTransform;
import com.bradara.predictor.util.AppHelper;

public class ChallengeShareFragment extends BaseShareFragment {
    /**
     * Bottom sheet holding the celebrity offer; looked up in onActivityCreated and reused by
     * ChallengeCelebrityReceived and its button listeners.
     */
    private View celebrityBlock;
    /**
     * Switches the celebrity sheet between hidden and expanded; it starts hidden.
     */
    private BottomSheetBehavior sheetBehavior;

    @Subscribe
    public void ChallengeAccepted(ScoreEvent event) {
        // A failed response, or one with challengeId 0, leaves the preference unchanged, so the offer can be
        // requested again, and stops the loader.
        if (pendingRequest == event.requestId && event.success && event.challengeId > 0) {
            // Value 1 marks the offer as settled, and UserDataReceived asks for a celebrity only
            // while the value is -1, so no further offer is requested.
            AppHelper.getAppPreferences(getContext()).edit().putInt("app_shared_pref_challenge_celebrity", 1).apply();
            // The loader stays on through this delay; after 4000 ms the current activity class is
            // opened again through BaseActivity.openActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached during the delay, so the activity is
                    // fetched and checked at run time rather than captured earlier.
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        ((BaseActivity) activity).openActivity(activity.getClass());
                    }
                }
            }, 4000);
        } else if (pendingRequest == event.requestId) {
            setLoading(false);
        }
    }

    @Subscribe
    public void ChallengeCelebrityReceived(final MatchEvent event) {
        if (pendingRequest == event.requestId) {
            // The loader stops for any matching reply, but the sheet is filled only on success
            // with a celebrity and a live view.
            setLoading(false);
            View view = getView();
            if (event.success && event.celebrity != null && view != null) {
                // 0 means the user has no challenge with this celebrity yet, so the offer is
                // shown; any other value stores 1 and the sheet stays hidden.
                if (event.celebrity.getUserHaveChallenge() == 0) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // The photo target is looked up on the fragment's root view, while the name is
                    // looked up inside celebrityBlock.
                    Picasso.with(getContext()).load(event.celebrity.getPhoto()).transform(new CircleTransform()).into((ImageView) view.findViewById(R.id.celebrity_icon));
                    ((TextView) celebrityBlock.findViewById(R.id.celebrity_name)).setText(event.celebrity.getName());
                    // Close only hides the sheet; the preference stays -1, so the next user data
                    // reply asks for a celebrity again.
                    celebrityBlock.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    });
                    // Dismiss stores 0, which is not -1, so no further celebrity request is made.
                    celebrityBlock.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            AppHelper.getAppPreferences(getContext()).edit().putInt("app_shared_pref_challenge_celebrity", 0).apply();
                        }
                    });
                    // Accept sends the challenge code captured from this event; its reply arrives
                    // as a ScoreEvent in ChallengeAccepted.
                    celebrityBlock.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            Bundle bundle = new Bundle();
                            bundle.putString("api.service.challenge_code", event.celebrity.getChallengeCode());
                            pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.challenge_accept", bundle);
                            setLoading(true);
                        }
                    });
                } else {
                    AppHelper.getAppPreferences(getContext()).edit().putInt("app_shared_pref_challenge_celebrity", 1).apply();
                }
            }
        }
    }

    @Subscribe
    public void UserDataReceived(LogoutEvent event) {
        if (pendingRequest == event.requestId) {
            View view = getView();
            // The loader and the link binding need the view; the celebrity check below runs even
            // without it.
            if (view != null) {
                setLoading(false);
                // The code comes from preferences, not from the event; when it is empty the link
                // text and both buttons are left unbound.
                String challengeCode = AppHelper.getAppPreferences(getContext()).getString("app_shared_prefs_challenge_code", "");
                if (!challengeCode.equals("")) {
                    final Context context = getContext();
                    // Built once here and captured by both click listeners, so copy and share hand
                    // out the same text.
                    final String link = AppHelper.getChallengeUrl(context, challengeCode);
                    ((TextView) view.findViewById(R.id.link)).setText(link);
                    view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clip label is the challenge title string; a short toast confirms
                            // the copy.
                            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.match_challenge_title), link));
                            Toast.makeText(getContext(), R.string.match_challenge_share_link_copied, Toast.LENGTH_SHORT).show();
                        }
                    });
                    view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppHelper.trackEvent(getContext(), "MatchPredictorChallengeFragment", "ShareChallengeLink", null);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                            // A chooser lets the user pick the target app on every share.
                            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.match_challenge_title)));
                        }
                    });
                }
            }
            // -1 is the default, so this holds only while neither dismiss, accept nor an existing
            // challenge has stored a value.
            if (AppHelper.getAppPreferences(getContext()).getInt("app_shared_pref_challenge_celebrity", -1) == -1) {
                pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.challenge_celebrity");
                setLoading(true);
            }
        }
    }

    @Override
    protected String getShareText() {
        return "MatchPredictorChallengeShare";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The sheet is hidden before any data arrives, and the user data request then starts the
        // chain that ends in UserDataReceived.
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            celebrityBlock = view.findViewById(R.id.celebrity_block);
            sheetBehavior = BottomSheetBehavior.from(this.celebrityBlock);
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        pendingRequest = ApiRequestService.enqueueRequest(getContext(), "api.service.userdata");
        AppHelper.loadBannerAd(view);
        setLoading(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_match_challenge_share, container, false);
    }
}
