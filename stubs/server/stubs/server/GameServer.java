// The stand-in game server (a game's server is not rebuilt here): a small HTTP server on this
// machine that answers the app's ApiService calls (login, signup, logout, games, users, seasons,
// scores, withdrawals, answers) from in-memory state seeded from seed.json, serves each live
// game's event stream (see LiveGame) and placeholder bytes for the tutorial and game videos.
// Run: java -cp <classes>:<gson.jar> stubs.server.GameServer [port, default 8080] [seed path].
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public final class GameServer implements HttpHandler {
    /** An error reply: its status and an ApiError body. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final ThreadFactory DAEMONS = runnable -> {
        Thread thread = new Thread(runnable, "game-server");
        thread.setDaemon(true);
        return thread;
    };

    final Gson gson = new GsonBuilder().serializeNulls().create();
    // All state below is guarded by this server's lock.
    private final Seed seed;
    private final long startedAt = System.currentTimeMillis();
    /** User id by access token. */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<Long, LiveGame> liveGames = new HashMap<Long, LiveGame>();
    private final List<Object> withdrawals = new ArrayList<Object>();
    private final byte[] video = new byte[64 * 1024];
    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool(DAEMONS);
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMONS);

    public GameServer(int port, String seedPath) throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        for (Seed.User user : seed.users) {
            if (user.token != null) tokens.put(user.token, user.id);
        }
        for (Seed.Category category : seed.categories) {
            Collections.sort(category.leaderboard, (a, b) -> b.score - a.score);
        }
        for (Seed.Game game : seed.games) {
            if (game.live) liveGames.put(game.id, new LiveGame(this, game, seed.timings, timer));
        }
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31 + 7);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(workers);
    }

    public void start() {
        http.start();
        timer.scheduleAtFixedRate(() -> {
            synchronized (this) {
                for (LiveGame game : liveGames.values()) game.heartbeat();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        synchronized (this) {
            for (LiveGame game : liveGames.values()) game.closeAll();
        }
        http.stop(0);
        timer.shutdownNow();
        workers.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://" + seed.hostName + ":" + getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/seed.json");
        server.start();
        System.out.println("Stand-in game server at " + server.url());
        Thread.currentThread().join();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            String route = exchange.getRequestMethod() + " " + path.replaceFirst("^/(users|games|videos)/[^/]+", "/$1/*");
            if (route.equals("GET /games/*/events")) {
                events(exchange, parts[1]);
            } else if (route.equals("GET /videos/*")) {
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, video.length);
                exchange.getResponseBody().write(video);
            } else {
                String body = read(exchange.getRequestBody());
                Object reply;
                synchronized (this) {
                    reply = api(exchange, route, parts, body);
                }
                respond(exchange, 200, reply);
            }
        } catch (ApiException e) {
            respond(exchange, e.status, map("errorCode", e.code, "error", e.getMessage(), "success", false));
        } catch (RuntimeException e) {
            respond(exchange, 500, map("errorCode", "INTERNAL", "error", String.valueOf(e), "success", false));
        } finally {
            exchange.close();
        }
    }

    private Object api(HttpExchange exchange, String route, String[] parts, String body) throws IOException {
        Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
        switch (route) {
            case "POST /auth/login": {
                Seed.User user = userByCredential(json(body));
                if (user == null) throw new ApiException(404, "NO_SUCH_USER", "No user signed up with this login");
                return authReply(user);
            }
            case "POST /auth/signup":
                return signup(json(body));
            case "POST /auth/logout":
                requireUser(exchange);
                tokens.remove(token(exchange));
                return map("success", true);
            case "GET /games":
                return games();
            case "GET /users/*": {
                Seed.User user = userById(parts[1]);
                if (user == null) throw new ApiException(404, "NO_SUCH_USER", "No such user");
                return map("user", userJson(user));
            }
            case "GET /seasons/current":
                return season("true".equals(query.get("categories")), "true".equals(query.get("leaderboard")));
            case "GET /seasons/current/scores": {
                List<Seed.Score> scores = seed.scores.get(requireUser(exchange).id);
                return map("scores", scores != null ? scores : new ArrayList<Seed.Score>());
            }
            case "POST /withdrawals": {
                Seed.User user = requireUser(exchange);
                if (user.balance.compareTo(BigDecimal.valueOf(25)) < 0) {
                    throw new ApiException(400, "BELOW_MINIMUM", "The minimum cash-out is 25");
                }
                withdrawals.add(map("userId", user.id, "amount", user.balance, "paymentAddress", fields(body).get("paymentAddress")));
                user.balance = BigDecimal.ZERO;
                return map("success", true);
            }
            case "POST /games/*/answers": {
                Seed.User user = requireUser(exchange);
                Map<String, String> form = fields(body);
                liveGame(parts[1]).answer(user.id, form.get("questionId"), form.get("choiceId"));
                return map("success", true);
            }
            default:
                throw new ApiException(404, "NOT_FOUND", "No such endpoint");
        }
    }

    /** Holds the stream open until the game ends, the viewer goes or the server stops. */
    private void events(HttpExchange exchange, String gameId) throws IOException {
        LiveGame.Viewer viewer;
        synchronized (this) {
            Seed.User user = requireUser(exchange);
            LiveGame game = liveGame(gameId);
            exchange.getResponseHeaders().set("Content-Type", "text/event-stream");
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(200, 0);
            viewer = game.join(user.id, exchange.getResponseBody());
        }
        try {
            viewer.done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Object signup(JsonObject body) {
        JsonElement login = body.get("authData");
        JsonObject authData = login != null && login.isJsonObject() ? login.getAsJsonObject() : null;
        if (userByCredential(authData) != null) throw new ApiException(409, "USER_EXISTS", "This login already has a user");
        String username = string(body, "username");
        if (username == null || username.isEmpty()) throw new ApiException(400, "INVALID_USERNAME", "No username given");
        for (Seed.User other : seed.users) {
            if (other.username.equalsIgnoreCase(username)) throw new ApiException(409, "USERNAME_TAKEN", "This username is taken");
        }
        Seed.User user = new Seed.User();
        int n = seed.users.size();
        do {
            user.id = String.valueOf(++n);
        } while (userById(user.id) != null);
        user.username = username;
        user.email = string(body, "email");
        user.profilePicUrl = string(body, "profilePicUrl");
        user.facebookId = credential(authData, "facebook", "userId");
        user.accountKitId = credential(authData, "accountKit", "accountId");
        seed.users.add(user);
        return authReply(user);
    }

    /** The live game first, else the next scheduled one. */
    private Object games() {
        Seed.Game pick = null;
        for (Seed.Game game : seed.games) {
            if (game.live) {
                if (!liveGames.get(game.id).isFinished()) {
                    pick = game;
                    break;
                }
            } else if (pick == null || game.startsInMillis < pick.startsInMillis) {
                pick = game;
            }
        }
        List<Object> games = new ArrayList<Object>();
        if (pick != null) {
            String host = url();
            games.add(map("id", String.valueOf(pick.id), "active", pick.live, "scheduled", startedAt + pick.startsInMillis,
                    "reward", pick.reward, "streamUrl", host + "videos/game.mp4", "host", host,
                    "sseHost", host.substring(0, host.length() - 1)));
        }
        return map("games", games);
    }

    private Object season(boolean withCategories, boolean withLeaderboard) {
        List<Object> categories = null;
        if (withCategories) {
            categories = new ArrayList<Object>();
            for (Seed.Category c : seed.categories) {
                categories.add(map("id", c.id, "name", c.name, "iconImageUrl", c.iconImageUrl, "reward", c.reward,
                        "leaderboard", withLeaderboard ? c.leaderboard : null));
            }
        }
        return map("season", seed.season, "categories", categories);
    }

    Seed.User userById(String id) {
        for (Seed.User user : seed.users) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    /** The user of a login's Facebook or Account Kit id; none given is a bad request. */
    private Seed.User userByCredential(JsonObject authData) {
        String facebookId = credential(authData, "facebook", "userId");
        String accountKitId = credential(authData, "accountKit", "accountId");
        if (facebookId == null && accountKitId == null) throw new ApiException(400, "NO_CREDENTIAL", "No login given");
        for (Seed.User user : seed.users) {
            if (facebookId != null && facebookId.equals(user.facebookId)) return user;
            if (accountKitId != null && accountKitId.equals(user.accountKitId)) return user;
        }
        return null;
    }

    private JsonObject json(String body) {
        JsonObject object = gson.fromJson(body, JsonObject.class);
        return object != null ? object : new JsonObject();
    }

    private static String credential(JsonObject authData, String half, String idField) {
        JsonElement login = authData == null ? null : authData.get(half);
        return login != null && login.isJsonObject() ? string(login.getAsJsonObject(), idField) : null;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private Object authReply(Seed.User user) {
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, user.id);
        return map("oauth", map("accessToken", accessToken, "refreshToken", UUID.randomUUID().toString()),
                "user", userJson(user));
    }

    private static Object userJson(Seed.User user) {
        return map("id", user.id, "username", user.username, "profilePicUrl", user.profilePicUrl,
                "email", user.email, "balance", user.balance);
    }

    private LiveGame liveGame(String id) {
        LiveGame game = null;
        try {
            game = liveGames.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (game == null || game.isFinished()) throw new ApiException(404, "NO_SUCH_GAME", "No live game " + id);
        return game;
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private Seed.User requireUser(HttpExchange exchange) {
        String token = token(exchange);
        Seed.User user = token == null ? null : userById(tokens.get(token));
        if (user == null) throw new ApiException(401, "UNAUTHORIZED", "Log in first");
        return user;
    }

    /** Name-value pairs of a query string or a form body. */
    private static Map<String, String> fields(String text) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < namesAndValues.length; i += 2) map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void respond(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
