/*
 * Runs one whole game from the launcher through login and the lobby into the game screen against a
 * GameServer, or against a server named by a system property, and answers each question from
 * ANSWERS. The other tests open the game screen directly with open(), build a GamePresenter and
 * GameEventHandler for it, and push server events through send(), which idles the main looper so
 * the screen has applied each event before anything is asserted. Most of them pass a host that the
 * tests expect no reply from, so answer requests fail. The game, presenter and events fields are
 * replaced each time open() runs, and tearDown stops whichever servers a test started.
 */
package live.stream.theq;

import static live.stream.theq.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.live.GameEventHandler;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginResult;
import com.sun.net.httpserver.HttpServer;
import com.tylerjroach.eventsource.MessageEvent;
import data.GameResponse;
import http.ApiService;
import live.stream.theq.ui.QApp;
import live.stream.theq.ui.RouteActivity;
import live.stream.theq.ui.game.GameActivity;
import live.stream.theq.ui.game.GameButton;
import live.stream.theq.ui.game.GamePresenter;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.login.LoginActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.GameServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A live game played from the launcher against the stand-in server, then the rules it rests on, fed as events. */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest {
    /** The right answers of the questions in stubs/server/seed.json and src/test/resources/seed-fast.json. */
    private static final Map<String, String> ANSWERS = new HashMap<String, String>();

    static {
        // Looked up by the shown question title in playsWholeGameFromLauncher to decide which
        // button to press.
        ANSWERS.put("Which planet is known as the Red Planet?", "Mars");
        ANSWERS.put("How many players does a cricket team field?", "11");
        ANSWERS.put("Which is the largest ocean on Earth?", "Pacific");
    }

    /**
     * Fixed choice ids, so that result() can name the user's selection by the same id that
     * QUESTION gives the choice.
     */
    private static final String A = "00000000-0000-0000-0000-00000000000a";
    private static final String B = "00000000-0000-0000-0000-00000000000b";
    private static final String C = "00000000-0000-0000-0000-00000000000c";
    /**
     * Question 2 of 3 with 10 seconds to answer and the three choices A, B and C.
     */
    private static final String QUESTION = "{\"id\":101,\"questionId\":\"00000000-0000-0000-0000-000000000001\",\"question\":\"Q?\","
            + "\"choices\":[" + choice(A, "A") + "," + choice(B, "B") + "," + choice(C, "C") + "],\"secondsToRespond\":10,\"number\":2,\"total\":3}";

    private GameServer server;
    private HttpServer answers;
    private GameActivity game;
    /** Held here: the GameEventHandler holds its presenter weakly. */
    private GamePresenter presenter;
    /**
     * Feeds events to the screen through the presenter above.
     */
    private GameEventHandler events;

    @After
    public void tearDown() {
        if (server != null) server.stop();
        // stop(0) closes the answer server at once, without waiting for open exchanges.
        if (answers != null) answers.stop(0);
    }

    /** With -Dserver.url=http://localhost:8080/ it plays against a server started by hand (its seed.json). */
    @Test
    public void playsWholeGameFromLauncher() throws Exception {
        String url = System.getProperty("server.url");
        // A server URL given on the command line replaces the app's API, and no server is started
        // here.
        if (url != null) QApp.Companion.setApi(ApiService.Companion.create(url));
        else server = TestSupport.startServer("src/test/resources/seed-fast.json");
        // Registers the login SDK's init provider so it is set up before the login callback runs.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "live.trivia.iq.nineapps.FacebookInitProvider");

        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();
        // Calls the login success callback directly with a test access token, in place of a real
        // sign-in.
        login.onSuccess(new LoginResult(new AccessToken("fb-token", "100000000000001", "fb-1001", null, null,
                AccessTokenSource.TEST_USER, null, null, null), Collections.<String>emptySet(), Collections.<String>emptySet()));
        // The lobby is built from the intent that login started, and it opens the live game by
        // itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestSupport.waitForStartedActivity(login)).setup().get();
        Intent joined = TestSupport.waitForStartedActivity(home);
        assertEquals(home.getString(R.string.game_header_live), ((TextView) home.findViewById(R.id.gameHeader)).getText().toString());
        assertEquals(GameActivity.class.getName(), joined.getComponent().getClassName());
        game = Robolectric.buildActivity(GameActivity.class, joined).setup().get();

        waitUntil(() -> view(R.id.viewCount).getVisibility() == View.VISIBLE);
        // Starts at 1 and is read again from the "n / total" label on each question, so a label of
        // "1 / 3" runs the loop three times.
        int total = 1;
        for (int n = 1; n <= total; n++) {
            final String number = n + " / ";
            waitUntil(() -> text(R.id.questionNumberText).startsWith(number));
            total = Integer.parseInt(text(R.id.questionNumberText).substring(number.length()));
            assertEquals(View.VISIBLE, view(R.id.questionBox).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.countdownTimer).getVisibility());
            GameButton right = null;
            GameButton other = null;
            // Sorts the buttons into the right one and one wrong one (the last wrong one seen).
            for (int id : new int[]{R.id.choice1, R.id.choice2, R.id.choice3}) {
                GameButton button = (GameButton) view(id);
                if (ANSWERS.get(text(R.id.questionTitle)).equals(choiceText(button))) right = button;
                else other = button;
            }
            right.performClick();
            right.performClick();
            // After the right answer is picked, a click on another choice must not select it.
            other.performClick();
            assertFalse(other.isSelected());

            waitUntil(() -> view(R.id.countdownTimer).getVisibility() == View.GONE);
            final GameButton picked = right;
            // With one player, the picked choice gets the single response and 100 percent, and the
            // other choice shows 0.
            waitUntil(() -> "1".equals(((TextView) picked.findViewById(R.id.responsesText)).getText().toString()));
            assertEquals(View.VISIBLE, picked.findViewById(R.id.plusOne).getVisibility());
            assertEquals(100, ((ProgressBar) picked.findViewById(R.id.choiceProgress)).getProgress());
            assertEquals("0", ((TextView) other.findViewById(R.id.responsesText)).getText().toString());
        }

        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog winners = ShadowDialog.getLatestDialog();
        // A single correct player wins the whole 1000 prize, and the eliminated notice stays
        // hidden.
        assertEquals(" 1 Winners! ", ((TextView) winners.findViewById(R.id.winnerText)).getText().toString());
        assertEquals("₹1000.00", ((TextView) winners.findViewById(R.id.prizeText)).getText().toString());
        assertEquals(View.GONE, view(R.id.eliminatedNotification).getVisibility());
        waitUntil(() -> game.isFinishing());
    }

    @Test
    public void lateJoinShowsDialogOnceAndStartsRunningQuestion() throws Exception {
        open("http://127.0.0.1:9/");
        // A game that is not active while a question runs counts as a late join. The replace turns
        // the question's own id into the questionId value, so the event carries one id field.
        send("GameStatus", "{\"id\":101,\"active\":false,\"question\":" + QUESTION.replace("\"id\":101,\"questionId\"", "\"id\"") + "}");
        send("GameStatus", "{\"id\":101,\"active\":false,\"question\":null}");

        // Only one dialog, although two status events arrived: the second one, with no question,
        // adds none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(View.VISIBLE, view(R.id.eliminatedNotification).getVisibility());
        assertEquals("2 / 3", text(R.id.questionNumberText));
        assertEquals(View.VISIBLE, view(R.id.questionBox).getVisibility());
        // A result after a late join shows no second dialog.
        send("QuestionResult", result(B));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void wrongPickShowsEliminatedDialogWithItsCount() throws Exception {
        open("http://127.0.0.1:9/");
        send("QuestionStart", QUESTION);
        // Stands in for the answer reply, which marks the pick as recorded, so the result dialog
        // then shows the breakdown for choice B.
        game.onAnswerSubmitted(UUID.fromString(B)); // the answer reply's callback: the answer was recorded
        send("QuestionResult", result(B));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Q?", ((TextView) dialog.findViewById(R.id.questionText)).getText().toString());
        View breakdown = dialog.findViewById(R.id.choiceResult);
        assertEquals(View.VISIBLE, breakdown.getVisibility());
        assertEquals("3", ((TextView) breakdown.findViewById(R.id.responsesText)).getText().toString());
        // B has 3 of the 10 responses (6 + 3 + 1), so its bar shows 30.
        assertEquals(30, ((ProgressBar) breakdown.findViewById(R.id.choiceProgress)).getProgress());

        // A fresh screen with no recorded answer hides the breakdown for the same result.
        open("http://127.0.0.1:9/");
        send("QuestionStart", QUESTION);
        send("QuestionResult", result(B));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.choiceResult).getVisibility());
    }

    @Test
    public void noPickOrEliminatedReplyMarksOut() throws Exception {
        open("http://127.0.0.1:9/");
        send("QuestionStart", QUESTION);
        // A null selection marks the user out without any dialog.
        send("QuestionResult", result(null));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, view(R.id.eliminatedNotification).getVisibility());

        // The answer server replies with the USER_ELIMINATED error, so a click ends with the
        // eliminated notice and no selection.
        answers = TestSupport.startErrorServer("USER_ELIMINATED");
        open("http://localhost:" + answers.getAddress().getPort() + "/");
        send("QuestionStart", QUESTION);
        view(R.id.choice1).performClick();
        waitUntil(() -> view(R.id.eliminatedNotification).getVisibility() == View.VISIBLE);
        assertFalse(view(R.id.choice1).isSelected());
    }

    @Test
    public void answerWithoutReplyClearsSelection() throws Exception {
        open("http://127.0.0.1:9/");
        send("QuestionStart", QUESTION);
        view(R.id.choice1).performClick();
        assertTrue(view(R.id.choice1).isSelected());
        // The answer request gets no reply, and the selection is cleared once it fails.
        waitUntil(() -> !view(R.id.choice1).isSelected());
    }

    /** The last answer button keeps 12 dp below it, so all three fit on the screen. */
    @Test
    public void lastChoiceKeepsTwelveDpBottomMargin() {
        open("http://127.0.0.1:9/");
        // Converts 12 dp to pixels with the screen density; at density 2 this is 24.
        int twelveDp = (int) (12 * game.getResources().getDisplayMetrics().density);
        assertEquals(twelveDp, ((LinearLayout.LayoutParams) view(R.id.choice3).getLayoutParams()).bottomMargin);
    }

    @Test
    public void percentOfZeroResponsesIsZero() throws Exception {
        open("http://127.0.0.1:9/");
        // Zero total responses give 0, and one of three gives 33, so the percent is cut down to a
        // whole number.
        assertEquals(0, game.calculatePercent(3, 0));
        assertEquals(33, game.calculatePercent(1, 3));
    }

    @Test
    public void backAsksToLeaveAndReturnsWhetherStillIn() throws Exception {
        open("http://127.0.0.1:9/");
        game.onBackPressed();
        // Back sets result 1 while the user is still in the game and finishes only after the
        // dialog's positive button.
        assertEquals(1, shadowOf(game).getResultCode());
        assertFalse(game.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the work posted by the click runs before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());

        open("http://127.0.0.1:9/");
        send("GameStatus", "{\"id\":101,\"active\":false,\"question\":null}");
        game.onBackPressed();
        // After a status that ends the user's part, back returns result 0.
        assertEquals(0, shadowOf(game).getResultCode());
    }

    /** A game screen opened with the game extra as the lobby opens it; events are fed through a GameEventHandler on it. */
    private void open(String host) {
        // The given host is passed as the last two arguments; the game is live with a prize of
        // 1000.
        GameResponse response = new GameResponse("101", true, 0L, 1000.0, "rtmp://127.0.0.1/none", host, host);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.KEY_GAME, response);
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        // Built separately from the screen and kept in a field, so the handler's weak reference
        // stays alive.
        presenter = new GamePresenter(response, game);
        events = new GameEventHandler(presenter);
    }

    private void send(String event, String json) {
        events.onMessage(event, new MessageEvent(json));
        // Events are handled off the main thread, and idling here lets the screen updates they
        // post run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result of QUESTION: A right (6), B wrong (3), C wrong (1); the user is out, having picked the given choice. */
    private static String result(String selection) {
        // The choices total 10 responses; only A is marked correct, and the game is no longer
        // active.
        return "{\"choices\":[" + count(A, "A", 6, true) + "," + count(B, "B", 3, false) + "," + count(C, "C", 1, false)
                + "],\"active\":false,\"selection\":" + (selection == null ? "null" : "\"" + selection + "\"") + "}";
    }

    /**
     * JSON for one choice of QUESTION, tied to its question id.
     */
    private static String choice(String id, String text) {
        return "{\"id\":\"" + id + "\",\"questionId\":\"00000000-0000-0000-0000-000000000001\",\"choice\":\"" + text + "\"}";
    }

    /**
     * JSON for one choice in a result, with its response count and whether it is correct.
     */
    private static String count(String id, String text, int responses, boolean correct) {
        return "{\"id\":\"" + id + "\",\"choice\":\"" + text + "\",\"responses\":" + responses + ",\"correct\":" + correct + "}";
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String choiceText(GameButton button) {
        return ((TextView) button.findViewById(R.id.choiceText)).getText().toString();
    }
}
