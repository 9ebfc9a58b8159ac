package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.live.BufferLoadControl;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** BufferLoadControl's loading states and playback thresholds (defaults: 15 s min, 30 s max, 1.5 s / 2 s to play). */
@RunWith(RobolectricTestRunner.class) // the track types' buffer sizes come through ExoPlayer's Util, which reads android.os.Build
public class BufferLoadControlTest {
    private static final long SECOND = 1000000L;
    /** A video and an audio track's buffer: one allocation fills the target. */
    private static final int TARGET = C.DEFAULT_VIDEO_BUFFER_SIZE + C.DEFAULT_AUDIO_BUFFER_SIZE;

    private final DefaultAllocator allocator = new DefaultAllocator(true, TARGET);
    private final BufferLoadControl control = new BufferLoadControl(allocator);

    @Test
    public void loadsBelowMinContinuesBetweenWhileLoadingUnderTargetStopsAboveMax() {
        selectTracks(control);
        assertFalse(control.shouldContinueLoading(15 * SECOND));
        assertTrue(control.shouldContinueLoading(15 * SECOND - 1));
        assertTrue(control.shouldContinueLoading(30 * SECOND));
        assertFalse(control.shouldContinueLoading(30 * SECOND + 1));
        assertFalse(control.shouldContinueLoading(20 * SECOND));
        assertTrue(control.shouldContinueLoading(10 * SECOND));
        allocator.allocate();
        assertFalse(control.shouldContinueLoading(20 * SECOND));
    }

    @Test
    public void tellsTaskManagerOncePerLoadingFlip() {
        final StringBuilder calls = new StringBuilder();
        BufferLoadControl control = new BufferLoadControl(allocator, 15000, 30000, 1500, 2000, new PriorityTaskManager() {
            @Override
            public void add(int priority) {
                calls.append('+').append(priority);
            }

            @Override
            public void remove(int priority) {
                calls.append('-').append(priority);
            }
        });
        control.shouldContinueLoading(10 * SECOND);
        control.shouldContinueLoading(10 * SECOND);
        control.shouldContinueLoading(31 * SECOND);
        control.shouldContinueLoading(31 * SECOND);
        control.shouldContinueLoading(10 * SECOND);
        control.onStopped();
        control.onStopped();
        assertEquals("+0-0+0-0", calls.toString());
    }

    @Test
    public void startsPlaybackAfterOneAndAHalfSecondsOrTwoAfterRebuffer() {
        assertFalse(control.shouldStartPlayback(1500000 - 1, false));
        assertTrue(control.shouldStartPlayback(1500000, false));
        assertFalse(control.shouldStartPlayback(2000000 - 1, true));
        assertTrue(control.shouldStartPlayback(2000000, true));
        assertTrue(new BufferLoadControl(allocator, 15000, 30000, 0, 0).shouldStartPlayback(0, true));
    }

    @Test
    public void stopAndReleaseResetAllocatorPrepareKeepsIt() throws Exception {
        selectTracks(control);
        control.onPrepared();
        assertEquals(TARGET, allocatorTarget());
        control.onStopped();
        assertEquals(0, allocatorTarget());
        selectTracks(control);
        control.onReleased();
        assertEquals(0, allocatorTarget());
    }

    private static void selectTracks(BufferLoadControl control) {
        Renderer[] renderers = new DefaultRenderersFactory(null, null, 1).createRenderers();
        AdaptiveTrackSelection.Factory tracks = new AdaptiveTrackSelection.Factory(null);
        control.onTracksSelected(renderers, TrackGroupArray.EMPTY,
                new TrackSelectionArray(tracks.createTrackSelection(), tracks.createTrackSelection()));
    }

    private int allocatorTarget() throws Exception {
        Field field = DefaultAllocator.class.getDeclaredField("targetBufferSize");
        field.setAccessible(true);
        return (Integer) field.get(allocator);
    }
}
