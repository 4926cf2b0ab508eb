/*
 * Stand-in for the accounts (sign-in) server the MPS SDK talks to: the authorization host
 * (authorization code, then consumer token) and the consumer service (users, profiles, account
 * settings, preferences, identity-provider links, teams). JDK HttpServer on 127.0.0.1:8091, all
 * state in memory. No mail is sent: the last code mailed to an address is kept, see lastMailedCode.
 */
package stubs.accounts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountsServer {

    public static final int PORT = 8091;
    private static final String AUTH = "/authorizationservice.svc";
    private static final String CONSUMER = "/MobileConsumerService.svc";
    private static final int TOKEN_SECONDS = 3600;
    /** MPSApi.Error code for "no account with this identity", by MPSIDPType index. */
    private static final int[] IDP_NOT_EXIST = {28, 37, 39, 38, 40};
    private static final Pattern IDP_LINK = Pattern.compile("/users/id-providers/([^/]+)(?:/(\\d+))?");
    private static final Pattern USER = Pattern.compile("/users/([^/]+)(/settings|/preferences)?");
    private static final JsonArray TEAMS = JsonParser.parseString("["
            + "{'TeamCode':1,'TeamName':'France','ShortName':'FRA','CountryCode':'FR','NationalTeam':'true'},"
            + "{'TeamCode':2,'TeamName':'Germany','ShortName':'GER','CountryCode':'DE','NationalTeam':'true'},"
            + "{'TeamCode':3,'TeamName':'Spain','ShortName':'ESP','CountryCode':'ES','NationalTeam':'true'},"
            + "{'TeamCode':4,'TeamName':'Portugal','ShortName':'POR','CountryCode':'PT','NationalTeam':'true'},"
            + "{'TeamCode':101,'TeamName':'Paris','ShortName':'PAR','CountryCode':'FR','NationalTeam':'false'},"
            + "{'TeamCode':102,'TeamName':'Munich','ShortName':'MUN','CountryCode':'DE','NationalTeam':'false'},"
            + "{'TeamCode':103,'TeamName':'Madrid','ShortName':'MAD','CountryCode':'ES','NationalTeam':'false'},"
            + "{'TeamCode':104,'TeamName':'Lisbon','ShortName':'LIS','CountryCode':'PT','NationalTeam':'false'}]").getAsJsonArray();
    private static final JsonArray NEWSLETTERS = JsonParser.parseString("["
            + "{'ConsumerId':'1','ConsumerName':'Tournament news'},{'ConsumerId':'2','ConsumerName':'Predictor game'}]").getAsJsonArray();
    private static final JsonArray SPONSORS = JsonParser.parseString("["
            + "{'SponsorId':'1','SponsorName':'Partner offers'},{'SponsorId':'2','SponsorName':'Ticketing'}]").getAsJsonArray();

    private static class User {
        String id;
        String email;
        String password;
        boolean active;
        String confirmationCode;
        final JsonObject profile = new JsonObject();
        final JsonObject preferences = new JsonObject();
        final JsonArray idps = new JsonArray();

        User() {
            preferences.addProperty("PreferredLanguage", "en");
        }
    }

    /** Answered as HTTP 400 with the MPSApi.Error code. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static class Forbidden extends RuntimeException {
    }

    private final HttpServer server;
    private final Map<String, String> authorizationCodes = new HashMap<>();
    private final Map<String, Long> consumerTokens = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, String> mailbox = new HashMap<>();
    private int lastUserId;

    public AccountsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        new AccountsServer(PORT).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code in the last mail sent to the address (e-mail confirmation or password reset). */
    public synchronized String lastMailedCode(String email) {
        return mailbox.get(email);
    }

    /** Forgets every consumer token, as after a restart: the next consumer call is refused. */
    public synchronized void revokeTokens() {
        consumerTokens.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody());
            synchronized (this) {
                if (path.equals(AUTH + "/authorize")) {
                    String code = newCode();
                    authorizationCodes.put(code, require(query.get("redirect_uri")));
                    require(query.get("client_id"));
                    exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code);
                    status = 302;
                    reply = "";
                } else if (path.equals(AUTH + "/token")) {
                    reply = token(form(body)).toString();
                } else if (path.startsWith(CONSUMER)) {
                    Long expiry = consumerTokens.get(exchange.getRequestHeaders().getFirst("Authorization"));
                    if (expiry == null || expiry < System.currentTimeMillis()) {
                        throw new Forbidden();
                    }
                    JsonObject json = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    reply = consumer(exchange.getRequestMethod(), path.substring(CONSUMER.length()), query, json).toString();
                } else {
                    status = 404;
                    reply = "";
                }
            }
        } catch (ApiError e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("ErrorCode", e.code);
            error.addProperty("Message", e.getMessage());
            reply = error.toString();
        } catch (Forbidden e) {
            status = 403;
            reply = "";
        } catch (RuntimeException e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject token(Map<String, String> form) {
        String redirectUri = authorizationCodes.remove(String.valueOf(form.get("code")));
        if (!"authorization_code".equals(form.get("grant_type")) || redirectUri == null
                || !redirectUri.equals(form.get("redirect_uri")) || form.get("client_id") == null) {
            throw new ApiError(1, "Invalid authorization code");
        }
        String token = newCode();
        consumerTokens.put("Bearer " + token, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        JsonObject reply = new JsonObject();
        reply.addProperty("token_type", "bearer");
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", TOKEN_SECONDS);
        return reply;
    }

    private JsonElement consumer(String method, String path, Map<String, String> query, JsonObject body) {
        switch (method + " " + path) {
            case "POST /users/tokens":
                return login(body);
            case "POST /users/id-providers/tokens":
                return signIn(linkedUser(body.getAsJsonObject(), true));
            case "POST /users":
                register(body.getAsJsonObject("user"), false);
                return new JsonObject();
            case "POST /users/id-providers":
                return signIn(registerIDPUser(body));
            case "POST /users/confirmations":
                return resendConfirmation(userByEmail(string(body, "uefaUserEmail")));
            case "POST /users/passwords/requests":
                return requestPasswordReset(userByEmail(string(body, "uefaUserEmail")));
            case "POST /users/passwords/resets":
                return resetPassword(body);
            case "POST /users/validations":
                return validateEmail(body);
            case "GET /teams":
                return teams(query);
            default:
                break;
        }
        Matcher link = IDP_LINK.matcher(path);
        if (link.matches()) {
            return link.group(2) == null ? linkIDP(user(link.group(1)), body) : unlinkIDP(user(link.group(1)), Integer.parseInt(link.group(2)));
        }
        Matcher userPath = USER.matcher(path);
        if (!userPath.matches()) {
            throw new ApiError(1, "Unknown request " + method + " " + path);
        }
        User user = user(userPath.group(1));
        String part = String.valueOf(userPath.group(2));
        boolean get = method.equals("GET");
        if (part.equals("/settings")) {
            return get ? settings(user) : updateSettings(user, body);
        } else if (part.equals("/preferences")) {
            return get ? preferences(user) : updatePreferences(user, body);
        }
        return get ? profile(user) : updateProfile(user, body);
    }

    /** Wrong credentials are answered with a reply that carries no token. */
    private JsonObject login(JsonObject body) {
        User user = findByEmail(string(body, "Email"));
        if (user == null || user.password == null || !user.password.equals(string(body, "Password"))) {
            return new JsonObject();
        }
        if (!user.active) {
            throw new ApiError(6, "E-mail address not verified");
        }
        return signIn(user);
    }

    private JsonObject signIn(User user) {
        JsonObject token = new JsonObject();
        token.addProperty("AccessToken", newCode());
        token.addProperty("ExpiresIn", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(
                new Date(System.currentTimeMillis() + TOKEN_SECONDS * 1000L)));
        JsonObject reply = new JsonObject();
        reply.add("UserToken", token);
        reply.addProperty("UserId", user.id);
        return reply;
    }

    private User register(JsonObject details, boolean active) {
        String email = string(details, "Email");
        if (email == null || email.isEmpty()) {
            throw new ApiError(49, "E-mail address missing");
        }
        if (findByEmail(email) != null) {
            throw new ApiError(8, "E-mail address already registered");
        }
        if (details.get("TermsAndConditions") == null || !details.get("TermsAndConditions").getAsBoolean()) {
            throw new ApiError(57, "Terms and conditions not accepted");
        }
        User user = new User();
        user.id = String.valueOf(++lastUserId);
        user.email = email;
        user.password = string(details, "Password");
        user.active = active;
        String[][] profileKeys = {{"BirthDate", "DateOfBirth"}, {"CountryCode", "CountryCode"}, {"Gender", "Gender"}, {"EuropeanClub", "EuropeanClub"}};
        for (String[] key : profileKeys) {
            if (details.has(key[0])) {
                user.profile.add(key[1], details.get(key[0]));
            }
        }
        users.put(user.id, user);
        if (!active && (!details.has("SendVerificationEMail") || details.get("SendVerificationEMail").getAsBoolean())) {
            resendConfirmation(user);
        }
        return user;
    }

    private User registerIDPUser(JsonObject body) {
        JsonObject idpUser = body.getAsJsonObject("IDPUser");
        if (linkedUser(idpUser, false) != null) {
            throw new ApiError(32, "Account already linked");
        }
        User user = register(body.getAsJsonObject("userObj"), true);
        user.idps.add(link(idpUser));
        return user;
    }

    private JsonObject resendConfirmation(User user) {
        if (user.active) {
            throw new ApiError(13, "Account already activated");
        }
        user.confirmationCode = newCode();
        mailbox.put(user.email, user.confirmationCode);
        return new JsonObject();
    }

    private JsonObject validateEmail(JsonObject body) {
        User user = userByEmail(string(body, "email"));
        if (user.confirmationCode == null || !user.confirmationCode.equals(string(body, "confirmationCode"))) {
            throw new ApiError(17, "Invalid confirmation code");
        }
        if ("1".equals(string(body, "activateAccountIfValid"))) {
            user.active = true;
        }
        if ("1".equals(string(body, "deleteIfValid"))) {
            user.confirmationCode = null;
        }
        return signIn(user);
    }

    private JsonObject requestPasswordReset(User user) {
        String code = newCode();
        resetCodes.put(code, user.id);
        mailbox.put(user.email, code);
        return new JsonObject();
    }

    private JsonObject resetPassword(JsonObject body) {
        String userId = resetCodes.remove(String.valueOf(string(body, "resetCode")));
        if (userId == null) {
            throw new ApiError(30, "Invalid reset code");
        }
        User user = user(userId);
        user.password = string(body, "newPasword");
        JsonObject reply = new JsonObject();
        reply.add("ResetForgottenPasswordResult", signIn(user));
        return reply;
    }

    /** The user linked with this identity-provider account; when required and none is, the provider's error. */
    private User linkedUser(JsonObject idpUser, boolean required) {
        int type = idpUser.get("IdentityProvider").getAsInt();
        for (User user : users.values()) {
            for (JsonElement link : user.idps) {
                if (link.getAsJsonObject().get("IdentityProvider").getAsInt() == type
                        && string(link.getAsJsonObject(), "IDPUserID").equals(string(idpUser, "IDPUserID"))) {
                    return user;
                }
            }
        }
        if (required) {
            throw new ApiError(IDP_NOT_EXIST[type], "No account linked with this identity");
        }
        return null;
    }

    /** What is kept of a link: the provider, its user id and e-mail, not its access token. */
    private static JsonObject link(JsonObject idpUser) {
        JsonObject link = new JsonObject();
        link.add("IdentityProvider", idpUser.get("IdentityProvider"));
        link.add("IDPUserID", idpUser.get("IDPUserID"));
        link.add("Email", idpUser.get("Email"));
        return link;
    }

    private JsonObject linkIDP(User user, JsonObject idpUser) {
        if (linkedUser(idpUser, false) != null) {
            throw new ApiError(32, "Account already linked");
        }
        user.idps.add(link(idpUser));
        return new JsonObject();
    }

    private JsonObject unlinkIDP(User user, int type) {
        for (Iterator<JsonElement> links = user.idps.iterator(); links.hasNext(); ) {
            if (links.next().getAsJsonObject().get("IdentityProvider").getAsInt() == type) {
                links.remove();
            }
        }
        return new JsonObject();
    }

    private JsonObject teams(Map<String, String> query) {
        JsonArray result = new JsonArray();
        for (JsonElement element : TEAMS) {
            JsonObject team = element.getAsJsonObject();
            if (matches(query.get("nationalTeam"), string(team, "NationalTeam")) && matches(query.get("country"), string(team, "CountryCode"))
                    && (query.get("firstLetter") == null || string(team, "TeamName").toLowerCase().startsWith(query.get("firstLetter").toLowerCase()))) {
                result.add(team);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("GetTeamsResult", result);
        return reply;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
    }

    private JsonObject profile(User user) {
        user.profile.addProperty("Email", user.email);
        JsonArray fields = new JsonArray();
        for (Map.Entry<String, JsonElement> entry : user.profile.entrySet()) {
            JsonObject field = new JsonObject();
            field.addProperty("FieldName", entry.getKey());
            field.add("FieldDetail", entry.getValue());
            fields.add(field);
        }
        JsonObject reply = new JsonObject();
        reply.add("UserProfile", fields);
        return reply;
    }

    /** The account's e-mail changes through the settings only. */
    private JsonObject updateProfile(User user, JsonObject body) {
        for (JsonElement element : body.getAsJsonArray("UserProfile")) {
            JsonObject field = element.getAsJsonObject();
            user.profile.add(string(field, "FieldName"), field.get("FieldDetail"));
        }
        return new JsonObject();
    }

    /** The linked identities, with the own account (type 0) for an account that has an e-mail and password. */
    private JsonObject settings(User user) {
        JsonArray idps = user.idps.deepCopy();
        boolean own = false;
        for (JsonElement link : idps) {
            own |= link.getAsJsonObject().get("IdentityProvider").getAsInt() == 0;
        }
        if (!own && user.email != null && user.password != null) {
            JsonObject link = new JsonObject();
            link.addProperty("IdentityProvider", 0);
            link.addProperty("IDPUserID", user.id);
            link.addProperty("Email", user.email);
            idps.add(link);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Email", user.email);
        reply.add("IdentityProviders", idps);
        return reply;
    }

    /** Needs the current password; changes the e-mail and, when one is given, the password. */
    private JsonObject updateSettings(User user, JsonObject body) {
        if (user.password == null || !user.password.equals(string(body, "Password"))) {
            throw new ApiError(5, "Invalid password");
        }
        String email = string(body, "Email");
        if (email != null && !email.equals(user.email)) {
            if (findByEmail(email) != null) {
                throw new ApiError(8, "E-mail address already registered");
            }
            user.email = email;
        }
        if (string(body, "NewPassword") != null) {
            user.password = string(body, "NewPassword");
        }
        return new JsonObject();
    }

    private JsonObject preferences(User user) {
        JsonObject reply = user.preferences.deepCopy();
        reply.add("ConsumersNewsletters", selected(NEWSLETTERS, "ConsumerId", user.preferences.getAsJsonArray("ConsumersNewslettersIds")));
        reply.add("SponsorsMarketingInfo", selected(SPONSORS, "SponsorId", user.preferences.getAsJsonArray("SponsorsMarketingInfoIds")));
        return reply;
    }

    private static JsonArray selected(JsonArray catalog, String idKey, JsonArray selectedIds) {
        JsonArray result = catalog.deepCopy();
        for (JsonElement item : result) {
            JsonObject entry = item.getAsJsonObject();
            entry.addProperty("IsSelected", selectedIds != null && selectedIds.contains(entry.get(idKey)));
        }
        return result;
    }

    private JsonObject updatePreferences(User user, JsonObject body) {
        for (String key : new String[]{"ConsumersNewslettersIds", "SponsorsMarketingInfoIds", "PreferredLanguage", "TeamName"}) {
            if (body.has(key)) {
                user.preferences.add(key, body.get(key));
            }
        }
        return new JsonObject();
    }

    private User user(String id) {
        User user = users.get(id);
        if (user == null) {
            throw new ApiError(11, "User not found");
        }
        return user;
    }

    private User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        User user = findByEmail(email);
        if (user == null) {
            throw new ApiError(11, "User not found");
        }
        return user;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String require(String value) {
        if (value == null || value.isEmpty()) {
            throw new ApiError(1, "Missing parameter");
        }
        return value;
    }

    private static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, String> form(String text) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
