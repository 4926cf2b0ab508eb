/*
 * Stand-in for the game server (not the real server). A small HTTP server on 127.0.0.1, port 8090
 * by default, that answers every endpoint of com.bradara.predictor.api.ApiService with the JSON the
 * app's models read. Each start() loads the tournament from game_server_fixtures.json
 * (src/main/resources): season, rounds, matches, teams, players, groups, articles, a few players
 * with their predictions, brackets, a challenge and leagues. What the app posts (match predictions,
 * jokers, bonus picks, brackets, leagues, challenges, user data) is kept in memory, and points,
 * standings, leaderboards, challenges and league membership are computed from what is held.
 * playMatch stands in for the live results feed. Tests call start() and stop(); main() runs it.
 */
package stubs.game;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameServer {
    public static final int DEFAULT_PORT = 8090;

    private static final String[] STANDARD = {"correct_result", "perfect_score", "total_number_goals", "winning_margin"};
    private static final String[] BONUS = {"first_team_score", "first_player_score"};
    private static final String[] POSITIONS = {"", "Goalkeeper", "Defender", "Midfielder", "Forward"};

    private final Gson gson = new Gson();
    private final int port;
    private HttpServer http;

    private Fixtures fx;
    private final Map<Integer, Team> teams = new LinkedHashMap<>();
    private final Map<Integer, Player> players = new LinkedHashMap<>();
    private final Map<Integer, Round> rounds = new LinkedHashMap<>();
    private final Map<Integer, Game> games = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Pick> picks = new LinkedHashMap<>();
    private final Map<Integer, Bracket> brackets = new LinkedHashMap<>();
    private final Map<String, League> leagues = new LinkedHashMap<>();
    private int nextUser;
    private int nextPick;
    private int nextBracket;
    private int nextChallenge;

    public GameServer() {
        this(DEFAULT_PORT);
    }

    public GameServer(int port) {
        this.port = port;
    }

    public static void main(String[] args) throws IOException {
        new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT).start();
    }

    /** Loads the fixtures afresh and starts answering on 127.0.0.1. */
    public synchronized void start() throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /**
     * The results feed: sets a match's score and first goalscorer (a player id, 0 when nobody has
     * scored), as live or as finished.
     */
    public synchronized void playMatch(int matchId, int homeGoals, int awayGoals, int firstScorer, boolean finished) {
        Game g = games.get(matchId);
        if (g == null) {
            throw new IllegalArgumentException("No match " + matchId);
        }
        g.homeGoals = homeGoals;
        g.awayGoals = awayGoals;
        g.firstScorer = firstScorer;
        g.status = finished ? 0 : 3;
    }

    /** The push token registered for the player with this accounts id, null when none is. */
    public synchronized String pushToken(String uefaUserId) {
        for (User u : users.values()) {
            if (uefaUserId.equals(u.uefaUserId)) return u.token;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Held data

    private static final class Fixtures {
        Season season;
        Map<String, Integer> matchPoints;
        Map<String, Integer> bracketPoints;
        List<Round> rounds;
        List<List<String>> knockout;
        List<Team> teams;
        List<Group> groups;
        List<Game> matches;
        List<Player> players;
        List<User> users;
        List<Pick> predictions;
        List<Bracket> brackets;
        List<Challenge> challenges;
        List<League> leagues;
        Map<String, JsonObject> articles;
    }

    private static final class Season {
        String id;
        int fgRoundId;
        boolean canPredict;
    }

    private static final class Round {
        int id;
        String name;
        int start;
        int end;
        boolean predictable;
    }

    private static final class Team {
        int id;
        String name;
        String code;
        String country;
    }

    private static final class Group {
        String id;
        String name;
        List<Integer> teams;
    }

    private static final class Game {
        int id;
        int round;
        String group;
        /** A knockout match's place in the tree (stage 1 the round of 16); 0 for group matches. */
        int stage;
        int nr;
        int home;
        int away;
        int kickoff;
        int status;
        int homeGoals;
        int awayGoals;
        int firstScorer;
    }

    private static final class Player {
        int id;
        int team;
        int bib;
        String position;
        String name;
        String surname;
    }

    private static final class Celebrity {
        String nameDetails;
        String description;
        String photo;
    }

    private static final class User {
        int id;
        String uefaUserId;
        String hash;
        String screenName;
        String firstName;
        String lastName;
        String challengeCode;
        String token;
        Celebrity celebrity;
        boolean registered;
    }

    private static final class Pick {
        String id;
        int user;
        int match;
        int home;
        int away;
        int joker;
        int firstTeamType;
        int firstTeam;
        int firstPlayerType;
        int firstPlayer;
        int created;
        int updated;
    }

    private static final class Slot {
        int stage;
        int nr;
        int team1;
        int team2;
        int winner;
        JsonElement result;
    }

    private static final class Bracket {
        String id;
        String pointId;
        int user;
        String hash;
        Map<String, List<Integer>> groups = new HashMap<>();
        List<Integer> thirdPlace = new ArrayList<>();
        List<Slot> slots = new ArrayList<>();
    }

    private static final class Challenge {
        int id;
        int inviter;
        int opponent;
    }

    private static final class Member {
        final String hash;
        final int user;
        boolean active = true;

        Member(String hash, int user) {
            this.hash = hash;
            this.user = user;
        }
    }

    private static final class League {
        String name;
        String code;
        String hash;
        int type;
        int owner;
        List<Integer> members;
        transient List<Member> roster;
    }

    private void load() throws IOException {
        InputStream in = GameServer.class.getResourceAsStream("/game_server_fixtures.json");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            fx = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(reader, Fixtures.class);
        }
        teams.clear();
        players.clear();
        rounds.clear();
        games.clear();
        users.clear();
        picks.clear();
        brackets.clear();
        leagues.clear();
        for (Team t : fx.teams) teams.put(t.id, t);
        for (Player p : fx.players) players.put(p.id, p);
        for (Round r : fx.rounds) rounds.put(r.id, r);
        for (Game g : fx.matches) games.put(g.id, g);
        nextUser = 0;
        for (User u : fx.users) {
            u.registered = true;
            users.put(u.id, u);
            nextUser = Math.max(nextUser, u.id);
        }
        nextUser++;
        nextPick = 1;
        for (Pick p : fx.predictions) {
            p.id = String.valueOf(nextPick++);
            p.created = p.updated = games.get(p.match).kickoff - 86400;
            picks.put(p.id, p);
        }
        nextBracket = 1;
        for (Bracket b : fx.brackets) {
            b.id = "B" + nextBracket;
            b.pointId = "P" + nextBracket++;
            b.slots = knockout(b);
            brackets.put(b.user, b);
        }
        nextChallenge = 1;
        for (Challenge c : fx.challenges) nextChallenge = Math.max(nextChallenge, c.id + 1);
        for (League l : fx.leagues) {
            l.roster = new ArrayList<>();
            if (l.members != null) {
                for (int id : l.members) l.roster.add(new Member(hex(), id));
            }
            leagues.put(l.hash, l);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP

    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static void require(boolean condition, String message) {
        if (!condition) {
            throw new Refused(message);
        }
    }

    /** One request: its method, the path after the {language} prefix, and query and form values. */
    private static final class Req {
        final String route;
        final List<String> args = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        String body = "";

        Req(HttpExchange ex) throws IOException {
            List<String> path = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) path.add(s);
            }
            if (!path.isEmpty() && !path.get(0).endsWith("restapi")) {
                path.remove(0);
            }
            route = ex.getRequestMethod() + " " + (path.size() < 2 ? "" : path.get(0) + "/" + path.get(1));
            if (path.size() > 2) args.addAll(path.subList(2, path.size()));
            parse(ex.getRequestURI().getRawQuery());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(text);
            } else {
                body = text;
            }
        }

        private void parse(String encoded) throws IOException {
            if (encoded == null) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        String arg(int n) {
            return n < args.size() ? args.get(n) : "";
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int fallback) {
            return number(params.get(key), fallback);
        }

        boolean b(String key) {
            return "true".equals(params.get(key)) || "1".equals(params.get(key));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                out = route(r);
            }
            if (out == null) {
                status = 404;
                out = obj("error", true, "message", "No such endpoint");
            }
        } catch (Refused e) {
            out = obj("error", true, "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            out = obj("error", true, "message", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonElement route(Req r) {
        switch (r.route) {
            case "GET restapi/init":
                return obj("error", false, "id", fx.season.id, "fg_round_id", fx.season.fgRoundId, "can_predict", fx.season.canPredict);
            case "GET restapi/groups":
                return groups(number(r.arg(0), 0));
            case "GET restapi/groupsstatistic":
                return groupStatistics(r);
            case "POST restapi/knockoutmobile":
                return knockoutBracket(r);
            case "POST restapi/storemobile":
                return storeBracket(r);
            case "GET restapi/predictionmobile":
                return readBracket(r);
            case "POST restapi/delete":
                return deleteBracket(r);
            case "GET restapi/predictionpoint":
                return bracketPoints(r);
            case "GET restapi/predictionpointhistory":
                return bracketHistory(r);
            case "GET restapi/predictionpointleaderboard":
                season(r.arg(0));
                return page(bracketRows(r.i("include_anonymous", 0) == 1), r.i("offset", 0), r.i("limit", 0), 0, null);
            case "GET restapi/predictionpointnearby":
                return bracketNearby(r);
            case "GET restapi/points":
                return points(r);
            case "GET restapi/article":
            case "GET matchrestapi/article":
                JsonObject article = fx.articles.get(r.arg(0));
                require(article != null, "No such article");
                return ok(obj("article", obj("title", article.get("title"), "content", article.get("content"), "file_image_path", null)));
            case "POST restapi/registernotification":
                return registerNotification(r);
            case "GET matchrestapi/matchdays":
                return matchdays(r);
            case "GET matchrestapi/matches":
                return matches(r);
            case "GET matchrestapi/synclive":
                return syncLive(r);
            case "GET matchrestapi/matchplayers":
                return matchPlayers(r);
            case "POST matchrestapi/prediction":
                return storePick(r);
            case "DELETE matchrestapi/prediction":
                return deletePick(r);
            case "POST matchrestapi/joker":
                return joker(r);
            case "GET matchrestapi/userscoresmatch":
                return userScores(r);
            case "POST matchrestapi/merge":
                return merge(r);
            case "GET matchrestapi/predictionpointhistory":
                return matchHistory(r);
            case "GET matchrestapi/leaderboard":
                season(r.arg(0));
                return page(matchRows(players(), round(r)), r.i("offset", 0), r.i("limit", 0), 0, null);
            case "GET matchrestapi/predictionpointnearby":
                return matchNearby(r);
            case "GET matchrestapi/friendsleaderboard":
            case "GET matchrestapi/friendsleaderboardnearby":
                return friendsBoard(r);
            case "GET matchrestapi/userdata":
                User u = byUefa(r.arg(0));
                return ok(obj("challenge_code", u.challengeCode, "status", u.registered ? 1 : 0));
            case "POST matchrestapi/user":
                return userData(r);
            case "GET matchrestapi/matchchallengefriends":
                Game g = games.get(number(r.arg(0), 0));
                require(g != null, "No such match");
                return ok(friends(byUefa(r.arg(1)), g));
            case "POST matchrestapi/challengeaccept":
                return acceptChallenge(r);
            case "POST matchrestapi/challengecancel":
                Challenge c = challenge(r.arg(0), byUefa(r.p("uefa_user_id")));
                fx.challenges.remove(c);
                return ok(true);
            case "GET matchrestapi/challenge":
                return challengeRecord(challenge(r.arg(0), byUefa(r.arg(1))), byUefa(r.arg(1)));
            case "GET matchrestapi/challengecelebrity":
                season(r.arg(0));
                User celebrity = null;
                for (User each : users.values()) {
                    if (each.celebrity != null) {
                        celebrity = each;
                        break;
                    }
                }
                require(celebrity != null, "No celebrity challenge");
                return ok(challengeUser(celebrity, byUefa(r.arg(1))));
            case "POST privateleaguerestapi/create":
                return createLeague(r);
            case "POST privateleaguerestapi/join":
                return joinLeague(r);
            case "GET privateleaguerestapi/leaguebycode":
                League byCode = leagueByCode(r.arg(0));
                require(byCode != null, "No league has this code");
                return obj("error", false, "result", league(byCode, null));
            case "GET privateleaguerestapi/userleagues":
                return userLeagues(r);
            case "GET privateleaguerestapi/league":
                return leagueDetails(r);
            case "GET privateleaguerestapi/members":
                return leagueMembers(r);
            case "POST privateleaguerestapi/member":
                return memberAction(r);
            case "POST privateleaguerestapi/delete":
                return deleteLeague(r);
            case "GET privateleaguerestapi/leaderboard":
            case "GET privateleaguerestapi/leaderboardnearby":
                return leagueBoard(r);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private JsonObject ok(Object result) {
        return obj("error", false, "result", result);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static ZoneId zone(String tzn) {
        try {
            return ZoneId.of(tzn);
        } catch (RuntimeException e) {
            return ZoneId.of("UTC");
        }
    }

    private static String format(int epochSeconds, String pattern, ZoneId zone) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone).format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
    }

    private void season(String id) {
        require(fx.season.id.equals(id), "Unknown season " + id);
    }

    private int seasonNumber() {
        return number(fx.season.id, 0);
    }

    private JsonElement team(int id) {
        Team t = teams.get(id);
        return t == null ? JsonNull.INSTANCE : obj("id", t.id, "web_name", t.name, "official_name", t.name, "team_code", t.code, "country_code", t.country);
    }

    private JsonObject group(Group gr) {
        JsonArray list = new JsonArray();
        for (int id : gr.teams) list.add(team(id));
        String round = String.valueOf(fx.season.fgRoundId);
        return obj("id", gr.id, "fg_round_id", round, "fg_predictor_season_id", fx.season.id, "group_name", gr.name,
                "round_id", round, "priority", String.valueOf(fx.groups.indexOf(gr) + 1), "teams", list);
    }

    private JsonObject groups(int fgRoundId) {
        JsonArray list = new JsonArray();
        if (fgRoundId == fx.season.fgRoundId) {
            for (Group gr : fx.groups) list.add(group(gr));
        }
        return ok(obj("groups", list));
    }

    private Group groupOf(int team) {
        for (Group gr : fx.groups) {
            if (gr.teams.contains(team)) return gr;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // Players: a signed-in player is known by the accounts server's user id, an anonymous one by
    // the hash this server handed out.

    private User byUefa(String uefaUserId) {
        require(!empty(uefaUserId), "No user id");
        for (User u : users.values()) {
            if (uefaUserId.equals(u.uefaUserId)) return u;
        }
        User u = newUser();
        u.uefaUserId = uefaUserId;
        return u;
    }

    private User byHash(String hash) {
        if (empty(hash)) return null;
        for (User u : users.values()) {
            if (hash.equals(u.hash)) return u;
        }
        return null;
    }

    /** The player named by a user id, else by a known anonymous hash; null when neither. */
    private User who(String uefaUserId, String hash) {
        if (!empty(uefaUserId)) return byUefa(uefaUserId);
        require(empty(hash) || byHash(hash) != null, "Unknown anonymous player");
        return byHash(hash);
    }

    /** As who, but a request naming nobody starts a new anonymous player. */
    private User author(String uefaUserId, String hash) {
        User u = who(uefaUserId, hash);
        if (u == null) {
            u = newUser();
            u.hash = hex();
            u.screenName = "Anonymous";
        }
        return u;
    }

    private User newUser() {
        User u = new User();
        u.id = nextUser++;
        u.screenName = "Player " + u.id;
        do {
            u.challengeCode = hex().substring(0, 6).toUpperCase(Locale.ROOT);
        } while (byChallengeCode(u.challengeCode) != null);
        users.put(u.id, u);
        return u;
    }

    private User byChallengeCode(String code) {
        for (User u : users.values()) {
            if (code.equalsIgnoreCase(u.challengeCode)) return u;
        }
        return null;
    }

    /** Names sent with a prediction or a bracket, or as user data. */
    private void rename(User u, JsonObject names) {
        if (u.uefaUserId == null || names == null) return;
        u.screenName = text(names, u.screenName, "screen_name", "ScreenName");
        u.firstName = text(names, u.firstName, "first_name", "FirstName");
        u.lastName = text(names, u.lastName, "last_name", "LastName");
    }

    private static String text(JsonObject o, String fallback, String... keys) {
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) return e.getAsString();
        }
        return fallback;
    }

    private JsonObject userData(Req r) {
        User u = byUefa(r.arg(0));
        JsonElement body = JsonParser.parseString(r.body.isEmpty() ? "{}" : r.body);
        require(body.isJsonObject(), "No user data");
        rename(u, body.getAsJsonObject());
        boolean first = !u.registered;
        u.registered = true;
        return ok(obj("challenge_code", u.challengeCode, "status", first ? 1 : 0));
    }

    private JsonObject registerNotification(Req r) {
        season(r.arg(0));
        require(!r.p("token").isEmpty(), "No device token");
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        if (u == null) u = users.get(r.i("user_id", 0));
        require(u != null, "Unknown player");
        u.token = r.p("token");
        return obj("error", false);
    }

    // ---------------------------------------------------------------------------------------------
    // Match predictor: rounds, matches, predictions and their points

    private boolean open(Game g) {
        return g.status == 1 && rounds.get(g.round).predictable;
    }

    private static boolean played(Game g) {
        return g.status == 0 || g.status == 3;
    }

    /** 1 home, 2 away, 3 nobody (a finished 0-0); 0 while unknown. */
    private int firstTeamType(Game g) {
        Player scorer = players.get(g.firstScorer);
        if (scorer != null) return scorer.team == g.home ? 1 : 2;
        return g.status == 0 && g.homeGoals + g.awayGoals == 0 ? 3 : 0;
    }

    /** The points a prediction earns under each rule, before the joker; all 0 until kick-off. */
    private Map<String, Integer> earned(Pick p, Game g) {
        int first = firstTeamType(g);
        boolean[] hit = {
                Integer.signum(p.home - p.away) == Integer.signum(g.homeGoals - g.awayGoals),
                p.home == g.homeGoals && p.away == g.awayGoals,
                p.home + p.away == g.homeGoals + g.awayGoals,
                p.home - p.away == g.homeGoals - g.awayGoals,
                first != 0 && p.firstTeamType == first,
                p.firstPlayerType == 1 && g.firstScorer != 0 && p.firstPlayer == g.firstScorer
                        || p.firstPlayerType == 2 && first == 3};
        Map<String, Integer> points = new LinkedHashMap<>();
        for (int i = 0; i < hit.length; i++) {
            String rule = i < STANDARD.length ? STANDARD[i] : BONUS[i - STANDARD.length];
            points.put(rule, played(g) && hit[i] ? fx.matchPoints.get(rule) : 0);
        }
        return points;
    }

    private int basePoints(Pick p) {
        int sum = 0;
        for (int v : earned(p, games.get(p.match)).values()) sum += v;
        return sum;
    }

    private int points(Pick p) {
        return basePoints(p) * (p.joker == 1 ? 2 : 1);
    }

    private int maxPoints(Pick p) {
        int sum = 0;
        for (String rule : STANDARD) sum += fx.matchPoints.get(rule);
        if (p.firstTeamType != 0) sum += fx.matchPoints.get("first_team_score");
        if (p.firstPlayerType != 0) sum += fx.matchPoints.get("first_player_score");
        return sum * (p.joker == 1 ? 2 : 1);
    }

    private Pick pick(int user, int match) {
        for (Pick p : picks.values()) {
            if (p.user == user && p.match == match) return p;
        }
        return null;
    }

    /** Match points of a player, over one round or (round 0) all of them. */
    private int matchPoints(User u, int round) {
        int sum = 0;
        for (Pick p : picks.values()) {
            if (u != null && p.user == u.id && (round == 0 || games.get(p.match).round == round)) sum += points(p);
        }
        return sum;
    }

    private Pick ownPick(String id, Req r) {
        Pick p = picks.get(id);
        require(p != null, "No such prediction");
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        require(u != null && u.id == p.user, "Not your prediction");
        return p;
    }

    private JsonObject prediction(Pick p, boolean countMaxPoints) {
        Game g = games.get(p.match);
        User u = users.get(p.user);
        return obj("id", p.id, "user_id", p.user, "anonymous_hash", u.uefaUserId == null ? u.hash : null,
                "fg_match_id", g.id, "predictor_match_season_id", seasonNumber(), "predictor_match_round_id", g.round,
                "team_1_id", g.home, "team_2_id", g.away, "team_1_prediction", p.home, "team_2_prediction", p.away,
                "first_team_to_score_type", p.firstTeamType, "first_team_to_score", p.firstTeam,
                "first_player_to_score_type", p.firstPlayerType, "first_player_to_score", p.firstPlayer,
                "joker", p.joker, "goals_total", p.home + p.away, "goals_difference", p.home - p.away,
                "created", p.created, "updated", p.updated, "can_change", open(g),
                "prediction_points_id", played(g) ? p.id : null,
                "winner", p.home > p.away ? g.home : p.home < p.away ? g.away : 0,
                "maxpointcount", countMaxPoints ? maxPoints(p) : 0);
    }

    private JsonObject predictionPoints(Pick p, Game g) {
        Map<String, Integer> e = earned(p, g);
        return obj("id", p.id, "predictor_match_prediction_id", p.id, "predictor_match_season_id", seasonNumber(),
                "predictor_match_round_id", g.round, "user_id", p.user, "match_date_ts", g.kickoff,
                "correct_score", e.get("perfect_score"), "correct_result", e.get("correct_result"),
                "total_number_goals", e.get("total_number_goals"), "winning_margin", e.get("winning_margin"),
                "joker", p.joker, "first_team_score", e.get("first_team_score"), "first_player_score", e.get("first_player_score"),
                "points_calculated", g.status == 0 ? 1 : 0, "total_points", points(p), "final_result", g.status == 0 ? 1 : 0,
                "created", p.created, "created_mc", p.created * 1000L, "updated", p.updated, "updated_mc", p.updated * 1000L);
    }

    private JsonObject roundJson(Round r, ZoneId zone) {
        int first = Integer.MAX_VALUE;
        int last = 0;
        for (Game g : games.values()) {
            if (g.round == r.id) {
                first = Math.min(first, g.kickoff);
                last = Math.max(last, g.kickoff);
            }
        }
        String dates = last == 0 ? "" : format(first, "d MMMM", zone) + " - " + format(last, "d MMMM", zone);
        return obj("id", r.id, "name", r.name, "prediction_time_start", r.start, "prediction_time_end", r.end,
                "predictable", r.predictable, "name_front_dates", dates, "feed_id", r.id);
    }

    private JsonObject matchdays(Req r) {
        season(r.arg(0));
        ZoneId zone = zone(r.p("tzn"));
        JsonArray list = new JsonArray();
        for (Round round : rounds.values()) list.add(roundJson(round, zone));
        JsonObject result = obj("matchdays", list);
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        if (r.i("include_points", 0) == 1 && u != null) {
            List<Row> board = matchRows(players(), 0);
            int at = indexOf(board, u.id);
            result.add("summary", obj("points", matchPoints(u, 0), "position", at < 0 ? null : at + 1));
        }
        return ok(result);
    }

    private List<Game> gamesOf(Round round) {
        List<Game> list = new ArrayList<>();
        for (Game g : games.values()) {
            if (g.round == round.id) list.add(g);
        }
        list.sort((a, b) -> a.kickoff != b.kickoff ? Integer.compare(a.kickoff, b.kickoff) : Integer.compare(a.id, b.id));
        return list;
    }

    private static int winner(Game g) {
        return g.status != 0 || g.homeGoals == g.awayGoals ? 0 : g.homeGoals > g.awayGoals ? g.home : g.away;
    }

    private JsonObject match(Game g, User u, Req r) {
        ZoneId zone = zone(r.p("tzn"));
        int winner = winner(g);
        boolean squads = false;
        for (Player p : players.values()) squads |= p.team == g.home;
        JsonObject o = obj("id", g.id, "fg_feed_home_team_id", g.home, "fg_feed_away_team_id", g.away,
                "fg_feed_winner_team_id", winner, "fg_feed_group_id", number(g.group, 0), "matchday_id", g.round,
                "home_goals", g.homeGoals, "away_goals", g.awayGoals, "date_time", g.kickoff,
                "date_time_ymd", format(g.kickoff, "yyyy-MM-dd", zone), "date_time_d_month", format(g.kickoff, "d MMMM", zone),
                "date_time_h_m", format(g.kickoff, "HH:mm", zone), "is_live", g.status == 3, "reason_win", 0,
                "fg_feed_round_id", fx.season.fgRoundId, "tournament_phase", 1, "fg_predictor_season_id", seasonNumber(),
                "status", g.status, "has_players", squads ? 1 : 0, "use_bonus_points", 1, "has_penalties", false);
        if (r.b("show_teams")) {
            o.add("home_team", team(g.home));
            o.add("away_team", team(g.away));
        }
        Pick p = u == null ? null : pick(u.id, g.id);
        if (p != null) {
            o.add("prediction", prediction(p, r.b("count_max_points")));
            if (played(g)) o.add("prediction_points", predictionPoints(p, g));
        }
        if (r.b("showMatchFriends")) o.add("match_friends", friends(u, g));
        if (r.b("show_most_popular_prediction")) o.add("most_popular_prediction", mostPopular(g));
        return o;
    }

    private JsonElement mostPopular(Game g) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Pick best = null;
        int lastUpdated = 0;
        for (Pick p : picks.values()) {
            if (p.match != g.id) continue;
            int n = counts.merge(p.home + "-" + p.away, 1, Integer::sum);
            if (best == null || n > counts.get(best.home + "-" + best.away)) best = p;
            lastUpdated = Math.max(lastUpdated, p.updated);
        }
        if (best == null) return JsonNull.INSTANCE;
        String front = best.home + "-" + best.away;
        return obj("match_id", g.id, "last_updated", lastUpdated, "count", counts.get(front), "prediction_front", front,
                "homeResult", best.home, "awayResult", best.away);
    }

    /** A hash of the round's scores and states, and one of the player's predictions in it. */
    private String[] hashes(Round round, User u) {
        StringBuilder state = new StringBuilder();
        StringBuilder mine = new StringBuilder();
        for (Game g : gamesOf(round)) {
            state.append(g.id).append(':').append(g.status).append(':').append(g.homeGoals).append('-').append(g.awayGoals).append(':').append(g.firstScorer).append(';');
            Pick p = u == null ? null : pick(u.id, g.id);
            if (p != null) {
                mine.append(p.id).append(':').append(p.home).append('-').append(p.away).append(':').append(p.joker)
                        .append(':').append(p.firstTeamType).append(':').append(p.firstPlayerType).append(':').append(p.firstPlayer).append(';');
            }
        }
        return new String[]{Integer.toHexString(state.toString().hashCode()), Integer.toHexString(mine.toString().hashCode())};
    }

    private Round roundArg(Req r) {
        season(r.arg(0));
        Round round = rounds.get(number(r.arg(1), 0));
        require(round != null, "No such matchday");
        return round;
    }

    private JsonObject matches(Req r) {
        Round round = roundArg(r);
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        JsonArray list = new JsonArray();
        boolean live = false;
        boolean allPlayed = true;
        int livePoints = 0;
        for (Game g : gamesOf(round)) {
            list.add(match(g, u, r));
            live |= g.status == 3;
            allPlayed &= g.status != 1 && g.status != 3;
            Pick p = u == null ? null : pick(u.id, g.id);
            if (p != null && g.status == 3) livePoints += points(p);
        }
        String[] hashes = hashes(round, u);
        JsonObject result = obj("matches", list, "sync", obj("shash", hashes[0], "mhash", hashes[1]));
        if (r.b("matchday_points")) {
            result.add("summary", obj("id", round.id, "live_points", livePoints, "has_live", live,
                    "matchday_points", matchPoints(u, round.id), "all_played", allPlayed));
        }
        return ok(result);
    }

    private JsonObject syncLive(Req r) {
        Round round = roundArg(r);
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        String[] hashes = hashes(round, u);
        boolean changed = !hashes[0].equals(r.arg(2)) || !hashes[1].equals(r.arg(3));
        JsonObject sync = obj("shash", hashes[0], "mhash", hashes[1], "has_changes", changed);
        if (changed) {
            JsonArray items = new JsonArray();
            for (Game g : gamesOf(round)) items.add(match(g, u, r));
            sync.add("items", items);
        }
        return ok(obj("sync", sync));
    }

    private JsonObject matchPlayers(Req r) {
        Game g = games.get(number(r.arg(0), 0));
        require(g != null, "No such match");
        return ok(obj("home_team", squad(g.home), "away_team", squad(g.away)));
    }

    private JsonObject squad(int team) {
        int played = 0;
        for (Game g : games.values()) {
            if (g.status == 0 && (g.home == team || g.away == team)) played++;
        }
        JsonArray list = new JsonArray();
        for (Player p : players.values()) {
            if (p.team != team) continue;
            list.add(obj("id", p.id, "feed_id", p.id, "fg_team_id", team, "team_id", team, "bib_num", p.bib,
                    "field_pos_id", Arrays.asList(POSITIONS).indexOf(p.position), "field_pos_name", p.position,
                    "club_id", 0, "matches_played", played, "web_name", p.name + " " + p.surname, "web_name_alt", p.surname,
                    "name", p.name, "surname", p.surname));
        }
        return obj("players", list);
    }

    private JsonObject storePick(Req r) {
        Game g = games.get(r.i("match_id", 0));
        require(g != null, "No such match");
        require(open(g), "Predictions for this match are closed");
        int home = r.i("home_team_prediction", -1);
        int away = r.i("away_team_prediction", -1);
        require(home >= 0 && away >= 0, "A score is needed");
        User u = author(r.p("uefa_user_id"), r.p("anonymous_hash"));
        if (!r.p("data").isEmpty()) {
            JsonElement data = JsonParser.parseString(r.p("data"));
            if (data.isJsonObject() && data.getAsJsonObject().get("uefa_user") instanceof JsonObject) {
                rename(u, data.getAsJsonObject().getAsJsonObject("uefa_user"));
            }
        }
        Pick p = pick(u.id, g.id);
        if (p == null) {
            p = new Pick();
            p.id = String.valueOf(nextPick++);
            p.user = u.id;
            p.match = g.id;
            p.created = now();
            picks.put(p.id, p);
        }
        p.home = home;
        p.away = away;
        p.firstTeamType = r.i("first_team_to_score_type", 0);
        p.firstTeam = r.i("first_team_to_score", 0);
        p.firstPlayerType = r.i("first_player_to_score_type", 0);
        p.firstPlayer = r.i("first_player_to_score", 0);
        p.updated = now();
        return ok(obj("prediction", prediction(p, r.b("count_max_points"))));
    }

    private JsonObject deletePick(Req r) {
        Pick p = ownPick(r.arg(0), r);
        require(open(games.get(p.match)), "Predictions for this match are closed");
        picks.remove(p.id);
        return ok(true);
    }

    /** One joker per player and matchday: setting it moves it, unless it is on a match already played. */
    private JsonObject joker(Req r) {
        Pick p = ownPick(r.arg(0), r);
        Game g = games.get(p.match);
        require(open(g), "Predictions for this match are closed");
        Pick holder = null;
        for (Pick other : picks.values()) {
            if (other.user == p.user && other.joker == 1 && games.get(other.match).round == g.round) holder = other;
        }
        List<Pick> changed = new ArrayList<>();
        if (r.b("remove")) {
            p.joker = 0;
            changed.add(p);
        } else {
            require(holder == null || holder == p || open(games.get(holder.match)), "The joker of this matchday is already played");
            if (holder != null && holder != p) {
                holder.joker = 0;
                changed.add(holder);
            }
            p.joker = 1;
            changed.add(p);
        }
        JsonObject result = new JsonObject();
        if (r.b("return_predictions")) {
            JsonObject map = new JsonObject();
            for (Pick c : changed) map.add(c.id, obj("max_points", maxPoints(c)));
            result.add("predictions", map);
        }
        return ok(result);
    }

    private JsonObject merge(Req r) {
        require(!r.p("uefa_user_id").isEmpty(), "No user id");
        User user = byUefa(r.p("uefa_user_id"));
        User anonymous = byHash(r.p("anonymous_hash"));
        require(anonymous != null, "Unknown anonymous player");
        for (Iterator<Pick> it = picks.values().iterator(); it.hasNext(); ) {
            Pick p = it.next();
            if (p.user != anonymous.id) continue;
            if (pick(user.id, p.match) == null) {
                p.user = user.id;
            } else {
                it.remove();
            }
        }
        return ok(obj("mergeType", 1));
    }

    private static String score(int home, int away) {
        return home + "-" + away;
    }

    private JsonObject userScores(Req r) {
        Pick p = picks.get(r.arg(0));
        require(p != null, "No such prediction");
        Game g = games.get(p.match);
        Map<String, Integer> e = earned(p, g);
        boolean excludeZero = r.b("exclude_zero");
        int factType = firstTeamType(g);
        Player scorer = players.get(g.firstScorer);
        Player pickedScorer = players.get(p.firstPlayer);
        String[][] texts = {
                {"Correct result", result(p.home, p.away), played(g) ? result(g.homeGoals, g.awayGoals) : ""},
                {"Correct score", score(p.home, p.away), played(g) ? score(g.homeGoals, g.awayGoals) : ""},
                {"Total goals", String.valueOf(p.home + p.away), played(g) ? String.valueOf(g.homeGoals + g.awayGoals) : ""},
                {"Goal difference", String.valueOf(p.home - p.away), played(g) ? String.valueOf(g.homeGoals - g.awayGoals) : ""},
                {"First team to score", firstTeamText(g, p.firstTeamType), firstTeamText(g, factType)},
                {"First goalscorer", p.firstPlayerType == 2 ? "Nobody" : pickedScorer == null ? "" : pickedScorer.surname,
                        factType == 3 ? "Nobody" : scorer == null ? "" : scorer.surname}};
        JsonArray standard = new JsonArray();
        JsonArray bonus = new JsonArray();
        int i = 0;
        for (Map.Entry<String, Integer> line : e.entrySet()) {
            String[] text = texts[i];
            JsonArray into = i++ < STANDARD.length ? standard : bonus;
            if (excludeZero && line.getValue() == 0) continue;
            into.add(obj("type", line.getKey(), "match_id", g.id, "points", line.getValue(),
                    "points_jk", line.getValue() * (p.joker == 1 ? 2 : 1), "winner", text[1], "winner_fact", text[2], "log", text[0]));
        }
        JsonObject summary = obj("joker", p.joker, "ptotal", basePoints(p), "ptotal_with_joker", points(p),
                "is_final", g.status == 0 ? 1 : 0, "maxpoints", maxPoints(p));
        return ok(obj("summary", summary, "points_standard", standard, "points_bonus", bonus));
    }

    private static String result(int home, int away) {
        return home > away ? "Home win" : home < away ? "Away win" : "Draw";
    }

    private String firstTeamText(Game g, int type) {
        return type == 1 ? teams.get(g.home).name : type == 2 ? teams.get(g.away).name : type == 3 ? "Nobody" : "";
    }

    /** Date groups of history lines, newest first; each line is {epoch seconds, item}. */
    private JsonArray days(List<Object[]> lines, int offset, int limit, boolean groupByDay) {
        lines.sort((a, b) -> Integer.compare((Integer) b[0], (Integer) a[0]));
        JsonArray days = new JsonArray();
        JsonArray items = null;
        String last = null;
        for (int i = Math.max(0, offset); i < lines.size() && i < offset + limit; i++) {
            String day = format((Integer) lines.get(i)[0], "d MMMM", ZoneId.of("UTC"));
            if (items == null || !groupByDay || !day.equals(last)) {
                items = new JsonArray();
                days.add(obj("date_front", day, "items", items));
            }
            items.add((JsonObject) lines.get(i)[1]);
            last = day;
        }
        return days;
    }

    private JsonObject matchHistory(Req r) {
        User u = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        if (u == null) u = users.get(r.i("user_id", 0));
        require(u != null, "Unknown player");
        int matchId = r.i("match_id", 0);
        int since = r.i("since", 0);
        List<Object[]> lines = new ArrayList<>();
        for (Pick p : picks.values()) {
            Game g = games.get(p.match);
            if (p.user != u.id || !played(g) || g.kickoff < since || matchId != 0 && g.id != matchId) continue;
            boolean perfect = p.home == g.homeGoals && p.away == g.awayGoals;
            lines.add(new Object[]{g.kickoff, obj("type", perfect ? "perfect_score" : "match", "match_id", g.id,
                    "points", basePoints(p), "points_jk", points(p), "winner", score(p.home, p.away),
                    "winner_fact", score(g.homeGoals, g.awayGoals),
                    "log", teams.get(g.home).name + " " + score(g.homeGoals, g.awayGoals) + " " + teams.get(g.away).name)});
        }
        JsonObject result = obj("items", days(lines, r.i("offset", 0), r.i("limit", 0), r.i("group_by_day", 0) == 1));
        if (r.b("include_position")) {
            List<Row> board = matchRows(players(), 0);
            int at = indexOf(board, u.id);
            result.add("leaderboard", obj("position", at + 1, "users_overall", board.size(),
                    "points", matchPoints(u, 0)));
        }
        return ok(result);
    }

    // ---------------------------------------------------------------------------------------------
    // Leaderboards

    private static final class Row {
        final User user;
        final int points;
        String predictionId;
        int challengeId;
        /** The rank's move over the last played matchday: 1 up, 2 down, 0 level. */
        int trend;

        Row(User user, int points) {
            this.user = user;
            this.points = points;
        }
    }

    private static List<Row> ranked(List<Row> rows) {
        rows.sort((a, b) -> a.points != b.points ? Integer.compare(b.points, a.points) : Integer.compare(a.user.id, b.user.id));
        return rows;
    }

    /** Signed-in players with at least one prediction. */
    private List<User> players() {
        Set<User> list = new HashSet<>();
        for (Pick p : picks.values()) {
            User u = users.get(p.user);
            if (u.uefaUserId != null) list.add(u);
        }
        return new ArrayList<>(list);
    }

    private List<Row> matchRows(Collection<User> who, int round) {
        List<Row> rows = new ArrayList<>();
        for (User u : who) rows.add(new Row(u, matchPoints(u, round)));
        ranked(rows);
        if (round == 0) trends(rows);
        return rows;
    }

    /** Each row's place now against its place without the points of the last played matchday. */
    private void trends(List<Row> rows) {
        int last = 0;
        for (Game g : games.values()) {
            if (g.status == 0) last = Math.max(last, g.round);
        }
        List<Row> before = new ArrayList<>();
        for (Row row : rows) before.add(new Row(row.user, row.points - matchPoints(row.user, last)));
        ranked(before);
        for (int i = 0; i < rows.size(); i++) {
            int was = indexOf(before, rows.get(i).user.id);
            rows.get(i).trend = i < was ? 1 : i > was ? 2 : 0;
        }
    }

    /** Leaderboard type 1 is the whole tournament; the others are one matchday. */
    private static int round(Req r) {
        return r.i("leaderboard_type", 1) == 1 ? 0 : r.i("matchday", 0);
    }

    private static int indexOf(List<Row> rows, int userId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).user.id == userId) return i;
        }
        return -1;
    }

    private JsonObject page(List<Row> rows, int offset, int limit, int currentUser, JsonObject stats) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, offset); i < rows.size() && i < offset + limit; i++) {
            Row row = rows.get(i);
            int pos = i + 1;
            list.add(obj("predictor_prediction_id", row.predictionId, "user_id", row.user.id, "total_points", row.points,
                    "value", row.points, "points", row.points, "user", obj("screen_name", row.user.screenName),
                    "user_name", row.user.screenName, "is_celebrity", row.user.celebrity != null ? 1 : 0, "pos", pos,
                    "position", pos, "rank_position", row.trend, "challenge_id", row.challengeId,
                    "current_user", row.user.id == currentUser ? 1 : 0));
        }
        JsonObject result = obj("leaderboard", list, "leaderboardItemsCount", rows.size());
        if (stats != null) result.add("user_stats", stats);
        return ok(result);
    }

    /** The player's row with top rows above it and bottom rows below; empty when not ranked. */
    private JsonObject nearby(List<Row> rows, int userId, Req r, JsonObject stats) {
        int at = indexOf(rows, userId);
        int top = r.i("top", 1);
        return at < 0 ? page(rows, 0, 0, userId, stats) : page(rows, at - top, top + 1 + r.i("bottom", 2), userId, stats);
    }

    private JsonObject matchNearby(Req r) {
        season(r.arg(0));
        User u = empty(r.p("uefa_user_id")) ? users.get(r.i("user_id", 0)) : byUefa(r.p("uefa_user_id"));
        require(u != null, "Unknown player");
        return nearby(matchRows(players(), round(r)), u.id, r, null);
    }

    private JsonObject friendsBoard(Req r) {
        season(r.arg(0));
        User me = byUefa(r.p("uefa_user_id"));
        List<User> friends = new ArrayList<>();
        friends.add(me);
        int won = 0;
        int lost = 0;
        int tied = 0;
        for (Challenge c : fx.challenges) {
            if (c.inviter != me.id && c.opponent != me.id) continue;
            friends.add(users.get(c.inviter == me.id ? c.opponent : c.inviter));
            int[] wins = challengeWins(c);
            int mine = c.inviter == me.id ? wins[0] : wins[1];
            int theirs = c.inviter == me.id ? wins[1] : wins[0];
            if (mine > theirs) won++;
            else if (mine < theirs) lost++;
            else tied++;
        }
        List<Row> rows = matchRows(friends, round(r));
        for (Row row : rows) {
            Challenge c = between(me, row.user);
            row.challengeId = c == null ? 0 : c.id;
        }
        JsonObject stats = obj("total_lost_challenges", lost, "total_won_challenges", won, "total_tie_challenges", tied);
        return r.route.endsWith("nearby") ? nearby(rows, me.id, r, stats) : page(rows, r.i("offset", 0), r.i("limit", 0), me.id, stats);
    }

    // ---------------------------------------------------------------------------------------------
    // Challenges: a player who accepts another's challenge code plays head to head against them

    private Challenge between(User a, User b) {
        for (Challenge c : fx.challenges) {
            if (c.inviter == a.id && c.opponent == b.id || c.inviter == b.id && c.opponent == a.id) return c;
        }
        return null;
    }

    private Challenge challenge(String id, User me) {
        for (Challenge c : fx.challenges) {
            if (String.valueOf(c.id).equals(id)) {
                require(c.inviter == me.id || c.opponent == me.id, "Not your challenge");
                return c;
            }
        }
        throw new Refused("No such challenge");
    }

    /** Finished matches won on points by the inviter and by the opponent. */
    private int[] challengeWins(Challenge c) {
        int[] wins = new int[2];
        for (Game g : games.values()) {
            Pick a = pick(c.inviter, g.id);
            Pick b = pick(c.opponent, g.id);
            if (g.status != 0 || a == null && b == null) continue;
            int pa = a == null ? 0 : points(a);
            int pb = b == null ? 0 : points(b);
            if (pa > pb) wins[0]++;
            if (pb > pa) wins[1]++;
        }
        return wins;
    }

    private JsonObject acceptChallenge(Req r) {
        season(r.p("season_id"));
        User me = byUefa(r.p("uefa_user_id"));
        User inviter = byChallengeCode(r.p("challenge_code"));
        require(inviter != null, "No player has this challenge code");
        require(inviter != me, "You cannot challenge yourself");
        Challenge c = between(me, inviter);
        if (c == null) {
            c = new Challenge();
            c.id = nextChallenge++;
            c.inviter = inviter.id;
            c.opponent = me.id;
            fx.challenges.add(c);
        }
        return ok(obj("id", c.id));
    }

    private JsonObject challengeUser(User celebrity, User me) {
        Celebrity details = celebrity.celebrity;
        return obj("name", celebrity.screenName, "name_details", details.nameDetails, "user_description", details.description,
                "challenge_code", celebrity.challengeCode, "photo", details.photo,
                "user_have_challenge", between(me, celebrity) != null ? 1 : 0);
    }

    private JsonArray friends(User me, Game g) {
        JsonArray list = new JsonArray();
        if (me == null) return list;
        Pick mine = pick(me.id, g.id);
        for (Challenge c : fx.challenges) {
            if (c.inviter != me.id && c.opponent != me.id) continue;
            User other = users.get(c.inviter == me.id ? c.opponent : c.inviter);
            Pick theirs = pick(other.id, g.id);
            if (theirs == null) continue;
            int mp = mine == null ? 0 : points(mine);
            int tp = points(theirs);
            list.add(obj("id", number(theirs.id, 0), "user_id", other.id, "opponent_user_id", me.id,
                    "predictor_match_season_id", seasonNumber(), "predictor_match_challenge_id", c.id, "fg_match_id", g.id,
                    "home_team_prediction", theirs.home, "away_team_prediction", theirs.away, "points", tp,
                    "winner", !played(g) || mp == tp ? 0 : mp > tp ? me.id : other.id, "screen_name", other.screenName,
                    "winner_set", g.status == 0 ? 1 : 0, "prediction", obj("id", theirs.id, "joker", theirs.joker)));
        }
        return list;
    }

    private JsonObject challengeRecord(Challenge c, User me) {
        User inviter = users.get(c.inviter);
        User opponent = users.get(c.opponent);
        int[] wins = challengeWins(c);
        int[] totals = new int[2];
        int count = 0;
        JsonArray matchdays = new JsonArray();
        for (Round round : rounds.values()) {
            JsonArray list = new JsonArray();
            for (Game g : gamesOf(round)) {
                Pick a = pick(inviter.id, g.id);
                Pick b = pick(opponent.id, g.id);
                if (!played(g) || a == null && b == null) continue;
                Pick mine = me == inviter ? a : b;
                totals[0] += a == null ? 0 : points(a);
                totals[1] += b == null ? 0 : points(b);
                count++;
                list.add(obj("id", g.id, "home_goals", g.homeGoals, "away_goals", g.awayGoals, "status", g.status,
                        "user_inviter", side(inviter, a), "user_opponent", side(opponent, b),
                        "fg_feed_home_team", obj("team_code", teams.get(g.home).code),
                        "fg_feed_away_team", obj("team_code", teams.get(g.away).code),
                        "excelent", mine != null && mine.home == g.homeGoals && mine.away == g.awayGoals ? 1 : 0,
                        "prediction_id", mine == null ? null : mine.id));
            }
            if (list.size() > 0) matchdays.add(obj("matchday", obj("name", round.name), "matches", list));
        }
        JsonObject statistics = obj("total_matches", count,
                "user_inviter", obj("user_id", inviter.id, "user_mps_id", number(inviter.uefaUserId, 0), "wins", wins[0], "points", totals[0]),
                "user_opponent", obj("user_id", opponent.id, "user_mps_id", number(opponent.uefaUserId, 0), "wins", wins[1], "points", totals[1]));
        User celebrity = inviter.celebrity != null ? inviter : opponent.celebrity != null ? opponent : null;
        return ok(obj("statistics", statistics, "matchdays", matchdays,
                "celebrity_user", celebrity == null ? null : challengeUser(celebrity, me)));
    }

    private JsonObject side(User u, Pick p) {
        return obj("user_id", u.id, "home_team_prediction", p == null ? 0 : p.home, "away_team_prediction", p == null ? 0 : p.away,
                "points", p == null ? 0 : points(p), "screen_name", u.screenName);
    }

    // ---------------------------------------------------------------------------------------------
    // Leagues: private ones (type 1) are joined by code; public ones (type 2) hold every signed-in
    // player

    private List<Member> roster(League l) {
        if (l.type == 2) {
            for (User u : users.values()) {
                if (u.uefaUserId != null && member(l, u) == null) l.roster.add(new Member(hex(), u.id));
            }
        }
        return l.roster;
    }

    private Member member(League l, User u) {
        for (Member m : l.roster) {
            if (m.user == u.id) return m;
        }
        return null;
    }

    private League leagueByHash(String hash) {
        League l = leagues.get(hash);
        require(l != null, "No such league");
        return l;
    }

    private League leagueByCode(String code) {
        for (League l : leagues.values()) {
            if (l.type == 1 && code.equalsIgnoreCase(l.code)) return l;
        }
        return null;
    }

    /** Active members ranked on match points. */
    private List<Row> leagueRows(League l, int round) {
        List<User> active = new ArrayList<>();
        for (Member m : roster(l)) {
            if (m.active) active.add(users.get(m.user));
        }
        return matchRows(active, round);
    }

    private JsonObject league(League l, User me) {
        List<Row> rows = leagueRows(l, 0);
        JsonArray top = new JsonArray();
        for (int i = 0; i < rows.size() && i < 4; i++) {
            top.add(obj("user_name", rows.get(i).user.screenName, "points", rows.get(i).points, "position", i + 1,
                    "current_user", me != null && rows.get(i).user == me ? 1 : 0, "rank_position", rows.get(i).trend));
        }
        User owner = users.get(l.owner);
        return obj("type", l.type, "name", l.name, "code", l.code, "hash", l.hash, "owner_name", owner == null ? null : owner.screenName,
                "members_count", roster(l).size(), "leaderboard", top);
    }

    private JsonObject createLeague(Req r) {
        season(r.p("season_id"));
        User me = byUefa(r.p("uefa_user_id"));
        String name = r.p("name").trim();
        require(!name.isEmpty(), "A league needs a name");
        League l = new League();
        l.name = name;
        l.type = 1;
        l.owner = me.id;
        l.hash = hex();
        do {
            l.code = hex().substring(0, 6).toUpperCase(Locale.ROOT);
        } while (leagueByCode(l.code) != null);
        l.roster = new ArrayList<>();
        l.roster.add(new Member(hex(), me.id));
        leagues.put(l.hash, l);
        return obj("error", false, "message", "League created", "result", league(l, me));
    }

    private JsonObject joinLeague(Req r) {
        User me = byUefa(r.p("uefa_user_id"));
        League l = leagueByCode(r.p("code"));
        require(l != null, "No league has this code");
        if (member(l, me) != null) {
            return obj("error", true, "message", "You are already a member of this league", "result", league(l, me));
        }
        l.roster.add(new Member(hex(), me.id));
        return obj("error", false, "message", "You joined " + l.name, "result", league(l, me));
    }

    private JsonObject userLeagues(Req r) {
        season(r.arg(0));
        User me = byUefa(r.arg(1));
        List<League> mine = new ArrayList<>();
        JsonArray others = new JsonArray();
        for (League l : leagues.values()) {
            if (l.type == 1 && member(l, me) != null) mine.add(l);
            if (l.type == 2 && r.b("show_public")) others.add(league(l, me));
        }
        int offset = Math.max(0, r.i("offset", 0));
        int limit = r.i("limit", 4);
        JsonArray page = new JsonArray();
        for (int i = offset; i < mine.size() && i < offset + limit; i++) page.add(league(mine.get(i), me));
        return ok(obj("private", page, "public", others, "has_more_items", offset + limit < mine.size()));
    }

    private JsonObject leagueDetails(Req r) {
        User me = byUefa(r.arg(0));
        League l = leagueByHash(r.arg(1));
        roster(l);
        Member m = member(l, me);
        require(m != null, "You are not a member of this league");
        return ok(obj("user_data", obj("is_owner", l.owner == me.id ? 1 : 0, "hash", m.hash), "private_league_data", league(l, me)));
    }

    private JsonObject leagueMembers(Req r) {
        User me = byUefa(r.arg(0));
        League l = leagueByHash(r.arg(1));
        List<Member> all = roster(l);
        require(member(l, me) != null, "You are not a member of this league");
        int offset = Math.max(0, r.i("offset", 0));
        int limit = r.i("limit", 10);
        JsonArray items = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            Member m = all.get(i);
            items.add(obj("user_name", users.get(m.user).screenName, "hash", m.hash, "active", m.active ? 1 : 0,
                    "current_user", m.user == me.id));
        }
        return ok(obj("items", items, "has_more_items", offset + limit < all.size()));
    }

    private Member memberByHash(League l, String hash) {
        for (Member m : roster(l)) {
            if (m.hash.equals(hash)) return m;
        }
        throw new Refused("No such member");
    }

    private JsonObject memberAction(Req r) {
        User me = byUefa(r.p("uefa_user_id"));
        League l = leagueByHash(r.p("private_league_hash"));
        require(l.type == 1, "Public leagues have no member actions");
        Member target = memberByHash(l, r.p("private_league_member_hash"));
        String action = r.p("action");
        if (action.equals("leave")) {
            require(target.user == me.id, "You can only leave for yourself");
            require(l.owner != me.id, "The owner deletes the league instead");
            l.roster.remove(target);
        } else {
            require(action.equals("suspend") || action.equals("unsuspend"), "Unknown action " + action);
            require(l.owner == me.id && target.user != me.id, "Only the owner suspends other members");
            target.active = action.equals("unsuspend");
        }
        return ok(true);
    }

    private JsonObject deleteLeague(Req r) {
        User me = byUefa(r.p("uefa_user_id"));
        League l = leagueByHash(r.p("private_league_hash"));
        require(l.owner == me.id && memberByHash(l, r.p("private_league_member_hash")).user == me.id,
                "Only the owner deletes a league");
        require(l.roster.size() <= 1, "The league still has other members");
        leagues.remove(l.hash);
        return ok(true);
    }

    private JsonObject leagueBoard(Req r) {
        League l = leagueByHash(r.arg(0));
        Member current = memberByHash(l, r.arg(1));
        List<Row> rows = leagueRows(l, number(r.arg(2), 1) == 1 ? 0 : r.i("matchday", 0));
        return r.route.endsWith("nearby") ? nearby(rows, current.user, r, null) : page(rows, r.i("offset", 0), r.i("limit", 0), current.user, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Brackets: group orders, four third-placed teams and a knockout tree

    private static int id(JsonElement team) {
        return team == null || !team.isJsonObject() ? 0 : team.getAsJsonObject().get("id").getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.get(key) instanceof JsonArray ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The bracket in a posted member entry, and the names sent with it. */
    private Bracket parseBracket(Req r, User owner) {
        JsonElement entry = JsonParser.parseString(r.p("json").isEmpty() ? "null" : r.p("json"));
        require(entry.isJsonObject() && entry.getAsJsonObject().get("prediction") instanceof JsonObject, "No bracket sent");
        if (owner != null && entry.getAsJsonObject().get("uefa_user") instanceof JsonObject) {
            rename(owner, entry.getAsJsonObject().getAsJsonObject("uefa_user"));
        }
        JsonObject p = entry.getAsJsonObject().getAsJsonObject("prediction");
        Bracket b = new Bracket();
        for (JsonElement e : array(p, "groups")) {
            JsonObject go = e.getAsJsonObject();
            Integer[] order = new Integer[4];
            for (JsonElement ranked : array(go, "teams")) {
                int place = ranked.getAsJsonObject().get("place").getAsInt();
                require(place >= 1 && place <= order.length, "Bad group place " + place);
                order[place - 1] = id(ranked.getAsJsonObject().get("team"));
            }
            List<Integer> list = new ArrayList<>();
            for (Integer team : order) {
                if (team != null) list.add(team);
            }
            b.groups.put(go.getAsJsonObject("group").get("id").getAsString(), list);
        }
        for (JsonElement e : array(p, "third_place")) b.thirdPlace.add(id(e));
        for (JsonElement e : array(p, "brackets")) {
            JsonObject m = e.getAsJsonObject().getAsJsonObject("match");
            Slot s = new Slot();
            s.stage = m.get("stage").getAsInt();
            s.nr = m.get("nr").getAsInt();
            s.team1 = id(m.get("team1"));
            s.team2 = id(m.get("team2"));
            s.winner = id(m.get("predicted_winner"));
            s.result = m.get("result");
            b.slots.add(s);
        }
        JsonElement hash = p.get("anonymous_hash");
        b.hash = hash == null || hash.isJsonNull() ? null : hash.getAsString();
        return b;
    }

    /** The knockout tree, its first round drawn from the bracket's group orders as fx.knockout says. */
    private List<Slot> knockout(Bracket b) {
        List<Integer> thirds = new ArrayList<>();
        for (Group gr : fx.groups) {
            List<Integer> order = b.groups.get(gr.id);
            require(order != null && order.size() == gr.teams.size() && order.containsAll(gr.teams), gr.name + " is not fully ordered");
            if (b.thirdPlace.contains(order.get(2))) thirds.add(order.get(2));
        }
        require(thirds.size() == 4 && b.thirdPlace.size() == 4, "Pick four third-placed teams");
        List<Slot> slots = new ArrayList<>();
        int nr = 0;
        for (List<String> pair : fx.knockout) {
            Slot s = new Slot();
            s.stage = 1;
            s.nr = ++nr;
            s.team1 = qualifier(b, pair.get(0), thirds);
            s.team2 = qualifier(b, pair.get(1), thirds);
            slots.add(s);
        }
        for (int stage = 2, count = fx.knockout.size() / 2; count >= 1; stage++, count /= 2) {
            for (int i = 1; i <= count; i++) {
                Slot s = new Slot();
                s.stage = stage;
                s.nr = i;
                slots.add(s);
            }
        }
        return slots;
    }

    /** "C2" is group C's runner-up; "T1" the first of the picked third-placed teams in group order. */
    private int qualifier(Bracket b, String key, List<Integer> thirds) {
        int n = key.charAt(1) - '1';
        return key.charAt(0) == 'T' ? thirds.get(n) : b.groups.get(fx.groups.get(key.charAt(0) - 'A').id).get(n);
    }

    private JsonObject memberEntry(Bracket b, User owner) {
        JsonArray groupList = new JsonArray();
        for (Group gr : fx.groups) {
            List<Integer> order = b.groups.get(gr.id);
            if (order == null) continue;
            JsonArray ranked = new JsonArray();
            for (int i = 0; i < order.size(); i++) ranked.add(obj("place", i + 1, "team", team(order.get(i))));
            groupList.add(obj("group", group(gr), "teams", ranked));
        }
        JsonArray thirds = new JsonArray();
        for (int id : b.thirdPlace) thirds.add(team(id));
        JsonArray slots = new JsonArray();
        for (Slot s : b.slots) {
            slots.add(obj("match", obj("stage", s.stage, "nr", s.nr, "team1", team(s.team1), "team2", team(s.team2),
                    "predicted_winner", team(s.winner), "result", s.result)));
        }
        boolean signedIn = owner != null && owner.uefaUserId != null;
        JsonObject prediction = obj("groups", groupList, "third_place", thirds, "brackets", slots,
                "anonymous_hash", owner == null ? b.hash : signedIn ? null : owner.hash,
                "mps_user_id", signedIn ? owner.uefaUserId : null, "user_id", owner == null ? 0 : owner.id,
                "id", b.id, "predictor_point_id", b.pointId);
        JsonObject user = owner == null ? null : obj("user_id", owner.uefaUserId, "first_name", owner.firstName,
                "last_name", owner.lastName, "screen_name", owner.screenName);
        return ok(obj("uuid", null, "uefa_user", user, "prediction", prediction));
    }

    /** Draws the knockout tree for a bracket whose groups are ordered; nothing is stored. */
    private JsonObject knockoutBracket(Req r) {
        season(r.arg(0));
        Bracket b = parseBracket(r, null);
        b.slots = knockout(b);
        return memberEntry(b, null);
    }

    private JsonObject storeBracket(Req r) {
        season(r.arg(0));
        User owner = author(r.p("uefa_user_id"), r.p("anonymous_hash"));
        Bracket b = parseBracket(r, owner);
        Bracket old = brackets.get(owner.id);
        b.id = old != null ? old.id : "B" + nextBracket;
        b.pointId = old != null ? old.pointId : "P" + nextBracket++;
        b.user = owner.id;
        brackets.put(owner.id, b);
        return memberEntry(b, owner);
    }

    private JsonObject readBracket(Req r) {
        season(r.arg(0));
        User owner = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        Bracket b = owner == null ? null : brackets.get(owner.id);
        require(b != null, "No bracket stored");
        return memberEntry(b, owner);
    }

    private JsonObject deleteBracket(Req r) {
        season(r.arg(0));
        User owner = who(r.p("uefa_user_id"), r.p("anonymous_hash"));
        Bracket b = owner == null ? null : brackets.remove(owner.id);
        require(b != null, "No bracket stored");
        return obj("error", false, "id", b.id);
    }

    /** A bracket named by its id, its points id or its owner's anonymous hash. */
    private Bracket bracketNamed(String... names) {
        for (Bracket b : brackets.values()) {
            for (String name : names) {
                if (name.equals(b.id) || name.equals(b.pointId) || name.equals(users.get(b.user).hash)) return b;
            }
        }
        throw new Refused("No such bracket");
    }

    private boolean groupDone(Group gr) {
        boolean any = false;
        for (Game g : games.values()) {
            if (!gr.id.equals(g.group)) continue;
            if (g.status != 0) return false;
            any = true;
        }
        return any;
    }

    /** Points, goal difference and goals of each team in finished group matches. */
    private Map<Integer, int[]> table() {
        Map<Integer, int[]> table = new HashMap<>();
        for (int id : teams.keySet()) table.put(id, new int[3]);
        for (Game g : games.values()) {
            if (g.status != 0 || g.group == null) continue;
            int[] home = table.get(g.home);
            int[] away = table.get(g.away);
            home[0] += g.homeGoals > g.awayGoals ? 3 : g.homeGoals == g.awayGoals ? 1 : 0;
            away[0] += g.awayGoals > g.homeGoals ? 3 : g.homeGoals == g.awayGoals ? 1 : 0;
            home[1] += g.homeGoals - g.awayGoals;
            away[1] += g.awayGoals - g.homeGoals;
            home[2] += g.homeGoals;
            away[2] += g.awayGoals;
        }
        return table;
    }

    private static List<Integer> order(Collection<Integer> ids, Map<Integer, int[]> table) {
        List<Integer> list = new ArrayList<>(ids);
        list.sort((a, b) -> {
            int[] x = table.get(a);
            int[] y = table.get(b);
            for (int i = 0; i < x.length; i++) {
                if (x[i] != y[i]) return Integer.compare(y[i], x[i]);
            }
            return Integer.compare(a, b);
        });
        return list;
    }

    /** Teams known to reach the round of 16: the top two of finished groups, then the best thirds. */
    private Set<Integer> qualified(Map<Integer, int[]> table) {
        Set<Integer> teamsIn = new HashSet<>();
        List<Integer> thirds = new ArrayList<>();
        boolean all = true;
        for (Group gr : fx.groups) {
            if (!groupDone(gr)) {
                all = false;
                continue;
            }
            List<Integer> standing = order(gr.teams, table);
            teamsIn.addAll(standing.subList(0, 2));
            thirds.add(standing.get(2));
        }
        if (all) teamsIn.addAll(order(thirds, table).subList(0, Math.min(4, thirds.size())));
        return teamsIn;
    }

    private static final class Score {
        final JsonArray groupTeams = new JsonArray();
        final JsonArray groupGeneral = new JsonArray();
        final JsonArray qualifiers = new JsonArray();
        final Map<Integer, JsonObject> teamLogs = new HashMap<>();
        final List<Object[]> history = new ArrayList<>();
        int total;
        boolean groupsDone = true;
    }

    private JsonObject log(Score s, JsonArray into, String type, int team, Group gr, String text) {
        int points = fx.bracketPoints.get(type);
        JsonObject log = obj("team_id", team, "counter", 1, "round_id", fx.season.fgRoundId, "points", points,
                "group_id", number(gr.id, 0), "type", type, "scope", 1, "log", text);
        into.add(log);
        s.total += points;
        int date = 0;
        for (Game g : games.values()) {
            if (gr.id.equals(g.group)) date = Math.max(date, g.kickoff);
        }
        s.history.add(new Object[]{date, obj("points", points, "type", type, "log", text)});
        return log;
    }

    /** Group places, whole groups and round-of-16 teams rightly predicted, once groups are over. */
    private Score score(Bracket b) {
        Score s = new Score();
        Map<Integer, int[]> table = table();
        String[] places = {"1st", "2nd", "3rd", "4th"};
        for (Group gr : fx.groups) {
            List<Integer> predicted = b.groups.get(gr.id);
            boolean done = groupDone(gr);
            s.groupsDone &= done;
            if (!done || predicted == null) continue;
            List<Integer> actual = order(gr.teams, table);
            int right = 0;
            for (int i = 0; i < actual.size() && i < predicted.size(); i++) {
                if (!actual.get(i).equals(predicted.get(i))) continue;
                right++;
                log(s, s.groupTeams, "correct_pos", actual.get(i), gr, teams.get(actual.get(i)).name + " " + places[i] + " in " + gr.name);
            }
            if (right == actual.size()) log(s, s.groupGeneral, "correct_group", 0, gr, gr.name + " in the right order");
        }
        Set<Integer> in = qualified(table);
        for (Slot slot : b.slots) {
            for (int team : new int[]{slot.team1, slot.team2}) {
                if (slot.stage == 1 && in.contains(team)) {
                    s.teamLogs.put(team, log(s, s.qualifiers, "correct_team_round_16", team, groupOf(team),
                            teams.get(team).name + " in the round of 16"));
                }
            }
        }
        return s;
    }

    private JsonObject standing(Score s, Slot slot, int team) {
        JsonObject log = s.teamLogs.get(team);
        boolean in = slot.stage == 1 && log != null;
        return obj("points", in ? log.get("points").getAsInt() : 0, "plays", in, "won", false, "correct_pos", in);
    }

    private List<Row> bracketRows(boolean includeAnonymous) {
        List<Row> rows = new ArrayList<>();
        for (Bracket b : brackets.values()) {
            User owner = users.get(b.user);
            if (!includeAnonymous && owner.uefaUserId == null) continue;
            Row row = new Row(owner, score(b).total);
            row.predictionId = b.id;
            rows.add(row);
        }
        return ranked(rows);
    }

    private Game knockoutGame(int stage, int nr) {
        for (Game g : games.values()) {
            if (g.stage == stage && g.nr == nr) return g;
        }
        return null;
    }

    /**
     * Sets the teams of each knockout match as the tree draws them: the round of 16 from the final
     * group standings and the best four thirds, later rounds from the earlier winners (0 while not known).
     */
    private void drawKnockout() {
        Map<Integer, int[]> table = table();
        Bracket real = new Bracket();
        List<Integer> thirds = new ArrayList<>();
        for (Group gr : fx.groups) {
            List<Integer> standing = order(gr.teams, table);
            if (groupDone(gr)) real.groups.put(gr.id, standing);
            thirds.add(standing.get(2));
        }
        List<Slot> tree = null;
        if (real.groups.size() == fx.groups.size()) {
            real.thirdPlace.addAll(order(thirds, table).subList(0, 4));
            tree = knockout(real);
        }
        for (int stage = 1; knockoutGame(stage, 1) != null; stage++) {
            for (int nr = 1; knockoutGame(stage, nr) != null; nr++) {
                Game g = knockoutGame(stage, nr);
                Slot first = tree == null ? null : tree.get(nr - 1);
                g.home = stage > 1 ? winner(knockoutGame(stage - 1, 2 * nr - 1)) : first == null ? 0 : first.team1;
                g.away = stage > 1 ? winner(knockoutGame(stage - 1, 2 * nr)) : first == null ? 0 : first.team2;
            }
        }
    }

    /** A knockout match as a bracket slot carries it. */
    private JsonElement slotMatch(Game g) {
        if (g == null) return JsonNull.INSTANCE;
        int winner = winner(g);
        return obj("id", g.id, "date_time", g.kickoff, "status", g.status, "reason_win", 0,
                "fg_feed_home_team", team(g.home), "fg_feed_away_team", team(g.away),
                "fg_feed_home_team_id", g.home, "fg_feed_away_team_id", g.away,
                "home_goals", g.homeGoals, "away_goals", g.awayGoals,
                "display_1", played(g) ? String.valueOf(g.homeGoals) : "", "display_2", played(g) ? String.valueOf(g.awayGoals) : "",
                "fg_feed_winner_team", team(winner), "fg_feed_winner_team_id", winner, "display_result", played(g));
    }

    private JsonObject bracketPoints(Req r) {
        Bracket b = bracketNamed(r.p("prediction_point_id"), r.p("prediction_id"));
        User owner = users.get(b.user);
        Score s = score(b);
        drawKnockout();
        JsonArray slots = new JsonArray();
        for (Slot slot : b.slots) {
            JsonArray logs = new JsonArray();
            int points = 0;
            for (int team : new int[]{slot.team1, slot.team2}) {
                JsonObject log = slot.stage == 1 ? s.teamLogs.get(team) : null;
                if (log != null) {
                    logs.add(log);
                    points += log.get("points").getAsInt();
                }
            }
            JsonObject result = obj("team1", standing(s, slot, slot.team1), "team2", standing(s, slot, slot.team2),
                    "winner_calculated", false, "calculated", slot.stage == 1 && s.groupsDone, "correct_bracket", false,
                    "log", logs, "points", points);
            slots.add(obj("match", obj("stage", slot.stage, "nr", slot.nr, "team1", team(slot.team1), "team2", team(slot.team2),
                    "team1_id", slot.team1, "team2_id", slot.team2, "predicted_winner", team(slot.winner),
                    "predicted_winner_id", slot.winner, "match", slotMatch(knockoutGame(slot.stage, slot.nr)), "result", result)));
        }
        JsonObject point = obj("uuid", null, "total_points", s.total, "groups_calculated", s.groupsDone,
                "group_teams", s.groupTeams, "group_general", s.groupGeneral, "prediction_level", s.qualifiers, "bracket", slots);
        if (r.i("include_position", 0) == 1) {
            List<Row> board = bracketRows(true);
            int pos = indexOf(board, owner.id) + 1;
            point.add("position", obj("predictor_prediction_id", b.id, "predictor_season_id", seasonNumber(), "user_id", owner.id,
                    "total_points", s.total, "id", b.pointId, "user", obj("screen_name", owner.screenName), "pos", pos));
        }
        return ok(point);
    }

    private JsonObject bracketHistory(Req r) {
        Score s = score(bracketNamed(r.p("prediction_point_id"), r.p("prediction_id")));
        List<Object[]> lines = new ArrayList<>();
        for (Object[] line : s.history) {
            if ((Integer) line[0] >= r.i("since", 0)) lines.add(line);
        }
        return ok(obj("items", days(lines, r.i("offset", 0), r.i("limit", 0), r.i("group_by_day", 0) == 1)));
    }

    private JsonObject bracketNearby(Req r) {
        Bracket b = bracketNamed(r.p("prediction_point_id"));
        return nearby(bracketRows(r.i("include_anonymous", 0) == 1), b.user, r, null);
    }

    /** For each group, how often each full order was predicted, most popular first. */
    private JsonObject groupStatistics(Req r) {
        season(r.arg(0));
        JsonArray list = new JsonArray();
        for (Group gr : fx.groups) {
            Map<List<Integer>, Integer> counts = new LinkedHashMap<>();
            int total = 0;
            for (Bracket b : brackets.values()) {
                List<Integer> order = b.groups.get(gr.id);
                if (order == null || order.size() != gr.teams.size()) continue;
                counts.merge(order, 1, Integer::sum);
                total++;
            }
            List<Map.Entry<List<Integer>, Integer>> entries = new ArrayList<>(counts.entrySet());
            entries.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
            JsonArray statistic = new JsonArray();
            for (Map.Entry<List<Integer>, Integer> e : entries) {
                JsonObject params = new JsonObject();
                for (int i = 0; i < e.getKey().size(); i++) params.add("team_" + (i + 1), team(e.getKey().get(i)));
                statistic.add(obj("teams_percent", Math.round(100f * e.getValue() / total), "params", params));
            }
            list.add(obj("group", group(gr), "statistic", statistic));
        }
        return ok(obj("statistic", list));
    }

    private JsonObject points(Req r) {
        season(r.arg(0));
        boolean signedIn = !r.p("uefa_user_id").isEmpty();
        User matchPlayer = signedIn ? byUefa(r.p("uefa_user_id")) : byHash(r.p("anonymous_hash_mpredictor"));
        User bracketPlayer = signedIn ? matchPlayer : byHash(r.p("anonymous_hash_bpredictor"));
        Bracket b = bracketPlayer == null ? null : brackets.get(bracketPlayer.id);
        return ok(obj("mpoints", matchPoints(matchPlayer, 0), "bpoints", b == null ? 0 : score(b).total));
    }
}
