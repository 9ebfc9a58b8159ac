/*
 * Drives the home screen through Robolectric's ActivityController against a GameServer started for
 * each test by TestSupport and logged in with TestSupport.loginAs. Each test opens the screen,
 * waits with TestSupport.waitUntil for the background polls to repaint it, and reads the shown
 * text through text(). The server, controller and activity fields are shared by the helpers, and
 * tearDown releases them in reverse order. Tests that need other games replace the server through
 * restartServer, which also logs in again before the screen opens. One test changes the default
 * Joda time zone, which tearDown restores.
 */
package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import data.GameResponse;
import live.stream.theq.ui.QApp;
import live.stream.theq.ui.game.GameActivity;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.login.LoginActivity;
import live.trivia.iq.nineapps.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import profile.UserProfile;
import stubs.server.GameServer;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

/** The lobby and logout on the home screen, logged in as the seed's asha, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Gives restartServer a new file for each replacement server; JUnit deletes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when the test instance is built, before any test changes it, so tearDown can put the
     * original zone back.
     */
    private final DateTimeZone zone = DateTimeZone.getDefault();
    private GameServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before loginAs, which logs in against it.
        server = TestSupport.startServer();
        TestSupport.loginAs("fb-1001");
    }

    @After
    public void tearDown() {
        // Ends this screen's polling and requests, so none reaches a later test.
        if (controller != null) controller.destroy();
        server.stop();
        // Restores the zone that scheduledGameShowsItsTimeAndPrize sets to Asia/Kolkata, so later
        // tests format times in the machine's zone.
        DateTimeZone.setDefault(zone);
    }

    /** The seed's live game: live header and join text, one auto-join, then the join button opens it (once per resume). */
    @Test
    public void liveGameAutoJoinsOnceAndJoinButtonOpensIt() throws Exception {
        open();
        ShadowActivity.IntentForResult joined = waitForGame();
        // The lobby starts the game for a result with request code 100; the balance test later
        // hands results back through this same intent.
        assertEquals(100, joined.requestCode);
        assertEquals("101", ((GameResponse) joined.intent.getParcelableExtra("KEY_GAME")).getId());
        assertEquals("Game is live!", text(R.id.gameHeader));
        assertEquals("Join game", text(R.id.joinGameButton));
        // The prize shows with the rupee sign, thousands grouping and two decimals, so 1000
        // becomes "₹1,000.00".
        assertEquals("₹1,000.00", text(R.id.prize));

        // Back from the game: the next poll shows the game again but does not join it by itself.
        controller.pause();
        ((TextView) activity.findViewById(R.id.gameHeader)).setText("");
        // The header was blanked above, so the wait below can only pass once a new poll after
        // resume has repainted it.
        controller.resume();
        TestSupport.waitUntil(() -> "Game is live!".equals(text(R.id.gameHeader)));
        // A null here means the resumed screen showed the live game but did not start it by
        // itself.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.findViewById(R.id.joinGameButton).performClick();
        activity.findViewById(R.id.joinGameButton).performClick();
        assertEquals(GameActivity.class.getName(), waitForGame().intent.getComponent().getClassName());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void pollsNowThenEvery20SecondsUntilPaused() throws Exception {
        // Frames paused and the screen not made visible: the looper clock moves only when the test moves it.
        ShadowChoreographer.setPaused(true);
        List<String> calls = TestSupport.recordApiCalls();
        // Built step by step rather than with setup(), so the activity is never made visible and
        // nothing but the test moves the looper clock.
        controller = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        activity = controller.get();
        TestSupport.waitUntil(() -> "Game is live!".equals(text(R.id.gameHeader)));
        assertEquals(1, polls(calls));
        // At 19999 ms the count stays at 1, and one more millisecond brings it to 2, so the next
        // poll is due exactly 20 s after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
        assertEquals(1, polls(calls));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, polls(calls));

        controller.pause();
        // Real time passes before the looper jumps 60 s. The count must stay at 2, which shows
        // that pause stopped the 20 s schedule.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, polls(calls));
    }

    /** Today's game shows "9PM IST"-style, another day's "dd/MM h:mma z"; the prize has ₹ and grouping. */
    @Test
    public void scheduledGameShowsItsTimeAndPrize() throws Exception {
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        // 21:00:30 today in India time. The extra 30 s keep the start inside the 9PM minute
        // despite the gap between computing the offset in restartServerWithGame and the app
        // reading it.
        DateTime today = DateTime.now().withTime(21, 0, 30, 0);
        restartServerWithGame(today);
        open();
        // On the hour the label drops the minutes and shows the zone's short name: "9PM IST".
        TestSupport.waitUntil(() -> "9PM IST".equals(text(R.id.joinGameButton)));
        assertEquals("Next game", text(R.id.gameHeader));
        assertEquals("₹5,000.00", text(R.id.prize));

        DateTime later = today.plusDays(2).withTime(21, 30, 30, 0);
        restartServerWithGame(later);
        // Pause and resume make the screen poll again, now against the restarted server.
        controller.pause().resume();
        // A game two days ahead at 21:30 shows as its day and month followed by " 9:30PM IST".
        String expected = later.toString("dd/MM") + " 9:30PM IST";
        TestSupport.waitUntil(() -> expected.equals(text(R.id.joinGameButton)));
        // A scheduled game is never opened by itself.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void emptyGameListShowsNoGamesFound() throws Exception {
        // An empty games array, which the screen treats the same as a failed request.
        restartServer("[]");
        open();
        TestSupport.waitUntil(() -> "No games found".equals(text(R.id.joinGameButton)));
        assertEquals("Check your internet connection", text(R.id.gameHeader));
        assertEquals("", text(R.id.prize));
    }

    @Test
    public void failedRequestShowsNoGamesFoundAndClearsPrize() throws Exception {
        open();
        TestSupport.waitUntil(() -> "₹1,000.00".equals(text(R.id.prize)));
        // Stopped before calls are recorded, so only the failing polls that follow are counted.
        server.stop();
        List<String> calls = TestSupport.recordApiCalls();
        controller.pause().resume();
        TestSupport.waitUntil(() -> "No games found".equals(text(R.id.joinGameButton)));
        assertEquals("Check your internet connection", text(R.id.gameHeader));
        assertEquals("", text(R.id.prize));

        // A poll that got no reply still schedules the next one.
        long polled = polls(calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(polls(calls) > polled);
    }

    /** The stored balance shows at once, reloads on the first resume, and again only after a game returns result 1. */
    @Test
    public void balanceReloadsOnFirstResumeAndAfterGameResultOne() throws Exception {
        // Set before create, so the first assertion shows that the stored balance is drawn before
        // any request is made.
        UserProfile.INSTANCE.setBalance(new BigDecimal("1"));
        controller = Robolectric.buildActivity(HomeActivity.class).create();
        activity = controller.get();
        assertEquals("₹1.00", text(R.id.balance));
        controller.start().resume();
        // The first resume loads the balance from the server.
        TestSupport.waitUntil(() -> "₹120.50".equals(text(R.id.balance)));
        Intent game = waitForGame().intent;

        List<String> calls = TestSupport.recordApiCalls();
        // Called directly through the app's API and waited on, so the server's balance has changed
        // before the screen is given a result.
        QApp.Companion.getApi().withdrawalRequest("asha@example.com").blockingFirst();
        controller.pause();
        // Result 0 must not reload the balance: the assertion after resume finds no findUserById
        // call.
        shadowOf(activity).receiveResult(game, 0, null);
        controller.resume();
        assertTrue(calls.toString(), calls.stream().noneMatch(call -> call.startsWith("findUserById")));

        controller.pause();
        shadowOf(activity).receiveResult(game, 1, null);
        controller.resume();
        TestSupport.waitUntil(() -> "₹0.00".equals(text(R.id.balance)));
        // compareTo rather than equals, because BigDecimal.equals also compares scale, and "0.00"
        // and "0" differ in scale.
        assertEquals(0, BigDecimal.ZERO.compareTo(UserProfile.INSTANCE.getBalance()));
    }

    @Test
    public void logoutAfterConfirmClearsProfileAndOpensLogin() throws Exception {
        open();
        waitForGame();
        confirmLogout();
    }

    @Test
    public void logoutClearsProfileAndOpensLoginEvenWhenRequestFails() throws Exception {
        open();
        waitForGame();
        server.stop();
        confirmLogout();
    }

    /**
     * Used with the server both up and stopped. Logout must open the login screen, finish this one
     * and clear the token and user id either way.
     */
    private void confirmLogout() throws Exception {
        activity.findViewById(R.id.profilePhoto).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(UserProfile.INSTANCE.getToken());
        assertNull(UserProfile.INSTANCE.getUserId());
    }

    private void open() {
        // setup() runs create, start, resume and makes the activity visible, so the first poll
        // starts at once.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    private ShadowActivity.IntentForResult waitForGame() throws Exception {
        // Waits until something has started, then takes it from the shadow's queue, so a later
        // peek only sees activities started after this point.
        TestSupport.waitForStartedActivity(activity);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static long polls(List<String> calls) {
        // Each poll is recorded as a call that begins with "status".
        return calls.stream().filter(call -> call.startsWith("status")).count();
    }

    /** A scheduled (not live) game of reward 5000 at the given time. */
    private void restartServerWithGame(DateTime time) throws Exception {
        // startsInMillis is an offset from now, not a time of day: a time one hour ahead gives
        // about 3,600,000.
        restartServer("[{\"id\": 102, \"live\": false, \"reward\": 5000, \"questions\": [], \"startsInMillis\": "
                + (time.getMillis() - System.currentTimeMillis()) + "}]");
    }

    /** A new server with the seed's data but the given games. */
    private void restartServer(String games) throws Exception {
        server.stop();
        // The seed callback swaps in the games array parsed from the given JSON and keeps the rest
        // of the seed data.
        server = TestSupport.startServer(folder.newFile(), seed -> seed.add("games", new Gson().fromJson(games, JsonArray.class)));
        TestSupport.loginAs("fb-1001");
    }
}
