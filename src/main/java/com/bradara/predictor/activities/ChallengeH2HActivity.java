/*
 * Shows a head-to-head challenge between the signed-in user and one opponent. onCreate requests
 * the challenge by id. ChallengeReceived picks which side's statistics belong to the current user
 * and builds a list with a summary header, one card per match and a cancel footer.
 * ChallengeCanceled finishes the screen after a successful cancel. Both responses arrive as bus
 * events and are matched against the requestId stored when each request is enqueued, so only the
 * latest request is acted on. The adapter's holders read activity fields set in ChallengeReceived,
 * so the adapter is created only after those fields are filled.
 */
package com.bradara.predictor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.bradara.euro2016predictor.R;
import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.LoginEvent;
import com.bradara.predictor.event.ResetEvent;
import com.bradara.predictor.model.ChallengeUser;
import com.bradara.predictor.model.Match3;
import com.bradara.predictor.model.MatchPrediction;
import com.bradara.predictor.model.MatchRecord;
import com.bradara.predictor.model.MatchdayData;
import com.bradara.predictor.model.Prediction2;
import com.bradara.predictor.model.UserPrediction;
import com.bradara.predictor.model.UserSummary;
import com.bradara.predictor.ui.CircleTransform;
import com.bradara.predictor.ui.MatchCardStatusIcon;
import com.bradara.predictor.ui.SimpleDialogFragment;
import com.bradara.predictor.util.AppHelper;

import java.util.List;

public class ChallengeH2HActivity extends BaseActivity {

    /**
     * Id from the "challenge_id" extra, where 0 means missing. It is sent with both the load
     * request and the cancel request.
     */
    private int challengeId;
    private String opponentName;
    /**
     * Matchdays in display order; MatchCardViewHolder.bind walks them to map a list position to a
     * match.
     */
    private List<MatchdayData> matchDays;
    /**
     * Total matches from the challenge statistics. It sets the list length and the boundary
     * between match cards and the footer, and with 0 the list shows only the header and footer.
     */
    private int matchCount = 0;
    /**
     * Statistics of the signed-in user's side and of the other side. Both are chosen in
     * ChallengeReceived and read by the header and every match card.
     */
    private UserSummary myStats;
    private UserSummary opponentStats;
    /**
     * Celebrity profile of the challenge; when it is non-null, the header shows the celebrity
     * block.
     */
    private ChallengeUser challenge;
    /**
     * When true, a successful cancel also removes the stored "app_shared_pref_challenge_celebrity"
     * preference. It is only ever set to true, never reset.
     */
    private boolean hasCelebrity = false;

