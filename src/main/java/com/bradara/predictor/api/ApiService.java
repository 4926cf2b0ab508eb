/*
 * Declares the backend's HTTP endpoints as Retrofit methods; ApiClient turns the interface into an
 * implementation whose requests carry the base URL, authorization header and Gson converter set up
 * there. Most paths begin with a language segment, and many take a season id, a uefa_user_id and
 * an anonymous hash. Each method returns an unexecuted Call that yields the matching response
 * wrapper. GET endpoints pass filters as query parameters, while the form-encoded POST endpoints
 * send their values as fields in the request body.
 */
package com.bradara.predictor.api;

import com.bradara.predictor.model.UserProfile2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    // GET init
    @GET("restapi/init")
    Call<CanPredictResponse> getInit();

    /**
     * For example getGroups("en", 3) requests "en/restapi/groups/3"; both values are path
     * segments, so neither can be left out.
     */
    @GET("{language}/restapi/groups/{fg_round_id}")
    Call<GroupsResponse> getGroups(@Path("language") String language,
                                   @Path("fg_round_id") int fg_round_id);

    /**
     * Three path segments follow the prefix: language, then the int match id, then the string
     * uefa_user_id, as in "en/matchrestapi/matchchallengefriends/12/abc".
     */
    @GET("{language}/matchrestapi/matchchallengefriends/{match_id}/{uefa_user_id}")
    Call<ItemsResponse> getChallengeFriends(@Path("language") String language,
                                            @Path("match_id") int match_id,
                                            @Path("uefa_user_id") String uefa_user_id);

    /**
     * Every filter is a query parameter. match_id, anonymous_hash, user_id, uefa_user_id and since
     * vanish from the URL when null. group_by_day, include_position, limit and offset are always
     * present.
     */
    @GET("{language}/matchrestapi/predictionpointhistory")
    Call<LeaderboardResponse> getMatchPredictionPointHistory(@Path("language") String language,
                                                             @Query("group_by_day") int group_by_day,
                                                             @Query("match_id") String match_id,
                                                             @Query("anonymous_hash") String anonymous_hash,
                                                             @Query("user_id") String user_id,
                                                             @Query("uefa_user_id") String uefa_user_id,
                                                             @Query("include_position") boolean include_position,
                                                             @Query("since") Long since,
                                                             @Query("limit") int limit,
                                                             @Query("offset") int offset);

    /**
     * The season id is a String path segment here, as in most of the season-scoped endpoints
     * below.
     */
    @GET("{language}/restapi/groupsstatistic/{season_id}")
    Call<StatisticListResponse> getGroupsStatistic(@Path("language") String language,
                                                   @Path("season_id") String season_id);

    /**
     * include_anonymous is an int, so it appears as a decimal number in the query string, unlike
     * the boolean flags elsewhere that appear as true or false.
     */
    @GET("{language}/restapi/predictionpointleaderboard/{season_id}")
    Call<LeaderboardPageResponse> getPredictionPointLeaderboard(@Path("language") String language,
                                                                @Path("season_id") String season_id,
                                                                @Query("include_anonymous") int include_anonymous,
                                                                @Query("limit") int limit,
                                                                @Query("offset") int offset);

    /**
     * leaderboard_type, matchday, limit and offset are all ints, so all four are always in the
     * query string.
     */
    @GET("{language}/matchrestapi/leaderboard/{season_id}")
    Call<LeaderboardPageResponse> getMatchLeaderboard(@Path("language") String language,
                                                      @Path("season_id") String season_id,
                                                      @Query("leaderboard_type") int leaderboard_type,
                                                      @Query("matchday") int matchday,
                                                      @Query("limit") int limit,
                                                      @Query("offset") int offset);

    /**
     * include_points is always sent; uefa_user_id, anonymous_hash and tzn are strings dropped when
     * null, so a caller can send just one of the two user identifiers.
     */
    @GET("{language}/matchrestapi/matchdays/{season_id}")
    Call<MatchdaysResponse> getMatchdays(@Path("language") String language,
                                         @Path("season_id") String season_id,
                                         @Query("include_points") int include_points,
                                         @Query("uefa_user_id") String uefa_user_id,
                                         @Query("anonymous_hash") String anonymous_hash,
                                         @Query("tzn") String tzn);

    /**
     * Five required path segments: language, season_id, the int matchday_id, shash and mhash.
     * show_teams is always in the query, and the two user identifiers only when non-null.
     */
    @GET("{language}/matchrestapi/synclive/{season_id}/{matchday_id}/{shash}/{mhash}")
    Call<SyncResponse> getSyncLive(@Path("language") String language,
                                   @Path("season_id") String season_id,
                                   @Path("matchday_id") int matchday_id,
                                   @Path("shash") String shash,
                                   @Path("mhash") String mhash,
                                   @Query("show_teams") boolean show_teams,
                                   @Query("uefa_user_id") String uefa_user_id,
                                   @Query("anonymous_hash") String anonymous_hash);

    /**
     * The seven boolean flags always appear as true or false, while uefa_user_id, anonymous_hash
     * and tzn are dropped when null; showMatchFriends is camelCase in the query name, unlike the
     * other keys.
     */
    @GET("{language}/matchrestapi/matches/{season_id}/{matchday_id}")
    Call<MatchesResponse> getMatches(@Path("language") String language,
                                     @Path("season_id") String season_id,
                                     @Path("matchday_id") int matchday_id,
                                     @Query("matchday_points") boolean matchday_points,
                                     @Query("show_teams") boolean show_teams,
                                     @Query("show_players") boolean show_players,
                                     @Query("show_most_popular_prediction") boolean show_most_popular_prediction,
                                     @Query("uefa_user_id") String uefa_user_id,
                                     @Query("anonymous_hash") String anonymous_hash,
                                     @Query("showMatchFriends") boolean showMatchFriends,
                                     @Query("count_max_points") boolean count_max_points,
                                     @Query("tzn") String tzn);

    /**
     * The UserProfile2 body is turned into JSON by the Gson converter configured in ApiClient, so
     * its field names follow that Gson instance.
     */
    @POST("{language}/matchrestapi/user/{uefa_user_id}")
    Call<ChallengeResponse> postUserData(@Path("language") String language,
                                         @Path("uefa_user_id") String uefa_user_id,
                                         @Body UserProfile2 userData);

    /**
     * The payload travels as a single form field named json holding an already serialized string,
     * not as a JSON request body, so the caller builds that string itself.
     */
    @FormUrlEncoded
    @POST("{language}/restapi/knockoutmobile/{season_id}")
    Call<MobileResponse> postKnockout(@Path("language") String language,
                                      @Path("season_id") String season_id,
                                      @Field("json") String json);

    /**
     * The league hash is a path segment, so a null hash fails before any request is sent; limit
     * and offset go in the query.
     */
    @GET("{language}/privateleaguerestapi/members/{uefa_user_id}/{private_league_hash}")
    Call<PagedItemsResponse> getLeagueMembers(@Path("language") String language,
                                              @Path("uefa_user_id") String uefa_user_id,
                                              @Path("private_league_hash") String privateLeagueHash,
                                              @Query("limit") int limit,
                                              @Query("offset") int offset);

    /**
     * Same paging parameters as getMatchLeaderboard plus uefa_user_id, which is omitted when null.
     */
    @GET("{language}/matchrestapi/friendsleaderboard/{season_id}")
    Call<LeaderboardPageResponse> getFriendsLeaderboard(@Path("language") String language,
                                                        @Path("season_id") String season_id,
                                                        @Query("uefa_user_id") String uefa_user_id,
                                                        @Query("leaderboard_type") int leaderboard_type,
                                                        @Query("matchday") int matchday,
                                                        @Query("limit") int limit,
                                                        @Query("offset") int offset);

    /**
     * All six int include flags are always in the query string. The two id strings are optional
     * and dropped when null.
     */
    @GET("{language}/restapi/predictionpoint")
    Call<PredictionPointResponse> getPredictionPoint(@Path("language") String language,
                                                     @Query("prediction_point_id") String prediction_point_id,
                                                     @Query("prediction_id") String prediction_id,
                                                     @Query("include_log") int include_log,
                                                     @Query("include_point") int include_point,
                                                     @Query("include_rules") int include_rules,
                                                     @Query("include_rules_log") int include_rules_log,
                                                     @Query("include_user_teams_objects") int include_user_teams_objects,
                                                     @Query("include_position") int include_position);

    /**
     * Here the user id is a path segment rather than a query value; show_public is always sent as
     * true or false.
     */
    @GET("{language}/privateleaguerestapi/userleagues/{season_id}/{uefa_user_id}")
    Call<LeagueListingResponse> getUserLeagues(@Path("language") String language,
                                               @Path("season_id") String season_id,
                                               @Path("uefa_user_id") String uefa_user_id,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset,
                                               @Query("show_public") boolean show_public
    );

    /**
     * since is a boxed Long, so null leaves it out, while group_by_day, limit and offset are
     * always sent.
     */
    @GET("{language}/restapi/predictionpointhistory")
    Call<HistoryResponse> getPredictionPointHistory(@Path("language") String language,
                                                    @Query("prediction_point_id") String prediction_point_id,
                                                    @Query("prediction_id") String prediction_id,
                                                    @Query("group_by_day") int group_by_day,
                                                    @Query("since") Long since,
                                                    @Query("limit") int limit,
                                                    @Query("offset") int offset);


    /**
     * Form-encoded POST with each prediction value as a field; every int and both booleans are
     * always in the body, while a null uefa_user_id, anonymous_hash, prediction_id or data is left
     * out.
     */
    @FormUrlEncoded
    @POST("{language}/matchrestapi/prediction")
    Call<PredictionResponse> postPrediction(
            @Path("language") String language,
            @Field("uefa_user_id") String uefa_user_id,
            @Field("anonymous_hash") String anonymous_hash,
            @Field("match_id") int match_id,
            @Field("prediction_id") String prediction_id,
            @Field("home_team_prediction") int home_team_prediction,
            @Field("away_team_prediction") int away_team_prediction,
            @Field("first_team_to_score_type") int first_team_to_score_type,
            @Field("first_team_to_score") int first_team_to_score,
            @Field("first_player_to_score_type") int first_player_to_score_type,
            @Field("first_player_to_score") int first_player_to_score,
            @Field("is_mobile") boolean is_mobile,
            @Field("count_max_points") boolean count_max_points,
            @Field("data") String data);

    /**
     * No language segment. The two hashes use distinct query names, so both can go in one request;
     * the reply wraps a Points object holding mpoints and bpoints.
     */
    @GET("restapi/points/{season_id}")
    Call<PointsResponse> getPoints(@Path("season_id") String season_id,
                                   @Query("uefa_user_id") String uefa_user_id,
                                   @Query("anonymous_hash_bpredictor") String anonymous_hash_bpredictor,
                                   @Query("anonymous_hash_mpredictor") String anonymous_hash_mpredictor);

    /**
     * top and bottom are ints and always sent, alongside leaderboard_type and matchday; user_id
     * and uefa_user_id drop out when null.
     */
    @GET("{language}/matchrestapi/predictionpointnearby/{season_id}")
    Call<LeaderboardPageResponse> getPredictionPointNearby(@Path("language") String language,
                                                           @Path("season_id") String season_id,
                                                           @Query("user_id") String user_id,
                                                           @Query("uefa_user_id") String uefa_user_id,
                                                           @Query("leaderboard_type") int leaderboard_type,
                                                           @Query("matchday") int matchday,
                                                           @Query("top") int top,
                                                           @Query("bottom") int bottom);

    /**
     * Like postKnockout, the data goes as a json string field, here with the two user identifiers
     * as further fields.
     */
    @FormUrlEncoded
    @POST("{language}/restapi/storemobile/{season_id}")
    Call<MobileResponse> postStore(@Path("language") String language,
                                   @Path("season_id") String season_id,
                                   @Field("uefa_user_id") String uefa_user_id,
                                   @Field("anonymous_hash") String anonymous_hash,
                                   @Field("json") String json);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * the base URL has. Language is a form field here instead of a path segment.
     */
    @FormUrlEncoded
    @POST("/restapi/registernotification/{season_id}")
    Call<CanPredictResponse> postRegisterNotification(@Path("season_id") String season_id,
                                                      @Field("language") String language,
                                                      @Field("token") String token,
                                                      @Field("anonymous_hash") String anonymous_hash,
                                                      @Field("user_id") String user_id,
                                                      @Field("uefa_user_id") String uefa_user_id,
                                                      @Field("platform") String platform);

    /**
     * return_predictions and remove are always sent as true or false; the match prediction id is a
     * required path segment.
     */
    @FormUrlEncoded
    @POST("{language}/matchrestapi/joker/{match_prediction_id}")
    Call<PredictionsResponse> postJoker(@Path("language") String language,
                                        @Path("match_prediction_id") String match_prediction_id,
                                        @Field("uefa_user_id") String uefa_user_id,
                                        @Field("anonymous_hash") String anonymous_hash,
                                        @Field("return_predictions") boolean return_predictions,
                                        @Field("remove") boolean remove);

    /**
     * The prediction id is a path segment, and both boolean flags always appear in the query.
     */
    @GET("{language}/matchrestapi/userscoresmatch/{prediction_id}")
    Call<UserScoresResponse> getUserScoresMatch(@Path("language") String language,
                                                @Path("prediction_id") String prediction_id,
                                                @Query("assoc_points") boolean assoc_points,
                                                @Query("exclude_zero") boolean exclude_zero);

    /**
     * The match id is an int path segment here, not a string.
     */
    @GET("{language}/matchrestapi/matchplayers/{match_id}")
    Call<PayloadResponse> getMatchPlayers(@Path("language") String language,
                                          @Path("match_id") int match_id);

    /**
     * Takes only language and article_type; getArticleForSeason below uses the matchrestapi path
     * and adds a season_id query.
     */
    @GET("{language}/restapi/article/{article_type}")
    Call<ArticleResponse> getArticle(@Path("language") String language,
                                     @Path("article_type") String article_type);

    /**
     * Not scoped to a season. include_anonymous, top and bottom are always sent, and
     * prediction_point_id is dropped when null.
     */
    @GET("{language}/restapi/predictionpointnearby")
    Call<LeaderboardPageResponse> getNearbyPredictionPoints(@Path("language") String language,
                                                            @Query("prediction_point_id") String prediction_point_id,
                                                            @Query("include_anonymous") int include_anonymous,
                                                            @Query("top") int top,
                                                            @Query("bottom") int bottom);

    /**
     * No language segment. The two identifiers are form fields, each left out of the body when
     * null.
     */
    @FormUrlEncoded
    @POST("restapi/delete/{season_id}")
    Call<CanPredictResponse> postDelete(@Path("season_id") String season_id,
                                        @Field("uefa_user_id") String uefa_user_id,
                                        @Field("anonymous_hash") String anonymous_hash);

    /**
     * Same query shape as getPredictionPointNearby, without user_id.
     */
    @GET("{language}/matchrestapi/friendsleaderboardnearby/{season_id}")
    Call<LeaderboardPageResponse> getFriendsLeaderboardNearby(@Path("language") String language,
                                                              @Path("season_id") String season_id,
                                                              @Query("uefa_user_id") String uefa_user_id,
                                                              @Query("leaderboard_type") int leaderboard_type,
                                                              @Query("matchday") int matchday,
                                                              @Query("top") int top,
                                                              @Query("bottom") int bottom);

    /**
     * GET counterpart of postStore: the same two identifiers, sent as optional query values, and
     * the same MobileResponse wrapper.
     */
    @GET("{language}/restapi/predictionmobile/{season_id}")
    Call<MobileResponse> getPredictionMobile(@Path("language") String language,
                                             @Path("season_id") String season_id,
                                             @Query("uefa_user_id") String uefa_user_id,
                                             @Query("anonymous_hash") String anonymous_hash);

    /**
     * action is a free-form string field; like the other three fields, it is dropped from the body
     * when null.
     */
    @FormUrlEncoded
    @POST("{language}/privateleaguerestapi/member")
    Call<FlagResponse> postLeagueMember(
            @Path("language") String language,
            @Field("uefa_user_id") String uefa_user_id,
            @Field("private_league_hash") String private_league_hash,
            @Field("private_league_member_hash") String private_league_member_hash,
            @Field("action") String action);

    /**
     * The leading slash resolves this path from the host root rather than the base URL's path. It
     * shares postUserData's path pattern and ChallengeResponse type.
     */
    @GET("/{language}/matchrestapi/userdata/{uefa_user_id}")
    Call<ChallengeResponse> getUserData(@Path("language") String language,
                                        @Path("uefa_user_id") String uefa_user_id);

    /**
     * season_id is a query value here, so it is omitted when null, unlike the path segment used by
     * most season-scoped calls.
     */
    @GET("{language}/matchrestapi/article/{article_type}")
    Call<ArticleResponse> getArticleForSeason(@Path("language") String language,
                                              @Path("article_type") String article_type,
                                              @Query("season_id") String season_id);

    /**
     * Three required path segments follow language, the last being the int type; matchday, limit
     * and offset are always in the query.
     */
    @GET("{language}/privateleaguerestapi/leaderboard/{private_league_hash}/{private_league_member_hash}/{type}")
    Call<LeaderboardPageResponse> getPrivateLeagueLeaderboard(@Path("language") String language,
                                                              @Path("private_league_hash") String private_league_hash,
                                                              @Path("private_league_member_hash") String private_league_member_hash,
                                                              @Path("type") int type,
                                                              @Query("matchday") int matchday,
                                                              @Query("limit") int limit,
                                                              @Query("offset") int offset);

    /**
     * The merge payload is a data string field sent alongside the two user identifiers.
     */
    @FormUrlEncoded
    @POST("{language}/matchrestapi/merge")
    Call<MergeTypeResponse> postMerge(@Path("language") String language,
                                      @Field("uefa_user_id") String uefa_user_id,
                                      @Field("anonymous_hash") String anonymous_hash,
                                      @Field("data") String data);

    /**
     * The code is a path segment, so Retrofit URL-encodes it and a null code fails before sending.
     */
    @GET("{language}/privateleaguerestapi/leaguebycode/{code}")
    Call<MessageResponse> getLeagueByCode(@Path("language") String language, @Path("code") String code);

    /**
     * The challenge id goes in the path while uefa_user_id travels as a form field.
     */
    @FormUrlEncoded
    @POST("{language}/matchrestapi/challengecancel/{challenge_id}")
    Call<FlagResponse> postChallengeCancel(
            @Path("language") String language,
            @Path("challenge_id") String challenge_id,
            @Field("uefa_user_id") String uefa_user_id);

    /**
     * Nearby variant of getPrivateLeagueLeaderboard, taking top and bottom instead of limit and
     * offset.
     */
    @GET("{language}/privateleaguerestapi/leaderboardnearby/{private_league_hash}/{private_league_member_hash}/{type}")
    Call<LeaderboardPageResponse> getPrivateLeagueLeaderboardNearby(@Path("language") String language,
                                                                    @Path("private_league_hash") String private_league_hash,
                                                                    @Path("private_league_member_hash") String private_league_member_hash,
                                                                    @Path("type") int type,
                                                                    @Query("matchday") int matchday,
                                                                    @Query("top") int top,
                                                                    @Query("bottom") int bottom);

    /**
     * DELETE request with no body; the two identifiers go in the query string and are dropped when
     * null.
     */
    @DELETE("{language}/matchrestapi/prediction/{prediction_id}")
    Call<FlagResponse> deletePrediction(
            @Path("language") String language,
            @Path("prediction_id") String prediction_id,
            @Query("uefa_user_id") String uefa_user_id,
            @Query("anonymous_hash") String anonymous_hash);

    /**
     * Both the challenge id and uefa_user_id are required path segments.
     */
    @GET("{language}/matchrestapi/challenge/{challenge_id}/{uefa_user_id}")
    Call<StatisticsResponse> getChallenge(@Path("language") String language,
                                          @Path("challenge_id") String challenge_id,
                                          @Path("uefa_user_id") String uefa_user_id);

    /**
     * challenge_code, season_id and uefa_user_id are all form fields; the reply is an IdResponse.
     */
    @FormUrlEncoded
    @POST("{language}/matchrestapi/challengeaccept")
    Call<IdResponse> postChallengeAccept(@Path("language") String language,
                                         @Field("season_id") String season_id,
                                         @Field("uefa_user_id") String uefa_user_id,
                                         @Field("challenge_code") String challenge_code);

    /**
     * season_id and uefa_user_id are both path segments here.
     */
    @GET("{language}/matchrestapi/challengecelebrity/{season_id}/{uefa_user_id}")
    Call<CelebrityResponse> getChallengeCelebrity(@Path("language") String language,
                                                  @Path("season_id") String season_id,
                                                  @Path("uefa_user_id") String uefa_user_id);

    /**
     * The league name is sent as a form field together with season_id and uefa_user_id.
     */
    @FormUrlEncoded
    @POST("{language}/privateleaguerestapi/create")
    Call<MessageResponse> postCreateLeague(@Path("language") String language,
                                           @Field("season_id") String season_id,
                                           @Field("uefa_user_id") String uefa_user_id,
                                           @Field("name") String name);

    /**
     * Both the user id and the league hash are required path segments.
     */
    @GET("{language}/privateleaguerestapi/league/{uefa_user_id}/{private_league_hash}")
    Call<LeagueUserResponse> getLeague(@Path("language") String language,
                                       @Path("uefa_user_id") String uefa_user_id,
                                       @Path("private_league_hash") String private_league_hash);

    /**
     * All three identifiers are form fields, each left out of the body when null.
     */
    @FormUrlEncoded
    @POST("{language}/privateleaguerestapi/delete")
    Call<FlagResponse> postDeleteLeague(@Path("language") String language,
                                        @Field("uefa_user_id") String uefa_user_id,
                                        @Field("private_league_hash") String private_league_hash,
                                        @Field("private_league_member_hash") String private_league_member_hash);

    /**
     * The template ends with a slash, so the request URL ends in "join/"; the code travels as a
     * form field.
     */
    @FormUrlEncoded
    @POST("{language}/privateleaguerestapi/join/")
    Call<MessageResponse> postJoinLeague(@Path("language") String language,
                                         @Field("uefa_user_id") String uefa_user_id,
                                         @Field("code") String code);
}
