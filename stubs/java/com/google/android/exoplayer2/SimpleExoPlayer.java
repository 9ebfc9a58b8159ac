// Stand-in for ExoPlayer 2.5's SimpleExoPlayer: a player that renders nothing but runs the real pieces around it.
// prepare() asks the LoadControl (onPrepared, onTracksSelected with the renderers' track selections), then a
// background thread opens the source's DataSource and reads its bytes into the LoadControl's Allocator, counting
// every byte as BYTES_PER_SECOND-th of a second of media, asking shouldContinueLoading / shouldStartPlayback with the
// buffered duration, and "plays" the buffer in real time while playWhenReady. Loading changes and the states
// BUFFERING (2), READY (3), ENDED (4) go to the Player.EventListeners on the main thread; repeat mode ALL starts the
// media again instead of ending. An IOException goes to the source's onLoadError (on its Handler), then onPlayerError
// and IDLE (1) to the listeners. Re-preparing stops the old load (onStopped); release() stops it (onReleased).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    /** The media rate the stand-in assumes: 1 Mbit/s. */
    public static final int BYTES_PER_SECOND = 125000;
    private static final long IDLE_SLEEP_MS = 10;

    private final Renderer[] renderers;
    private final TrackSelector trackSelector;
    private final LoadControl loadControl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    /** Guards every LoadControl and Allocator call, so a stopped loader never calls them after onStopped. */
    private final Object lock = new Object();

    private volatile boolean playWhenReady;
    private volatile int repeatMode = REPEAT_MODE_OFF;
    private int playbackState = STATE_IDLE;
    private Loader loader;
    private boolean prepared;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        this.renderers = renderersFactory.createRenderers();
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    public void prepare(MediaSource mediaSource) {
        if (prepared) {
            stopLoader();
            synchronized (lock) {
                loadControl.onStopped();
            }
        }
        prepared = true;
        synchronized (lock) {
            loadControl.onPrepared();
            // Tracks are chosen once, from no track groups, whereas ExoPlayer selects from the
            // groups the prepared source exposes; listeners here never get onTimelineChanged or
            // onTracksChanged, which ExoPlayer sends at that point.
            TrackSelectionArray trackSelections = trackSelector.selectTracks(renderers, TrackGroupArray.EMPTY);
            loadControl.onTracksSelected(renderers, TrackGroupArray.EMPTY, trackSelections);
        }
        loader = new Loader(mediaSource);
        loader.postState(STATE_BUFFERING);
        loader.thread.start();
    }

    @Override
    public void release() {
        stopLoader();
        synchronized (lock) {
            loadControl.onReleased();
        }
        prepared = false;
        playbackState = STATE_IDLE;
    }

    private void stopLoader() {
        if (loader != null) {
            synchronized (lock) {
                loader.cancel();
            }
            loader.thread.interrupt();
            loader = null;
        }
    }

    /** Loads and plays one prepared source on its own thread; its reports are dropped once it is no longer current. */
    private final class Loader implements Runnable {
        final Thread thread = new Thread(this, "SimpleExoPlayer:Loader");
        private final MediaSource mediaSource;
        /** Loaded segments and their byte counts, oldest first; released once played. */
        private final ArrayDeque<Allocation> segments = new ArrayDeque<>();
        private final ArrayDeque<Integer> segmentSizes = new ArrayDeque<>();
        private boolean cancelled;
        private boolean loading;
        private int state = STATE_BUFFERING;

        Loader(MediaSource mediaSource) {
            this.mediaSource = mediaSource;
            thread.setDaemon(true);
        }

        /** Under lock. */
        void cancel() {
            cancelled = true;
            releaseSegments();
        }

        private void releaseSegments() {
            Allocator allocator = loadControl.getAllocator();
            for (Allocation allocation : segments) {
                allocator.release(allocation);
            }
            segments.clear();
            segmentSizes.clear();
        }

        @Override
        public void run() {
            try {
                do {
                    playOnce();
                } while (repeatMode == REPEAT_MODE_ALL);
                setState(STATE_ENDED);
            } catch (final IOException e) {
                synchronized (lock) {
                    if (cancelled) {
                        return;
                    }
                    releaseSegments();
                }
                setLoading(false);
                mediaSource.onLoadError(e);
                post(new Runnable() {
                    @Override
                    public void run() {
                        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                        for (EventListener listener : listeners) {
                            listener.onPlayerError(error);
                        }
                    }
                });
                setState(STATE_IDLE);
            } catch (InterruptedException e) {
                // Stopped by stopLoader.
            }
        }

        /** Loads the media from its start and plays it to its end; throws InterruptedException once cancelled. */
        private void playOnce() throws IOException, InterruptedException {
            DataSource dataSource = mediaSource.createDataSource();
            try {
                dataSource.open(new DataSpec(mediaSource.getUri()));
                long loadedBytes = 0;
                long playedBytes = 0;
                boolean endOfInput = false;
                boolean rebuffering = false;
                long lastTickNs = System.nanoTime();
                while (true) {
                    boolean load;
                    synchronized (lock) {
                        checkCancelled();
                        load = !endOfInput && loadControl.shouldContinueLoading(toUs(loadedBytes - playedBytes));
                    }
                    setLoading(load);
                    if (load) {
                        Allocation allocation;
                        synchronized (lock) {
                            checkCancelled();
                            allocation = loadControl.getAllocator().allocate();
                        }
                        int read = dataSource.read(allocation.data, 0, allocation.data.length);
                        synchronized (lock) {
                            if (cancelled || read == C.RESULT_END_OF_INPUT) {
                                loadControl.getAllocator().release(allocation);
                            } else {
                                segments.add(allocation);
                                segmentSizes.add(read);
                                loadedBytes += read;
                            }
                            checkCancelled();
                        }
                        if (read == C.RESULT_END_OF_INPUT) {
                            endOfInput = true;
                            setLoading(false);
                        }
                    } else {
                        Thread.sleep(IDLE_SLEEP_MS);
                    }
                    synchronized (lock) {
                        checkCancelled();
                        if (state == STATE_BUFFERING && (endOfInput
                                || loadControl.shouldStartPlayback(toUs(loadedBytes - playedBytes), rebuffering))) {
                            setState(STATE_READY);
                        }
                    }
                    long nowNs = System.nanoTime();
                    if (state == STATE_READY && playWhenReady) {
                        long playable = (nowNs - lastTickNs) * BYTES_PER_SECOND / 1000000000L;
                        playedBytes = Math.min(loadedBytes, playedBytes + playable);
                        releasePlayed(loadedBytes - playedBytes);
                    }
                    lastTickNs = nowNs;
                    if (state == STATE_READY && playedBytes == loadedBytes) {
                        if (endOfInput) {
                            return;
                        }
                        rebuffering = true;
                        setState(STATE_BUFFERING);
                    }
                }
            } finally {
                dataSource.close();
            }
        }

        /** Releases the oldest segments until only about bufferedBytes remain loaded. */
        private void releasePlayed(long bufferedBytes) throws InterruptedException {
            synchronized (lock) {
                checkCancelled();
                long held = 0;
                for (int size : segmentSizes) {
                    held += size;
                }
                while (!segments.isEmpty() && held - segmentSizes.peek() >= bufferedBytes) {
                    held -= segmentSizes.poll();
                    loadControl.getAllocator().release(segments.poll());
                }
            }
        }

        private void checkCancelled() throws InterruptedException {
            if (cancelled) {
                throw new InterruptedException();
            }
        }

        private long toUs(long bytes) {
            return bytes * 1000000L / BYTES_PER_SECOND;
        }

        private void setLoading(final boolean isLoading) {
            if (loading != isLoading) {
                loading = isLoading;
                post(new Runnable() {
                    @Override
                    public void run() {
                        for (EventListener listener : listeners) {
                            listener.onLoadingChanged(isLoading);
                        }
                    }
                });
            }
        }

        private void setState(int newState) {
            if (state != newState) {
                state = newState;
                postState(newState);
            }
        }

        void postState(final int newState) {
            post(new Runnable() {
                @Override
                public void run() {
                    playbackState = newState;
                    for (EventListener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, newState);
                    }
                }
            });
        }

        /** Runs the report on the main thread while this loader is still the player's current one. */
        private void post(final Runnable report) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loader == Loader.this) {
                        report.run();
                    }
                }
            });
        }
    }
}
