/*
 * Holds two lookup tables for analytics. One maps screen, fragment and user-action keys to the
 * display names sent with tracking calls, and the other maps event labels to event tokens. Each
 * map is built on the first call to its getter, and that same instance is returned afterwards, so
 * all callers share it. A separate accessor exposes the match predictor activity class.
 */
package com.bradara.predictor.util;

import com.bradara.predictor.activities.MatchPredictorActivity;

import java.util.HashMap;

public final class AnalyticsConstants {


    /**
     * Stays null until getScreenNames first runs, and that method's null check is the only thing
     * that fills it.
     */
    private static HashMap<String, String> screenNames = null;
    /**
     * Follows the same lazy scheme, filled by getEventIds.
     */
    private static HashMap<String, String> eventIds = null;

    /**
     * Returns the activity's Class object rather than an instance.
     */
    public static Class getMatchPredictorActivity() {
        return MatchPredictorActivity.class;
    }


    // Maps screen and action keys to the names reported to analytics; built lazily.
    static HashMap<String, String> getScreenNames(){
        // The map is filled only while it is still null. Later calls skip this block and return
        // the same map, including any entries a caller has added to it since.
        if(screenNames==null) {
            screenNames = new HashMap<String, String>();
            // A get with a key that is not listed returns null, so a new screen needs an entry
            // here to have a reported name.
            screenNames.put("SplashActivity", "Splash");
            screenNames.put("MatchPredictorFragment", "Match Predictor");
            screenNames.put("ChallengeH2HActivity", "H2H Breakdown");
            screenNames.put("MatchPredictorFragmentByDay", "Match day");
            screenNames.put("MatchPredictorChallengeFragment", "Challenges");
            screenNames.put("MatchPredictorChallengeShare", "Challenge friends link");
            screenNames.put("MatchPredictorChallengeLeaderboard", "Friends leaderboard");
            screenNames.put("MatchPredictorLeaderboardFragment", "Global leaderboard");
            // This key is separate from MatchPredictorLeaderboardFragment and maps to a different
            // name.
            screenNames.put("MatchPredictorLeaderboardFragment1", "Leaderboards");
            screenNames.put("TermsAndConditions", "T&Cs");
            screenNames.put("PrivacyPolicy", "Privacy");
            // The prizes-and-rules fragment appears twice, told apart by the _Prizes and _Rules
            // suffixes.
            screenNames.put("MatchPredictorPrizesAndRulesFragment_Prizes", "Prizes");
            screenNames.put("MatchPredictorPrizesAndRulesFragment_Rules", "Rules");
            screenNames.put("MatchPointsBreakdownDialogFragment", "Match Points Breakdown");
            screenNames.put("MatchPointsHistoryBreakdownDialogFragment", "Points History");
            // From here the keys name user actions rather than screens, in the same map.
            screenNames.put("LoggedIn", "Login Successful");
            screenNames.put("LoggedOut", "Logout");
            screenNames.put("MatchPrediction", "Make prediction");
            screenNames.put("MatchBonusTeam", "Bonus points - First Team");
            screenNames.put("MatchBonusPlayer", "Bonus points - First player");
            screenNames.put("MatchJoker", "Joker");
            screenNames.put("ShareMatchCard", "Social sharing");
            screenNames.put("ChallengeThem", "Challenge them");
            screenNames.put("ShareChallengeLink", "Send Challenge - Share");
            screenNames.put("ChallengeAccepted", "Challenge accepted");
            screenNames.put("MatchPredictorLeaguesFragment", "Leagues landing");
            screenNames.put("MatchPredictorLeaguesLeaderboardFragment", "Leagues Leaderboard");
            screenNames.put("MatchPredictorLeaguesSettingsFragment", "Leagues Settings");
            screenNames.put("LeaguesCreate", "Leagues - Create");
            screenNames.put("LeaguesJoin", "Leagues - Join");
            screenNames.put("LeaguesDelete", "Leagues - Delete");
            screenNames.put("LeaguesRemove", "Leagues - Leave");
            screenNames.put("LeaguesJoined", "Leagues join link accepted");
            screenNames.put("LeaguesViewLeaderboard", "Leagues - View Leaderboard");
            screenNames.put("LeaguesSettings", "Leagues - Settings");
            screenNames.put("LeaguesInvite", "Leagues - Invite");
            screenNames.put("SplashPlayNow", "Splash \u2013 Play Now");
            screenNames.put("SplashLogin", "Splash \u2013 MPS Login");
        }

        return screenNames;
    }

    // Maps tracked event names to their analytics event tokens; built lazily.
    static HashMap<String, String> getEventIds(){
        if(eventIds==null) {
            eventIds = new HashMap<String, String>();
            // Most labels come in pairs, a plain one and one ending in " - Unique", each with its
            // own token. "New registration completed" has no Unique twin.
            eventIds.put("Leagues Created","EVENT_TOKEN_01");
            eventIds.put("Leagues Created - Unique", "EVENT_TOKEN_02");
            eventIds.put("Logged in users", "EVENT_TOKEN_03");
            eventIds.put("Logged in users - Unique", "EVENT_TOKEN_04");
            eventIds.put("Play as anonymous", "EVENT_TOKEN_05");
            eventIds.put("Play as anonymous - Unique", "EVENT_TOKEN_06");
            eventIds.put("Prediction saved by anonymous user", "EVENT_TOKEN_07");
            eventIds.put("Prediction saved by anonymous user - Unique", "EVENT_TOKEN_08");
            eventIds.put("Prediction saved by logged in user", "EVENT_TOKEN_09");
            eventIds.put("Prediction saved by logged in user - Unique", "EVENT_TOKEN_10");
            eventIds.put("Splash", "EVENT_TOKEN_11");
            eventIds.put("Splash - Unique", "EVENT_TOKEN_12");
            eventIds.put("Register now", "EVENT_TOKEN_13");
            eventIds.put("Register now - Unique","EVENT_TOKEN_14");
            eventIds.put("New registration completed","EVENT_TOKEN_15");
        }
        // Returns the shared map, and a label that is not listed gives null from get.
        return eventIds;
    }

}
