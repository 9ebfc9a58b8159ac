package live.stream.theq;

import static live.stream.theq.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.live.BasePlayerActivity;
import app.live.BufferLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import data.GameResponse;
import live.stream.theq.ui.game.GameActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubs.server.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's stream through the player and BufferLoadControl; stall restarts and load-error retries. */
@RunWith(RobolectricTestRunner.class)
public class GameVideoTest {
    private GameServer server;
    private GameActivity game;
    /** The playback states the game's player reports. */
    private final List<Integer> states = new ArrayList<Integer>();
    /** At each loading change the player reports: "isLoading:spinner visibility". */
    private final List<String> spinner = new ArrayList<String>();

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void playsGameStreamThroughBufferLoadControl() throws Exception {
        SimpleExoPlayer player = open(stream());
        assertTrue(field(SimpleExoPlayer.class, "loadControl", player) instanceof BufferLoadControl);
        waitUntil(() -> states.contains(Player.STATE_ENDED));
        assertEquals(Arrays.asList(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states);
        assertEquals(Arrays.asList("true:" + View.VISIBLE, "false:" + View.GONE), spinner);
        assertEquals(View.GONE, visibility(R.id.loading));
        assertEquals(View.GONE, visibility(R.id.videoErrorMessage));
    }

    @Test
    public void stallsAddingPastBudgetRestartSource() throws Exception {
        open(stream());
        waitUntil(() -> states.contains(Player.STATE_ENDED));
        states.clear();
        game.onPlayerStateChanged(true, Player.STATE_READY);
        game.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        Thread.sleep(1100); // a real stall: the activity times stalls with System.currentTimeMillis
        game.onPlayerStateChanged(true, Player.STATE_READY); // recovered, 1.1 s of the 2 s budget used
        idleFor(3000);
        assertTrue(states.isEmpty());

        game.onPlayerStateChanged(true, Player.STATE_BUFFERING); // the rest of the budget: at most 0.9 s
        idleFor(500);
        assertTrue(states.isEmpty());
        idleFor(500);
        waitUntil(() -> states.contains(Player.STATE_BUFFERING));
    }

    /** A stall past the budget restarts the source once it recovers; the restarted source has a fresh budget. */
    @Test
    public void recoveryPastBudgetRestartsSourceOnce() throws Exception {
        open(stream());
        waitUntil(() -> states.contains(Player.STATE_ENDED));
        game.onPlayerStateChanged(true, Player.STATE_READY);
        game.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        Thread.sleep(2100);
        states.clear();
        game.onPlayerStateChanged(true, Player.STATE_READY);
        waitUntil(() -> states.contains(Player.STATE_ENDED));
        idleFor(3000);
        assertEquals(Arrays.asList(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states);

        states.clear();
        game.onPlayerStateChanged(true, Player.STATE_READY);
        idleFor(3000);
        assertTrue(states.isEmpty());
    }

    @Test
    public void loadErrorShowsMessageAndRetriesAfterOneSecond() throws Exception {
        open("rtmp://127.0.0.1/live/game");
        waitUntil(() -> states.contains(Player.STATE_IDLE));
        assertEquals(View.VISIBLE, visibility(R.id.videoErrorMessage));
        assertEquals(View.GONE, visibility(R.id.loading));
        states.clear();
        idleFor(999);
        assertTrue(states.isEmpty());
        idleFor(1);
        waitUntil(() -> states.contains(Player.STATE_BUFFERING));
    }

    private String stream() throws Exception {
        server = TestSupport.startServer("src/test/resources/seed-fast.json");
        return server.url() + "videos/game.mp4";
    }

    /** Opens the game screen on the stream, recording its player's states and the spinner at each loading change. */
    private SimpleExoPlayer open(String streamUrl) throws Exception {
        GameResponse response = new GameResponse("101", true, 0L, 1000.0, streamUrl, "http://127.0.0.1:9/", "http://127.0.0.1:9/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.KEY_GAME, response);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).create().start();
        game = controller.get();
        SimpleExoPlayer player = (SimpleExoPlayer) field(BasePlayerActivity.class, "player", game);
        player.addListener(new Player.EventListener() {
            @Override public void onTimelineChanged(Timeline timeline, Object manifest) { }
            @Override public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) { }
            @Override public void onLoadingChanged(boolean isLoading) { spinner.add(isLoading + ":" + visibility(R.id.loading)); }
            @Override public void onPlayerStateChanged(boolean playWhenReady, int state) { states.add(state); }
            @Override public void onRepeatModeChanged(int repeatMode) { }
            @Override public void onPlayerError(ExoPlaybackException error) { }
            @Override public void onPositionDiscontinuity() { }
            @Override public void onPlaybackParametersChanged(PlaybackParameters parameters) { }
        });
        controller.postCreate(null).resume().visible();
        return player;
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private int visibility(int id) {
        return game.findViewById(id).getVisibility();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
