package live.stream.theq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import data.AuthData;
import data.AuthResponse;
import data.FacebookLogin;
import data.User;
import http.ApiService;
import live.stream.theq.ui.QApp;
import profile.UserProfile;
import stubs.server.GameServer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** Starts the stand-in game server on a free port and points the app at it; waits on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A fresh server with the given seed, the app's ApiService pointed at it. */
    public static GameServer startServer(String seedPath) throws Exception {
        GameServer server = new GameServer(0, seedPath);
        server.start();
        QApp.Companion.setApi(ApiService.Companion.create(server.url()));
        return server;
    }

    /** A fresh server seeded from stubs/server/seed.json as the edit changes it, written to the file; the app's ApiService pointed at it. */
    public static GameServer startServer(File file, Consumer<JsonObject> edit) throws Exception {
        Gson gson = new Gson();
        JsonObject seed = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(seed);
        Files.write(file.toPath(), gson.toJson(seed).getBytes(StandardCharsets.UTF_8));
        return startServer(file.getPath());
    }

    public static GameServer startServer() throws Exception {
        return startServer("stubs/server/seed.json");
    }

    /** Logs in through the API as the seed's Facebook user and stores the session as the login screen does. */
    public static void loginAs(String facebookId) {
        AuthResponse auth = QApp.Companion.getApi().login(new AuthData(new FacebookLogin(facebookId, "t"), null))
                .blockingFirst().response().body();
        UserProfile.INSTANCE.saveAccessToken(auth.getOauth().getAccessToken());
        UserProfile.INSTANCE.saveRefreshToken(auth.getOauth().getRefreshToken());
        User.Companion.saveUser(auth.getUser());
    }

    /** Runs the main looper until the condition holds, failing after 15 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            Thread.sleep(10);
        }
    }

    /** Records each ApiService call (method name and arguments) that the app makes from now on; the calls still go to the server. */
    public static List<String> recordApiCalls() {
        final ApiService api = QApp.Companion.getApi();
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        QApp.Companion.setApi((ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "[]" : Arrays.toString(args)));
                    try {
                        return method.invoke(api, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        return calls;
    }

    /** A server that answers every request with a 404 ApiError of the given code, the app's ApiService pointed at it. */
    public static HttpServer startErrorServer(String errorCode) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"errorCode\":\"" + errorCode + "\",\"success\":false}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        QApp.Companion.setApi(ApiService.Companion.create("http://localhost:" + server.getAddress().getPort() + "/"));
        return server;
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent waitForStartedActivity(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
