package com.bradara.predictor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Match3 extends RealmObject {

    @Expose
    @SerializedName(value = "prediction_points")
    private PredictionPoints predictionPoints;

    @Expose
    @SerializedName(value = "home_team")
    private Team homeTeam;

    @Expose
    @SerializedName(value = "away_team")
    private Team awayTeam;

    @Expose
    @SerializedName(value = "match_friends")
    private RealmList<MatchFriend> matchFriends;

    @Expose
    @SerializedName(value = "most_popular_prediction")
    private MostPopularPrediction mostPopularPrediction;

    @Expose
    @SerializedName(value = "prediction")
    private Prediction2 prediction;

    public Match3() {
        // Lets the Realm proxy attach its object context.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }

    @Expose
    @SerializedName(value = "id")
    @PrimaryKey
    private int id;

    /**
     * Each field has a one-letter accessor pair that overrides the implemented interface. Getters
     * below read through these, not the fields, so a subclass such as the Realm proxy checked for
     * in the constructor can supply the value.
     */
    public int v() {
        return id;
    }

    /**
     * Several fields have no named getter and are read only by letter: the fg_feed ids (w, x, y,
     * z), reason_win (I), round (J), tournament_phase (K), season (L), date_time_ymd (D) and the
     * two pen-plus totals (T, U).
     */
    @Expose
    @SerializedName(value = "fg_feed_home_team_id")
    private int fgFeedHomeTeamId;

    public int w() {
        return fgFeedHomeTeamId;
    }

    @Expose
    @SerializedName(value = "fg_feed_away_team_id")
    private int fgFeedAwayTeamId;

    public int x() {
        return fgFeedAwayTeamId;
    }

    @Expose
    @SerializedName(value = "fg_feed_winner_team_id")
    private int fgFeedWinnerTeamId;

    public int y() {
        return fgFeedWinnerTeamId;
    }

    @Expose
    @SerializedName(value = "fg_feed_group_id")
    private int fgFeedGroupId;

    public int z() {
        return fgFeedGroupId;
    }

    @Expose
    @SerializedName(value = "matchday_id")
    private int matchdayId;

    public int A() {
        return matchdayId;
    }

    @Expose
    @SerializedName(value = "away_goals")
    private int awayGoals;

    public int B() {
        return awayGoals;
    }

    @Expose
    @SerializedName(value = "date_time")
    private int dateTime;

    public int C() {
        return dateTime;
    }

    @Expose
    @SerializedName(value = "date_time_ymd")
    private String dateTimeYmd;

    public String D() {
        return dateTimeYmd;
    }

    @Expose
    @SerializedName(value = "date_time_d_month")
    private String dateTimeDMonth;

    public String E() {
        return dateTimeDMonth;
    }

    @Expose
    @SerializedName(value = "date_time_h_m")
    private String dateTimeHM;

    public String F() {
        return dateTimeHM;
    }

    @Expose
    @SerializedName(value = "is_live")
    private boolean live;

    public boolean G() {
        return live;
    }

    @Expose
    @SerializedName(value = "home_goals")
    private int homeGoals;

    public int H() {
        return homeGoals;
    }

    @Expose
    @SerializedName(value = "reason_win")
    private int reasonWin;

    public int I() {
        return reasonWin;
    }

    @Expose
    @SerializedName(value = "fg_feed_round_id")
    private int fgFeedRoundId;

    public int J() {
        return fgFeedRoundId;
    }

    @Expose
    @SerializedName(value = "tournament_phase")
    private int tournamentPhase;

    public int K() {
        return tournamentPhase;
    }

    @Expose
    @SerializedName(value = "fg_predictor_season_id")
    private int fgPredictorSeasonId;

    public int L() {
        return fgPredictorSeasonId;
    }

    @Expose
    @SerializedName(value = "status")
    private int status;

    public int M() {
        return status;
    }

    /**
     * has_players and use_bonus_points are ints, while is_live and has_penalties are booleans.
     * Each JSON value has to match its field's type.
     */
    @Expose
    @SerializedName(value = "has_players")
    private int hasPlayers;

    public int N() {
        return hasPlayers;
    }

    @Expose
    @SerializedName(value = "available_at")
    private String availableAt;

    public String O() {
        return availableAt;
    }

    @Expose
    @SerializedName(value = "use_bonus_points")
    private int useBonusPoints;

    public int P() {
        return useBonusPoints;
    }

    @Expose
    @SerializedName(value = "has_penalties")
    private boolean hasPenalties;

    public boolean Q() {
        return hasPenalties;
    }

    @Expose
    @SerializedName(value = "home_pen_goals")
    private int homePenGoals;

    public int R() {
        return homePenGoals;
    }

    @Expose
    @SerializedName(value = "away_pen_goals")
    private int awayPenGoals;

    public int S() {
        return awayPenGoals;
    }

    /**
     * Kept as sent and never recomputed from homeGoals and homePenGoals, so it need not equal
     * their sum.
     */
    @Expose
    @SerializedName(value = "home_pen_plus_home_goals")
    private int homePenPlusHomeGoals;

    public int T() {
        return homePenPlusHomeGoals;
    }

    @Expose
    @SerializedName(value = "away_pen_plus_away_goals")
    private int awayPenPlusAwayGoals;

    public int U() {
        return awayPenPlusAwayGoals;
    }

    public Prediction2 V() {
        return prediction;
    }

    public PredictionPoints W() {
        return predictionPoints;
    }

    public Team X() {
        return homeTeam;
    }

    public Team Y() {
        return awayTeam;
    }

    /**
     * Returns the list without an element type. getMatchFriends presents it as
     * RealmList<MatchFriend>, so only MatchFriend elements belong in the list given to
     * a(RealmList).
     */
    public RealmList Z() {
        return matchFriends;
    }

    public MostPopularPrediction aa() {
        return mostPopularPrediction;
    }

    /**
     * Each named getter defers to its letter accessor, not the field, so it stays in line with any
     * proxy override.
     */
    public int getId() {
        return v();
    }

    public int getMatchdayId() {
        return A();
    }

    public int getAwayGoals() {
        return B();
    }

    public int getDateTime() {
        return C();
    }

    public String getDateTimeDMonth() {
        return E();
    }

    public String getDateTimeHM() {
        return F();
    }

    public boolean isLive() {
        return G();
    }

    public int getHomeGoals() {
        return H();
    }

    public int getStatus() {
        return M();
    }

    public int getHasPlayers() {
        return N();
    }

    public String getAvailableAt() {
        return O();
    }

    public int getUseBonusPoints() {
        return P();
    }

    public boolean isHasPenalties() {
        return Q();
    }

    public int getHomePenGoals() {
        return R();
    }

    public int getAwayPenGoals() {
        return S();
    }

    public Prediction2 getPrediction() {
        return V();
    }

    public PredictionPoints getPredictionPoints() {
        return W();
    }

    /**
     * Null when home_team or away_team is missing from the JSON.
     */
    public Team getHomeTeam() {
        return X();
    }

    public Team getAwayTeam() {
        return Y();
    }

    /**
     * Null when match_friends is missing from the JSON.
     */
    public RealmList<MatchFriend> getMatchFriends() {
        return Z();
    }

    public MostPopularPrediction getMostPopularPrediction() {
        return aa();
    }

    /**
     * Setters overload letters by parameter type. a(int) sets id, a(String) dateTimeYmd,
     * a(boolean) live, a(Team) the home team and b(Team) the away team. An argument of the wrong
     * type writes a different field without any error.
     */
    public void a(int i) {
        this.id = i;
    }

    public void b(int i) {
        this.fgFeedHomeTeamId = i;
    }

    public void c(int i) {
        this.fgFeedAwayTeamId = i;
    }

    public void d(int i) {
        this.fgFeedWinnerTeamId = i;
    }

    public void e(int i) {
        this.fgFeedGroupId = i;
    }

    public void f(int i) {
        this.matchdayId = i;
    }

    public void g(int i) {
        this.awayGoals = i;
    }

    public void h(int i) {
        this.dateTime = i;
    }

    public void a(String s) {
        this.dateTimeYmd = s;
    }

    public void b(String s) {
        this.dateTimeDMonth = s;
    }

    public void c(String s) {
        this.dateTimeHM = s;
    }

    public void a(boolean value) {
        this.live = value;
    }

    public void i(int i) {
        this.homeGoals = i;
    }

    public void j(int i) {
        this.reasonWin = i;
    }

    public void k(int i) {
        this.fgFeedRoundId = i;
    }

    public void l(int i) {
        this.tournamentPhase = i;
    }

    public void m(int i) {
        this.fgPredictorSeasonId = i;
    }

    public void n(int i) {
        this.status = i;
    }

    public void o(int i) {
        this.hasPlayers = i;
    }

    public void d(String s) {
        this.availableAt = s;
    }

    public void p(int i) {
        this.useBonusPoints = i;
    }

    public void b(boolean value) {
        this.hasPenalties = value;
    }

    public void q(int i) {
        this.homePenGoals = i;
    }

    public void r(int i) {
        this.awayPenGoals = i;
    }

    public void s(int i) {
        this.homePenPlusHomeGoals = i;
    }

    public void t(int i) {
        this.awayPenPlusAwayGoals = i;
    }

    /**
     * The only named setter. It goes through b(Prediction2) for the same reason the getters use
     * accessors.
     */
    public void setPrediction(Prediction2 prediction2) {
        this.b(prediction2);
    }

    public void b(Prediction2 prediction2) {
        this.prediction = prediction2;
    }

    public void a(PredictionPoints predictionPoints) {
        this.predictionPoints = predictionPoints;
    }

    public void a(Team team) {
        this.homeTeam = team;
    }

    public void b(Team team) {
        this.awayTeam = team;
    }

    public void a(RealmList matchFriends2) {
        this.matchFriends = matchFriends2;
    }

    public void a(MostPopularPrediction mostPopularPrediction2) {
        this.mostPopularPrediction = mostPopularPrediction2;
    }
}
