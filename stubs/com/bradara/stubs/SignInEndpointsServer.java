/*
 * Stand-in (stubs/) for the web endpoints of the Yahoo and Windows Live sign-ins, on 127.0.0.1, for
 * one account (SignInAccount): Yahoo's OAuth 2.0 authorization-code flow (request_auth signs the
 * account in at once and redirects with a code; get_token changes the code into a token) and
 * profile, and the Windows Live profile ("me").
 */
package com.bradara.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SignInEndpointsServer {

    private final SignInAccount account;
    private final HttpServer server;
    private final Gson gson = new Gson();
    /**
     * Authorization codes not yet used, with the client id and redirect URI they were given for.
     */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> yahooTokens = new ConcurrentHashMap<>();

    public SignInEndpointsServer(SignInAccount account, int port) throws IOException {
        this.account = account;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        if (path.equals("/oauth2/request_auth")) {
            authorize(exchange, query);
        } else if (path.equals("/oauth2/get_token") && "POST".equals(exchange.getRequestMethod())) {
            token(exchange);
        } else if (path.equals("/v1/user/" + account.id + "/profile")) {
            yahooProfile(exchange);
        } else if (path.equals("/v5.0/me")) {
            liveProfile(exchange, query.get("access_token"));
        } else {
            send(exchange, 404, error("not_found"));
        }
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String clientId = query.get("client_id");
        String redirectUri = query.get("redirect_uri");
        if (clientId == null || redirectUri == null || !"code".equals(query.get("response_type"))) {
            send(exchange, 400, error("invalid_request"));
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[]{clientId, redirectUri});
        exchange.getResponseHeaders().set("Location", redirectUri + "?code=" + code);
        exchange.sendResponseHeaders(302, -1);
    }

    /**
     * The client id comes in the Basic authorization; the code must have been given to that client
     * for the same redirect URI, and serves once.
     */
    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> body = form(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String clientId = basicUser(exchange.getRequestHeaders().getFirst("Authorization"));
        String[] grant = body.get("code") == null ? null : codes.remove(body.get("code"));
        if (!"authorization_code".equals(body.get("grant_type")) || grant == null
                || !grant[0].equals(clientId) || !grant[1].equals(body.get("redirect_uri"))) {
            send(exchange, 400, error("invalid_grant"));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        yahooTokens.put(accessToken, Boolean.TRUE);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", accessToken);
        token.put("token_type", "bearer");
        token.put("expires_in", 3600);
        token.put("refresh_token", UUID.randomUUID().toString());
        token.put("xoauth_yahoo_guid", account.id);
        send(exchange, 200, token);
    }

    private void yahooProfile(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !yahooTokens.containsKey(authorization.replaceFirst("^Bearer ", ""))) {
            send(exchange, 401, error("invalid_token"));
            return;
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("guid", account.id);
        profile.put("givenName", account.firstName);
        profile.put("familyName", account.lastName);
        profile.put("gender", account.gender);
        profile.put("emails", Collections.singletonList(Collections.singletonMap("handle", account.email)));
        send(exchange, 200, Collections.singletonMap("profile", profile));
    }

    private void liveProfile(HttpExchange exchange, String accessToken) throws IOException {
        if (accessToken == null || accessToken.isEmpty()) {
            send(exchange, 401, error("request_token_missing"));
            return;
        }
        Map<String, Object> me = new LinkedHashMap<>();
        me.put("id", account.id);
        me.put("name", account.firstName + " " + account.lastName);
        me.put("first_name", account.firstName);
        me.put("last_name", account.lastName);
        me.put("gender", account.gender);
        me.put("emails", Collections.singletonMap("account", account.email));
        send(exchange, 200, me);
    }

    private static String basicUser(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        return credentials.split(":", 2)[0];
    }

    private static Map<String, String> form(String encoded) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static Map<String, String> error(String error) {
        return Collections.singletonMap("error", error);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
