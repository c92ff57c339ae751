package com.selraria.e2.service.server.backend.stand_in;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server (the one KayakBackend talks to under BuildRetrofit's base
 * URL), which can't be had. A plain HTTP server on a loopback port serving every KayakBackend path
 * under "/api/": accounts with access and refresh tokens, each user's trainings, averages, sums,
 * plan trainings, plans and events, push ids, uploaded logs, the bootstrap answer and the firmware
 * files of its own folder (named like the app names them: "&lt;version&gt;_driver.bin",
 * "&lt;version&gt;_display.bin"). Data is kept in memory while it runs. Errors are non-2xx answers
 * with a JSON body {"error"|"username"|"email": text}, the shape ServerService reads.
 * <p>
 * Alone: {@code java -cp <gson.jar> BackendServer.java [port] [firmwareDir]}; in-process:
 * {@link #start(int, File)} (port 0 takes a free one) and {@link #getBaseUrl()}.
 */
public class BackendServer {

    public static final String EXPIRED_TOKEN = "Expired JWT Token";
    public static final String INVALID_CREDENTIALS = "INVALID_CREDENTIALS";
    public static final String REGISTRATION_REQUIRED = "Registration required";
    public static final String USED_USERNAME = "The username is already used.";
    public static final String USED_EMAIL = "The email is already used.";

    private static final String[] USER_FIELDS = {"id", "username", "email", "firstName", "lastName", "birthDate",
            "club", "bodyWeight", "country", "gender", "artOfPaddling", "unitWeight", "unitDistance", "unitPace"};

    /**
     * What the server keeps per user, each item under the key made of these fields.
     */
    public enum Kind {
        TRAINING("sessionId", "timestamp"), AVG("sessionId"), SUM("sessionId"), PLAN("planId"),
        PLAN_TRAINING("planId"), EVENT("eventId");

        private final String[] keyFields;

        Kind(String... keyFields) {
            this.keyFields = keyFields;
        }

        String key(JsonObject item) {
            StringBuilder key = new StringBuilder();
            for (String field : keyFields) {
                key.append(item.has(field) ? item.get(field).getAsString() : "").append('/');
            }
            return key.toString();
        }
    }

    /**
     * Answer for a request that fails: status code and the error text.
     */
    private static class Failure extends Exception {
        final int code;
        final String field;

        Failure(int code, String field, String message) {
            super(message);
            this.code = code;
            this.field = field;
        }
    }

    private static class Token {
        final long userId;
        final String refreshToken;
        long expiresAt;

        Token(long userId, String refreshToken, long expiresAt) {
            this.userId = userId;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final File firmwareDir;
    private boolean verbose;

    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, String> facebookIds = new HashMap<>();
    private final Map<String, String> mails = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, Map<String, JsonObject>> store = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private final JsonObject bootstrap = new JsonObject();
    private final long tokenLifetimeMs = 60 * 60 * 1000;
    private long nextUserId = 1;

    private BackendServer(int port, File firmwareDir) throws IOException {
        this.firmwareDir = firmwareDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one. firmwareDir may be null
     * (no firmware then).
     */
    public static BackendServer start(int port, File firmwareDir) throws IOException {
        BackendServer server = new BackendServer(port, firmwareDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "firmware");
        BackendServer server = start(port, dir);
        server.verbose = true;
        System.out.println("Backend stand-in on " + server.getBaseUrl() + ", firmware from " + dir.getAbsolutePath());
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The base URL to hand to Retrofit, ending in "/api/".
     */
    public String getBaseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/api/";
    }

    //<editor-fold desc="state for tests and runners">

    /**
     * Makes every access token of the user expired, as if its lifetime had passed.
     */
    public synchronized void expireTokens(String username) {
        JsonObject user = findUser("username", username);
        for (Token token : tokens.values()) {
            if (user != null && token.userId == id(user)) {
                token.expiresAt = 0;
            }
        }
    }

    /**
     * Sets the version answer. A firmware version of 0 means: the highest found in the folder.
     */
    public synchronized void setBootstrap(int android, int minRequiredAndroid, int firmwareDriver, int firmwareDisplay) {
        bootstrap.addProperty("android", android);
        bootstrap.addProperty("minRequiredAndroid", minRequiredAndroid);
        bootstrap.addProperty("firmwareDriver", firmwareDriver);
        bootstrap.addProperty("firmwareDisplay", firmwareDisplay);
    }

    /**
     * The message of the version answer for an ISO3 language code; a null code sets the fallback.
     */
    public synchronized void setMessage(String languageCode, String message) {
        messages.put(languageCode, message);
    }

    /**
     * Names the Facebook id that a Facebook access token stands for (the lookup the real server
     * makes at Facebook). A token not set here is taken as the id itself.
     */
    public synchronized void setFacebookToken(String accessToken, String facebookId) {
        facebookIds.put(accessToken, facebookId);
    }

    /**
     * The stored account (with password, social ids and "pushIds"), or null.
     */
    public synchronized JsonObject getUser(String username) {
        JsonObject user = findUser("username", username);
        return user == null ? null : user.deepCopy();
    }

    /**
     * The last mail sent to the address (the password reset mail), or null.
     */
    public synchronized String getMail(String email) {
        return mails.get(email);
    }

    public synchronized List<JsonObject> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<JsonObject> getItems(String username, Kind kind) {
        JsonObject user = findUser("username", username);
        return user == null ? new ArrayList<JsonObject>() : new ArrayList<>(items(id(user), kind).values());
    }

    /**
     * Stores an item for the user as an upload from another device would.
     */
    public synchronized void addItem(String username, Kind kind, JsonObject item) {
        JsonArray items = new JsonArray();
        items.add(item);
        upload(id(findUser("username", username)), kind, items.toString());
    }
    //</editor-fold>

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring("/api/".length());
        int code = 200;
        byte[] answer;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Object result;
            synchronized (this) {
                result = route(exchange.getRequestMethod() + " " + path, exchange, new String(body, StandardCharsets.UTF_8));
            }
            answer = result instanceof byte[] ? (byte[]) result
                    : result == null ? new byte[0] : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (Failure failure) {
            code = failure.code;
            JsonObject error = new JsonObject();
            error.addProperty(failure.field, failure.getMessage());
            answer = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException ex) {
            code = 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", "Bad request: " + ex);
            answer = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + path + " -> " + code);
        }
        exchange.getResponseHeaders().set("Content-Type", code == 200 && path.startsWith("firmware/")
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(String request, HttpExchange exchange, String body) throws Failure {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = parseForm(contentType != null && contentType.startsWith("application/x-www-form-urlencoded") ? body : null);
        if (request.startsWith("GET version")) {
            return bootstrap(exchange.getRequestURI().getQuery());
        } else if (request.startsWith("GET firmware/")) {
            return firmware(request.substring("GET firmware/".length()));
        }
        switch (request) {
            case "POST uploadLog":
                feedbacks.add(json(body).getAsJsonObject());
                return null;
            case "POST register":
                return toUser(register(json(body).getAsJsonObject()));
            case "POST login":
                JsonObject user = findUser("username", form.get("username"));
                if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                    throw new Failure(401, "error", INVALID_CREDENTIALS);
                }
                return login(user);
            case "POST login/facebook":
                String facebookId = facebookIds.containsKey(form.get("code")) ? facebookIds.get(form.get("code")) : form.get("code");
                return login(registered(findUser("facebookId", facebookId)));
            case "POST login/google":
                return login(registered(findUser("googleId", form.get("id"))));
            case "POST token/refresh":
                Long userId = refreshTokens.remove(form.get("refresh_token"));
                if (userId == null || !users.containsKey(userId)) {
                    throw new Failure(401, "error", "Invalid refresh token");
                }
                JsonObject refreshed = login(users.get(userId));
                JsonObject pair = new JsonObject();
                pair.add("token", refreshed.get("user_token"));
                pair.add("refresh_token", refreshed.get("refresh_token"));
                return pair;
            case "POST users/pwreset":
                JsonObject resetUser = findUser("email", form.get("email"));
                if (resetUser == null) {
                    throw new Failure(404, "email", "Unknown email.");
                }
                String password = newSecret().substring(0, 10);
                resetUser.addProperty("password", password);
                mails.put(form.get("email"), "New password for " + resetUser.get("username").getAsString() + ": " + password);
                if (verbose) {
                    System.out.println("Mail to " + form.get("email") + ": " + mails.get(form.get("email")));
                }
                return null;
        }
        long userId = authorize(exchange.getRequestHeaders().getFirst("Authorization"));
        JsonObject user = users.get(userId);
        switch (request) {
            case "GET logout":
                Token token = tokens.remove(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                refreshTokens.remove(token.refreshToken);
                return null;
            case "POST users/update":
                JsonObject changes = json(body).getAsJsonObject();
                changes.remove("password");
                checkUnused(changes, userId);
                for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                    user.add(change.getKey(), change.getValue());
                }
                return toUser(user);
            case "POST users/password/update":
                if (!user.get("password").getAsString().equals(form.get("currentPassword"))) {
                    throw new Failure(401, "error", INVALID_CREDENTIALS);
                }
                user.addProperty("password", form.get("newPassword"));
                return toUser(user);
            case "POST users/uploadPushId":
                JsonObject device = json(body).getAsJsonObject();
                if (!user.has("pushIds")) {
                    user.add("pushIds", new JsonArray());
                }
                user.getAsJsonArray("pushIds").add(device);
                return null;
            case "POST training/downloadDays":
                JsonObject range = json(body).getAsJsonObject();
                TreeSet<Long> sessionIds = new TreeSet<>();
                for (JsonObject sum : items(userId, Kind.SUM).values()) {
                    long sessionId = sum.get("sessionId").getAsLong();
                    if (sessionId >= range.get("timestampFrom").getAsLong() && sessionId <= range.get("timestampTo").getAsLong()) {
                        sessionIds.add(sessionId);
                    }
                }
                return sessionIds;
            case "GET event/days":
                TreeSet<Long> days = new TreeSet<>();
                for (JsonObject event : items(userId, Kind.EVENT).values()) {
                    days.add(event.get("timestamp").getAsLong());
                }
                return days;
            case "POST training/uploadSumTrainings":
                return upload(userId, Kind.SUM, body);
            case "POST training/uploadTrainings":
                return upload(userId, Kind.TRAINING, body);
            case "POST avgtraining/uploadAvgTrainings":
                return upload(userId, Kind.AVG, body);
            case "POST plan/upload":
                return upload(userId, Kind.PLAN, body);
            case "POST planTraining/upload":
                return upload(userId, Kind.PLAN_TRAINING, body);
            case "POST event/upload":
                return upload(userId, Kind.EVENT, body);
            case "POST training/downloadSumTrainings":
                return select(userId, Kind.SUM, "sessionId", body, false);
            case "POST training/downloadBySessionIds":
                return select(userId, Kind.TRAINING, "sessionId", body, false);
            case "POST avgtraining/downloadBySessionIds":
                return select(userId, Kind.AVG, "sessionId", body, false);
            case "POST planTraining/downloadBySessionIds":
                return select(userId, Kind.PLAN_TRAINING, "sessionId", body, false);
            case "POST training/delete":
                int deleted = select(userId, Kind.SUM, "sessionId", body, true).size();
                for (Kind kind : new Kind[]{Kind.TRAINING, Kind.AVG, Kind.PLAN_TRAINING}) {
                    select(userId, kind, "sessionId", body, true);
                }
                return count("deleted", deleted);
            case "POST plan/delete":
                return count("deleted", select(userId, Kind.PLAN, "planId", body, true).size());
            case "POST planTraining/delete":
                return count("deleted", select(userId, Kind.PLAN_TRAINING, "planId", body, true).size());
            case "POST event/delete":
                return count("deleted", select(userId, Kind.EVENT, "eventId", body, true).size());
            case "POST plan/downloadByName":
                JsonObject byName = json(body).getAsJsonObject();
                String name = byName.has("name") ? byName.get("name").getAsString().toLowerCase() : "";
                List<JsonObject> plans = new ArrayList<>();
                for (JsonObject plan : items(userId, Kind.PLAN).values()) {
                    if (plan.has("name") && plan.get("name").getAsString().toLowerCase().contains(name)) {
                        plans.add(plan);
                    }
                }
                return plans;
            case "POST plan/downloadById":
                return find(userId, Kind.PLAN, json(body).getAsJsonObject());
            case "POST plan/edit":
                return edit(userId, Kind.PLAN, json(body).getAsJsonObject());
            case "POST event/edit":
                return edit(userId, Kind.EVENT, json(body).getAsJsonObject());
            case "POST event/downloadByTimestamp":
                JsonObject between = json(body).getAsJsonObject();
                List<JsonObject> events = new ArrayList<>();
                for (JsonObject event : items(userId, Kind.EVENT).values()) {
                    long timestamp = event.get("timestamp").getAsLong();
                    if (timestamp >= between.get("timestampFrom").getAsLong() && timestamp <= between.get("timestampTo").getAsLong()) {
                        events.add(event);
                    }
                }
                return events;
            default:
                throw new Failure(404, "error", "No route for " + request);
        }
    }

    //<editor-fold desc="accounts">

    private JsonObject register(JsonObject dto) throws Failure {
        boolean social = has(dto, "googleId") || has(dto, "facebookId");
        if (!has(dto, "username") || !has(dto, "email") || (!social && !has(dto, "password"))) {
            throw new Failure(400, "error", "username, email and password are required");
        }
        checkUnused(dto, 0);
        if (!has(dto, "password")) {
            dto.addProperty("password", newSecret());
        }
        dto.addProperty("id", nextUserId++);
        users.put(id(dto), dto);
        return dto;
    }

    /**
     * A username or email taken by another account than userId fails with the app's texts.
     */
    private void checkUnused(JsonObject dto, long userId) throws Failure {
        for (String field : new String[]{"username", "email"}) {
            JsonObject other = has(dto, field) ? findUser(field, dto.get(field).getAsString()) : null;
            if (other != null && id(other) != userId) {
                throw new Failure(400, field, field.equals("username") ? USED_USERNAME : USED_EMAIL);
            }
        }
    }

    private JsonObject registered(JsonObject user) throws Failure {
        if (user == null) {
            throw new Failure(404, "error", REGISTRATION_REQUIRED);
        }
        return user;
    }

    /**
     * Issues a new token pair for the user: the LoginDto answer.
     */
    private JsonObject login(JsonObject user) {
        String token = newSecret();
        String refreshToken = newSecret();
        tokens.put(token, new Token(id(user), refreshToken, System.currentTimeMillis() + tokenLifetimeMs));
        refreshTokens.put(refreshToken, id(user));
        JsonObject login = new JsonObject();
        login.add("user", toUser(user));
        login.addProperty("user_token", token);
        login.addProperty("refresh_token", refreshToken);
        return login;
    }

    private long authorize(String header) throws Failure {
        Token token = tokens.get(bearer(header));
        if (token == null) {
            throw new Failure(401, "error", header == null ? "JWT Token not found" : "Invalid JWT Token");
        }
        if (token.expiresAt < System.currentTimeMillis()) {
            throw new Failure(401, "error", EXPIRED_TOKEN);
        }
        return token.userId;
    }

    private static String bearer(String header) {
        return header != null && header.startsWith("Bearer ") ? header.substring("Bearer ".length()) : header;
    }

    private JsonObject findUser(String field, String value) {
        for (JsonObject user : users.values()) {
            if (value != null && has(user, field) && user.get(field).getAsString().equalsIgnoreCase(value)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject toUser(JsonObject stored) {
        JsonObject user = new JsonObject();
        for (String field : USER_FIELDS) {
            if (stored.has(field)) {
                user.add(field, stored.get(field));
            }
        }
        return user;
    }
    //</editor-fold>

    //<editor-fold desc="stored items">

    private Map<String, JsonObject> items(long userId, Kind kind) {
        return store.computeIfAbsent(kind + "/" + userId, key -> new LinkedHashMap<>());
    }

    /**
     * Inserts or replaces each item under its key; the answer counts the new ones (UploadDto).
     */
    private JsonObject upload(long userId, Kind kind, String body) {
        Map<String, JsonObject> items = items(userId, kind);
        int inserted = 0;
        for (JsonElement element : json(body).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("userId")) {
                item.addProperty("userId", userId);
            }
            if (items.put(kind.key(item), item) == null) {
                inserted++;
            }
        }
        return count("inserted", inserted);
    }

    /**
     * The items whose field is one of the ids in the body (a JSON array), removed if asked.
     */
    private List<JsonObject> select(long userId, Kind kind, String field, String body, boolean remove) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : json(body).getAsJsonArray()) {
            ids.add(id.getAsString());
        }
        List<JsonObject> selected = new ArrayList<>();
        for (JsonObject item : new ArrayList<>(items(userId, kind).values())) {
            if (item.has(field) && ids.contains(item.get(field).getAsString())) {
                selected.add(item);
                if (remove) {
                    items(userId, kind).remove(kind.key(item));
                }
            }
        }
        return selected;
    }

    private JsonObject find(long userId, Kind kind, JsonObject keyed) throws Failure {
        JsonObject item = items(userId, kind).get(kind.key(keyed));
        if (item == null) {
            throw new Failure(404, "error", "Not found: " + kind.key(keyed));
        }
        return item;
    }

    private JsonObject edit(long userId, Kind kind, JsonObject item) throws Failure {
        find(userId, kind, item);
        JsonArray list = new JsonArray();
        list.add(item);
        upload(userId, kind, list.toString());
        return item;
    }
    //</editor-fold>

    //<editor-fold desc="version and firmware">

    private JsonObject bootstrap(String query) {
        JsonObject answer = bootstrap.deepCopy();
        for (String type : new String[]{"Driver", "Display"}) {
            if (!answer.has("firmware" + type) || answer.get("firmware" + type).getAsInt() == 0) {
                answer.addProperty("firmware" + type, highestFirmware(type.toLowerCase()));
            }
        }
        String language = parseForm(query).get("languageCode");
        String message = messages.containsKey(language) ? messages.get(language) : messages.get(null);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    private int highestFirmware(String type) {
        int highest = 0;
        File[] files = firmwareDir == null ? null : firmwareDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().matches("\\d+_" + type + "\\.bin")) {
                highest = Math.max(highest, Integer.parseInt(file.getName().split("_")[0]));
            }
        }
        return highest;
    }

    /**
     * "driver/7" answers the bytes of "7_driver.bin" in the firmware folder.
     */
    private byte[] firmware(String typeAndVersion) throws Failure {
        String[] parts = typeAndVersion.split("/");
        File file = firmwareDir == null || parts.length != 2 || !parts[1].matches("\\d+") ? null
                : new File(firmwareDir, parts[1] + "_" + parts[0] + ".bin");
        if (file == null || !file.isFile()) {
            throw new Failure(404, "error", "No firmware " + typeAndVersion);
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            throw new Failure(500, "error", ex.toString());
        }
    }
    //</editor-fold>

    private JsonElement json(String body) {
        return gson.fromJson(body, JsonElement.class);
    }

    private static JsonObject count(String name, long value) {
        JsonObject count = new JsonObject();
        count.addProperty(name, value);
        return count;
    }

    private static boolean has(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() && !object.get(field).getAsString().isEmpty();
    }

    private static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    private String newSecret() {
        return new java.math.BigInteger(130, random).toString(32);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