    /**
     * Handles the cancel response. It acts only on the event whose requestId matches the cancel
     * request; a failed cancel hides the loader and leaves the screen open. The
     * screen closes after 4000 ms with result code 0 and "result_challenge_canceled" set to true.
     * Back returns -1 with no extras, so the caller can tell the two apart.
     */
    @Subscribe
    public void ChallengeCanceled(ResetEvent event) {
        if (requestId == event.requestId && event.success) {
            if (hasCelebrity) {
                SharedPreferences preferences = AppHelper.getAppPreferences(getBaseContext());
                preferences.edit().remove("app_shared_pref_challenge_celebrity").apply();
            }
            // On success the loader is not hidden, so it stays up through the 4000 ms delay until
            // finish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("result_challenge_canceled", true);
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            }, 4000);
        } else if (requestId == event.requestId) {
            setLoaderVisible(false);
        }
    }

    /**
     * Handles the challenge data response. It needs the "opponent_name" extra in the launching
     * intent. On failure or a null challenge it behaves like back and returns -1.
     */
    @Subscribe
    public void ChallengeReceived(LoginEvent event) {
        if (requestId == event.requestId) {
            setLoaderVisible(false);
            if (event.success && event.challenge != null) {
                challenge = event.challenge.getCelebrityUser();
                if (challenge != null) {
                    hasCelebrity = true;
                }
                // getString falls back to "" when the extra is absent, but getExtras itself must
                // return a bundle.
                Bundle args = getIntent().getExtras();
                opponentName = args.getString("opponent_name", "");
                MatchRecord matchRecord = event.challenge.getStatistics();
                MPSUser mpsUser = MPSApiClient.getCurrentUser();
                // The inviter's numeric MPS id is compared as text with the current user's id, so
                // 1234 must equal "1234". When they match, the signed-in user is the inviter.
                if (mpsUser != null && String.valueOf(matchRecord.getUserInviter().getUserMpsId())
                        .equals(mpsUser.getUserId())) {
                    myStats = matchRecord.getUserInviter();
                    opponentStats  = matchRecord.getUserOpponent();
                }
                // Runs when the id check was skipped or did not match; the signed-in user is then
                // treated as the opponent side.
                if (myStats == null || opponentStats == null) {
                    myStats = matchRecord.getUserOpponent();
                    opponentStats  = matchRecord.getUserInviter();
                }
                matchDays = event.challenge.getMatchdays();
                // Same statistics object as matchRecord above; this count drives getItemCount and
                // getItemViewType.
                matchCount = event.challenge.getStatistics().getTotalMatches();

                // Built only after every field above is set, because its holders read them while
                // binding.
                ChallengeMatchAdapter adapter = new ChallengeMatchAdapter();
                final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setHasFixedSize(true);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Once the list is idle, requesting layout makes each card's global
                        // layout listener run again, so a badge still marked INVISIBLE gets
                        // placed.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Re-layout cards whose "excellent" badge is still waiting to be positioned
                            for (int i=0; i<=layoutManager.getChildCount(); i++) {
                                // getChildAt returns null for an index with no child, and the
                                // check below skips it.
                                View view = layoutManager.getChildAt(i);
                                if (view != null) {
                                    View excellent = view.findViewById(R.id.excellent);
                                    if (excellent != null && excellent.getVisibility() == View.INVISIBLE) {
                                        view.requestLayout();
                                    }
                                }

                            }
                        }
                    }
                });
            } else {
                onBackPressed();
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_challenge_h2h;
    }

    @Override
    protected String getScreenName() {
        return "ChallengeH2HActivity";
    }

    /**
     * Lists one header at position 0, match cards at positions 1 to matchCount, and a cancel
     * footer at matchCount + 1. Holders are inner classes that read the activity's fields
     * directly.
     */
    class ChallengeMatchAdapter extends RecyclerView.Adapter {

        final int blackColor;
        final int predictedColor;

        /**
         * Colors are resolved once here and reused for every card rather than on each bind.
         */
        ChallengeMatchAdapter() {
            super();
            Context context = getBaseContext();
            blackColor = ContextCompat.getColor(context, R.color.colorBlack);
            predictedColor = ContextCompat.getColor(context, R.color.colorMatchPredicted);
        }

        /**
         * With no matchdays or a zero count, only the header and footer are listed.
         */
        private boolean hasNoData() {
            return matchDays == null || matchCount == 0;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View types are 1 for the header, 2 for the footer and anything else for a match
            // card; these must agree with getItemViewType.
            switch (viewType) {
                case 1:
                    View celebrityView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.h2h_header, parent, false);
                    holder = new CelebrityViewHolder(celebrityView);
                    break;
                case 2:
                    View cancelView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.h2h_footer, parent, false);
                    holder = new CancelViewHolder(cancelView);
                    break;
                default:
                    View cardView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.card_match_challenge, parent, false);
                    holder = new MatchCardViewHolder(cardView);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) baseViewHolder;
            viewHolder.bind(position);
        }

        @Override
        public int getItemViewType(int position) {
            // With matchCount 3 the types by position are 0 → 1, 1 to 3 → 0, and 4 → 2. With
            // matchCount 0, position 1 already exceeds it and is the footer.
            if (position == 0) {
                return 1;
            } else if (position > matchCount) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows hold the header and footer, so matchCount 5 gives 7 items.
            return hasNoData() ? 2 : matchCount + 2;
        }

        /**
         * Common holder type so onBindViewHolder can delegate by position without knowing the row
         * kind.
         */
        abstract class BaseViewHolder extends RecyclerView.ViewHolder {

            public BaseViewHolder(View itemView) {
                super(itemView);
            }

            public abstract void bind(int pos);
        }

        /**
         * Header row with an optional celebrity block, both sides' wins and points, and the total
         * match count.
         */
        class CelebrityViewHolder extends BaseViewHolder {

            final View celebrityBlock;
            final TextView celebrityName;
            final TextView celebrityBio;
            final TextView wins;
            final TextView points;
            final TextView opponentNameView;
            final TextView opponentWins;
            final TextView opponentPoints;
            final TextView totalMatches;

            public CelebrityViewHolder(View itemView) {
                super(itemView);
                this.celebrityBlock = itemView.findViewById(R.id.celebrity_block);

                this.celebrityName = (TextView) itemView.findViewById(R.id.celebrity_name);
                this.celebrityBio = (TextView) itemView.findViewById(R.id.celebrity_bio);
                this.wins = (TextView) itemView.findViewById(R.id.wins);
                this.points = (TextView) itemView.findViewById(R.id.points);

                this.opponentNameView = (TextView) itemView.findViewById(R.id.opponent_name);
                this.opponentWins = (TextView) itemView.findViewById(R.id.opponent_wins);
                this.opponentPoints = (TextView) itemView.findViewById(R.id.opponent_points);
                this.totalMatches = (TextView) itemView.findViewById(R.id.total_matches);
            }

            @Override
            public void bind(int pos) {

                // With a celebrity but no celebrity block in the layout, the block is left
                // untouched.
                if (hasCelebrity) {
                    if (celebrityBlock != null) {
                        // Picasso loads the photo asynchronously and crops it to a circle through
                        // CircleTransform.
                        Picasso.with(ChallengeH2HActivity.this)
                                .load(challenge.getPhoto())
                                .transform(new CircleTransform())
                                .into((ImageView) itemView.findViewById(R.id.celebrity_icon));
                        celebrityName.setText(AppHelper.toSpanned(challenge.getNameDetails()));
                        celebrityBio.setText(challenge.getUserDescription());
                        celebrityBlock.setVisibility(View.VISIBLE);
                    }
                } else {
                    celebrityBlock.setVisibility(View.GONE);

                }

                // myStats and opponentStats are assigned in ChallengeReceived before this adapter
                // is created.
                wins.setText(String.valueOf(myStats.getWins()));
                points.setText(String.valueOf(myStats.getPoints()));

                opponentNameView.setText(opponentName);
                opponentWins.setText(String.valueOf(opponentStats.getWins()));
                opponentPoints.setText(String.valueOf(opponentStats.getPoints()));
                // The total shown is the formatted matchCount, not a count of bound cards.
                totalMatches.setText(getResources().getString(R.string.match_challenge_2h2_total_matches,
                        String.valueOf(matchCount)));
            }
        }

        /**
         * Footer row holding an underlined link that asks for confirmation and then sends a cancel
         * request.
         */
        class CancelViewHolder extends BaseViewHolder {

            final TextView cancelButton;

            public CancelViewHolder(View itemView) {
                super(itemView);
                this.cancelButton = (TextView) itemView.findViewById(R.id.cancel);
            }

            @Override
            public void bind(int pos) {
                // OR-ing in the flag keeps any existing paint flags, and repeated binds leave it
                // unchanged.
                cancelButton.setPaintFlags(cancelButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                cancelButton.setText(getResources()
                        .getString(R.string.match_challenge_2h2_cancel, opponentName));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The neutral button only closes the dialog; the positive button sends the
                        // cancel request.
                        SimpleDialogFragment.create(ChallengeH2HActivity.this)
                                .setMessage(R.string.match_challenge_2h2_cancel_message)
                                .setTitle(R.string.match_challenge_2h2_cancel_title)
                                .setNeutralButton(R.string.match_challenge_2h2_cancel_dismiss,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(R.string.match_challenge_2h2_cancel_remove,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Storing the new requestId lets ChallengeCanceled
                                                // react to this request's ResetEvent, and
                                                // ChallengeReceived then ignores events carrying the
                                                // earlier load request's id.
                                                setLoaderVisible(true);
                                                Bundle bundle = new Bundle();
                                                // The id goes out as a string under the same key the
                                                // load request uses.
                                                bundle.putString("api.service.challenge_id",
                                                        String.valueOf(challengeId));
                                                requestId = ApiRequestService.enqueueRequest(
                                                        ChallengeH2HActivity.this,
                                                        "api.service.challenge_cancel", bundle);
                                            }
                                        })
                                .showDialog();
                    }
                });
            }
        }

        /**
         * Card for one match showing the real score, both players' predictions and points, an
         * optional matchday label, a share button and the "excellent" badge.
         */
        class MatchCardViewHolder extends BaseViewHolder {

            final Context context = ChallengeH2HActivity.this;
            final TextView matchday;
            final TextView homeTeamName;
            final TextView awayTeamName;
            final ImageView homeTeamIcon;
            final ImageView awayTeamIcon;
            final TextView scoreHomeTeam;
            final TextView scoreAwayTeam;
            final TextView predictedScoreHome;
            final TextView predictedScoreAway;
            final TextView predictedScoreDash;
            final TextView predictionScore;
            final TextView opponentNameText;
            final TextView opponentScoreHome;
            final TextView opponentScoreAway;
            final TextView opponentMatchPoints;
            final View predictedScoreView;
            final MatchCardStatusIcon statusIcon;
            final View scoreView;
            final TextView time;
            final View shareButton;
            final View excellentView;

            public MatchCardViewHolder(View itemView) {
                super(itemView);

                this.matchday = (TextView) itemView.findViewById(R.id.matchday);
                this.scoreView = itemView.findViewById(R.id.score);
                this.time = (TextView) itemView.findViewById(com.bradara.mps.sdk.R.id.time);
                this.shareButton = itemView.findViewById(R.id.share);
                this.homeTeamName = (TextView) itemView.findViewById(R.id.home_team_name);
                this.awayTeamName = (TextView) itemView.findViewById(R.id.away_team_name);
                this.homeTeamIcon = (ImageView) itemView.findViewById(R.id.home_team_icon);
                this.awayTeamIcon = (ImageView) itemView.findViewById(R.id.away_team_icon);
                this.scoreHomeTeam = (TextView) itemView.findViewById(R.id.score_home_team);
                this.scoreAwayTeam = (TextView) itemView.findViewById(R.id.score_away_team);
                this.predictedScoreHome = (TextView) itemView.findViewById(R.id.predicted_score_home);
                this.predictedScoreAway = (TextView) itemView.findViewById(R.id.predicted_score_away);
                this.predictedScoreDash = (TextView) itemView.findViewById(R.id.predicted_score_dash);
                this.predictionScore = (TextView) itemView.findViewById(R.id.prediction_score);
                this.opponentNameText = (TextView) itemView.findViewById(R.id.opponent_name);
                this.opponentScoreHome = (TextView) itemView.findViewById(R.id.opponent_score_home);
                this.opponentScoreAway = (TextView) itemView.findViewById(R.id.opponent_score_away);
                this.opponentMatchPoints = (TextView) itemView.findViewById(R.id.opponent_match_points);
                this.predictedScoreView = itemView.findViewById(R.id.predicted_score);
                this.statusIcon = (MatchCardStatusIcon) itemView.findViewById(R.id.predicted_score_status);
                this.excellentView = itemView.findViewById(R.id.excellent);

                statusIcon.setState(1);

                // Once laid out, place the "excellent" badge just above the status icon
                excellentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Only a badge that bind left INVISIBLE is placed. Setting it
                                // VISIBLE below makes later layouts skip it until the next bind.
                                if (excellentView.getVisibility() == View.INVISIBLE) {
                                    // Walks up from the status icon's parent, adding each
                                    // ancestor's left and top, until it reaches the view whose id
                                    // equals the badge parent's id. x and y then hold the icon's
                                    // position within the badge's parent, so that parent must be
                                    // such an ancestor.
                                    View statusRowView = (View) statusIcon.getParent();
                                    int statusParentId = ((View) excellentView.getParent()).getId();

                                    int x = statusIcon.getLeft();
                                    int y = statusIcon.getTop();
                                    while (statusParentId != statusRowView.getId()) {
                                        x += statusRowView.getLeft();
                                        y += statusRowView.getTop();
                                        statusRowView = (View) statusRowView.getParent();
                                    }
                                    // The badge's right edge lands 15 dp right of the icon's
                                    // centre and its bottom 3 dp above the icon's top. For
                                    // example, icon left 200 px, icon width 40, badge width 100
                                    // and 15 dp = 45 px give x = 200 − 100 + 20 + 45 = 165.
                                    excellentView.setX(x - excellentView.getWidth()
                                            + statusIcon.getWidth() / 2 + AppHelper.dipToPx(context, 15));
                                    excellentView.setY(y - excellentView.getHeight() - AppHelper.dipToPx(context, 3));
                                    excellentView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }

            /**
             * The stored Prediction2 is looked up in Realm at click time, not at bind time; if
             * none is found, the click does nothing.
             */
            private void setupShare(final MatchPrediction matchPrediction) {
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Prediction2 prediction = realm.where(Prediction2.class)
                                .equalTo("id", matchPrediction.getPredictionId()).findFirst();
                        if (prediction != null) {
                            AppHelper.trackEvent(getBaseContext(), "ChallengeH2HActivity", "ShareMatchCard",
                                    AppHelper.singleMap("matchname", matchPrediction.getFgFeedHomeTeam().getTeamCode() + "-" +
                                            matchPrediction.getFgFeedAwayTeam().getTeamCode()));
                            // The share text is the share string, a space, then the match URL
                            // built from the stored prediction's id.
                            String shareBody = getResources().getString(R.string.match_prediction_share) + " " +
                                    AppHelper.getMatchShareUrl(ChallengeH2HActivity.this, prediction.getId());
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(i, getResources().getText(R.string.match_prediction_share)));
                        }
                    }
                });
            }

            @Override
            public void bind(int pos) {
                // Position 0 is the header; find the match at this position across all matchdays
                int count = pos - 1;
                String label = "";
                MatchPrediction prediction = null;
                // Subtracts each matchday's size until count falls inside one. With sizes 3 and 2,
                // pos 4 gives count 3, which passes the first day and becomes 0 in the second, so
                // this card shows that day's name; pos 5 lands on index 1 there and gets no label.
                for (MatchdayData matchday : matchDays) {
                    List<MatchPrediction> predictionList = matchday.getMatches();
                    int size = predictionList.size();
                    if (count < size) {
                        if (count == 0) {
                            label = matchday.getMatchday().getName();
                        }
                        prediction = predictionList.get(count);
                        break;
                    } else {
                        count -= size;
                    }
                }

                // A position past every matchday leaves prediction null, so nothing below updates
                // the view.
                if (prediction != null) {
                    UserPrediction myPrediction = null;
                    UserPrediction opponentPrediction = null;
                    // The "me" side follows myStats, so it agrees with the side the header chose.
                    if (prediction.getUserInviter().getUserId() == myStats.getUserId()) {
                        myPrediction = prediction.getUserInviter();
                        opponentPrediction = prediction.getUserOpponent();
                    } else {
                        myPrediction = prediction.getUserOpponent();
                        opponentPrediction = prediction.getUserInviter();
                    }

                    // Only the first card of each matchday gets a label. Other cards hide it,
                    // which also clears a label left on a recycled view.
                    if (!label.equals("")) {
                        matchday.setText(label);
                        matchday.setVisibility(View.VISIBLE);
                    } else {
                        matchday.setVisibility(View.GONE);
                    }

                    String scoreLabel = getResources().getString(R.string.match_final_score);
                    // Status 3 switches to the live score label and the live background; other
                    // cards clear it, as a recycled card may have had it.
                    if (prediction.getStatus() == 3) {
                        scoreLabel = getResources().getString(R.string.match_live_score);
                        scoreView.setBackgroundResource(R.drawable.bg_match_score_live);
                    } else {
                        scoreView.setBackgroundResource(0);
                    }
                    // The stored Match3 with the same id supplies penalty goals when present; 4
                    // and 3 append " (4 - 3)" to the label.
                    Match3 match = realm.where(Match3.class)
                            .equalTo("id", prediction.getId()).findFirst();
                    if (match != null && match.isHasPenalties()) {
                        scoreLabel += " (" + String.valueOf(match.getHomePenGoals()) +
                                " - " + String.valueOf(match.getAwayPenGoals()) + ")";
                    }
                    time.setText(scoreLabel);

                    // The share listener is replaced on every bind so a recycled card shares its
                    // current match.
                    setupShare(prediction);

                    homeTeamName.setText(prediction.getFgFeedHomeTeam().getTeamCode());
                    awayTeamName.setText(prediction.getFgFeedAwayTeam().getTeamCode());
                    Picasso.with(context)
                            .load(prediction.getFgFeedHomeTeam().getTeamLogo240Image())
                            .into(homeTeamIcon);
                    Picasso.with(context)
                            .load(prediction.getFgFeedAwayTeam().getTeamLogo240Image())
                            .into(awayTeamIcon);
                    scoreHomeTeam.setText(String.valueOf(prediction.getHomeGoals()));
                    scoreAwayTeam.setText(String.valueOf(prediction.getAwayGoals()));

                    predictedScoreHome.setText(String.valueOf(myPrediction.getHomeTeamPrediction()));
                    predictedScoreAway.setText(String.valueOf(myPrediction.getAwayTeamPrediction()));
                    predictionScore.setText(String.valueOf(myPrediction.getPoints()));
                    opponentNameText.setText(opponentPrediction.getScreenName());
                    opponentScoreHome.setText(String.valueOf(opponentPrediction.getHomeTeamPrediction()));
                    opponentScoreAway.setText(String.valueOf(opponentPrediction.getAwayTeamPrediction()));
                    opponentMatchPoints.setText(String.valueOf(opponentPrediction.getPoints()));

                    // The defaults give the plain row; excellent == 1 switches to the finished
                    // background and the predicted color.
                    int backgroundId = R.drawable.bg_match_score_row;
                    int textColor = blackColor;
                    if (prediction.getExcelent() == 1) {
                        backgroundId = R.drawable.bg_match_score_row_finished;
                        textColor = predictedColor;
                        statusIcon.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than VISIBLE lets the layout listener measure and place
                        // the badge before it shows. The scroll listener re-requests layout for
                        // any badge still INVISIBLE.
                        excellentView.setVisibility(View.INVISIBLE);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                        excellentView.setVisibility(View.GONE);
                    }
                    predictedScoreView.setBackgroundResource(backgroundId);
                    predictedScoreHome.setTextColor(textColor);
                    predictedScoreAway.setTextColor(textColor);
                    predictedScoreDash.setTextColor(textColor);
                }
            }
        }
    }

    /**
     * Also reached from the Up button and from a failed load, so all three end with the same
     * result.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // A missing or zero id finishes with RESULT_CANCELED and no extra, unlike a successful
        // cancel, which also sets "result_challenge_canceled".
        Bundle args = getIntent().getExtras();
        challengeId = args.getInt("challenge_id", 0);
        if (challengeId == 0) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }

        // The loader stays visible until ChallengeReceived handles the LoginEvent with the
        // matching id.
        setLoaderVisible(true);
        Bundle bundle = new Bundle();
        bundle.putString("api.service.challenge_id", String.valueOf(challengeId));
        // The stored requestId lets ChallengeReceived pick out its own response.
        requestId = ApiRequestService.enqueueRequest(this, "api.service.challenge", bundle);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
