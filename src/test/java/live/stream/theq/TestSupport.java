package live.stream.theq;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import data.AuthData;
import data.AuthResponse;
import data.FacebookLogin;
import data.User;
import http.ApiService;
import live.stream.theq.ui.QApp;
import profile.UserProfile;
import stubs.server.GameServer;

import java.util.concurrent.Callable;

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
}
