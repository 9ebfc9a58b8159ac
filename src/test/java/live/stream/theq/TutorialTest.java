package live.stream.theq;

import static live.stream.theq.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import live.stream.theq.ui.help.TutorialActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.GameServer;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The tutorial: the video of the tutorial_video setting (http://localhost:8080/videos/tutorial.mp4) plays through the
 * player and the screen closes at its end, or on a load error. Both tests need port 8080 free.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private GameServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void playsTutorialAndClosesAtItsEnd() throws Exception {
        server = new GameServer(8080, "src/test/resources/seed-fast.json");
        server.start();
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class).create();
        TutorialActivity tutorial = controller.get();
        View loading = tutorial.findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        controller.start().postCreate(null).resume().visible();
        waitUntil(() -> loading.getVisibility() == View.GONE);
        assertFalse(tutorial.isFinishing());
        waitUntil(tutorial::isFinishing);
    }

    @Test
    public void closesWhenVideoFailsToLoad() throws Exception {
        // Nothing listens on the tutorial's port: binding it here fails if something does.
        new ServerSocket(8080, 1, InetAddress.getLoopbackAddress()).close();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        waitUntil(tutorial::isFinishing);
    }
}
