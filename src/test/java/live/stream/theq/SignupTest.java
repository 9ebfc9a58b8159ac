/*
 * Opens SignupActivity with a FacebookLogin extra, as the login screen sends for an unknown user,
 * fills in a username and presses create, then checks the next screen, UserProfile and what the
 * server stored. Each test gets its own GameServer. The error test also starts small HTTP servers
 * that answer every request with one error code and repoint the app's API at them, so tearDown
 * stops both kinds.
 */
package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import data.AuthData;
import data.AuthResponse;
import data.FacebookLogin;
import live.stream.theq.ui.QApp;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.signup.SignupActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import profile.UserProfile;
import stubs.server.GameServer;

import java.util.List;

/** Signup with the credential the login screen passed on. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    private GameServer server;
    /**
     * Null unless the error test ran; each startErrorServer call replaces the app's API target.
     */
    private HttpServer errorServer;
    private SignupActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class)
                .putExtra(SignupActivity.getFacebookLoginKey(), new FacebookLogin("fb-new", "fb-token"));
        activity = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        if (errorServer != null) errorServer.stop(0);
    }

    @Test
    public void validUsernameCreatesAccountAndOpensHome() throws Exception {
        submit("new_player");

        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("new_player", UserProfile.INSTANCE.getUsername());
        assertTrue(UserProfile.INSTANCE.getToken() != null);
        // The server now knows the Facebook login the screen was given.
        AuthResponse again = QApp.Companion.getApi().login(new AuthData(new FacebookLogin("fb-new", "t"), null))
                .blockingFirst().response().body();
        assertEquals("new_player", again.getUser().getUsername());
    }

    @Test
    public void emptyOrInvalidUsernameSendsNothing() {
        // Recording starts before either submit, so a request sent by either one would show up.
        List<String> calls = TestSupport.recordApiCalls();
        TextInputLayout layout = activity.findViewById(R.id.usernameInputLayout);

        submit("");
        // An empty name shows no error message, yet still sends nothing.
        assertNull(layout.getError());

        submit("no spaces!");
        // A space and an exclamation mark fall outside letters, digits and underscores.
        assertEquals("Use 3 to 15 letters, digits or underscores", String.valueOf(layout.getError()));

        assertTrue(calls.isEmpty());
    }

    @Test
    public void errorReplyShowsToastWhateverItsCode() throws Exception {
        for (String code : new String[]{"NO_SUCH_USER", "USERNAME_TAKEN"}) {
            // Each round stops the previous error server before starting one with the next code.
            if (errorServer != null) errorServer.stop(0);
            // startErrorServer repoints the API, so the submit below goes to this server rather
            // than the game server.
            errorServer = TestSupport.startErrorServer(code);

            submit("new_player");

            // Waits for a toast containing this round's code; a toast left over from the previous
            // round would not match it.
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(code));
            // Neither code, NO_SUCH_USER included, moves the user on.
            assertFalse(activity.isFinishing());
        }
    }

    private void submit(String username) {
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        activity.findViewById(R.id.createAccountButton).performClick();
    }
}
