package app.live;

import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;

/**
 * 缓冲管理类
 */
public final class BufferLoadControl implements LoadControl {

    /**
     * 有四个参数：
     * 最小缓冲区间、最大缓冲区间、缓冲区间阈值、播放后再缓冲的最小缓冲区间
     * 最小缓冲区间: 当前缓存的时长低于此值时，将尝试加载更多的数据。
     * 最大缓冲区间： 高于此值时，将不会尝试加载更多数据。
     * 缓冲区间阈值： 开始或恢复播放前需要缓冲的时长。
     * 播放后再缓冲的最小缓冲区间： 缓冲耗尽后，恢复播放前需要缓冲的时长。
     */
    private static final int DEFAULT_MIN_BUFFER_MS = 15000;
    private static final int DEFAULT_MAX_BUFFER_MS = 30000;
    private static final long DEFAULT_BUFFER_FOR_PLAYBACK_MS = 1500;
    private static final long DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 2000;

    private final DefaultAllocator allocator;//内部管理缓存的 分配器
    private final long minBufferUs;//最小缓存 时间段
    private final long maxBufferUs;//最大缓存 时间段
    private final long bufferForPlaybackUs;//快速缓存阈值  时间段
    private final long bufferForPlaybackAfterRebufferUs;//当缓存耗尽时，重新开始播放的 快速缓存阈值  时间段
    private final PriorityTaskManager listener;

    /**
     * Sum over renderers with a selected track; zero after a reset until tracks are selected
     * again.
     */
    private int targetBufferSize;
    private boolean isBuffering;

    public BufferLoadControl() {
        // The allocator trims on reset and hands out 65536-byte segments.
        this(new DefaultAllocator(true, 65536));
    }


    public BufferLoadControl(DefaultAllocator allocator) {
        this(allocator,
                DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS,
                DEFAULT_BUFFER_FOR_PLAYBACK_MS, DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
    }

    /**
     * Constructs a new instance.
     * <p>
     * minBufferMs  The minimum duration of media that the player will attempt to ensure is buffered at
     * all times, in milliseconds.
     * maxBufferMs  The maximum duration of media that the player will attempt buffer, in milliseconds.
     * bufferForPlaybackMs  The duration of media that must be buffered for playback to start or resume
     * following a user action such as a seek, in milliseconds.
     * bufferForPlaybackAfterRebufferMs  The default duration of media that must be buffered for playback
     * to resume after a rebuffer, in milliseconds. A rebuffer is defined to be caused by buffer depletion
     * rather than a user action.
     */
    public BufferLoadControl(DefaultAllocator allocator,
                             int minBufferMs, int maxBufferMs,
                             long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this(allocator, minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, null);
    }

    public BufferLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs, long bufferForPlaybackMs,
                             long bufferForPlaybackAfterRebufferMs, PriorityTaskManager listener) {
        this.allocator = allocator;
        // Milliseconds become microseconds, the unit every comparison uses; the default 15000 ms
        // becomes 15,000,000 us. The long multiplier keeps large int inputs from overflowing.
        minBufferUs = minBufferMs * 1000L;
        maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.listener = listener;
    }


    /**
     * 重置内部的缓存
     *
     * @param alsoResetAllocator 是否重置 分配器 allocator 里面的缓存
     */
    private void reset(boolean alsoResetAllocator) {
        targetBufferSize = 0;
        // Pairs with the add(0) call made when loading began, so each add(0) is matched by exactly one
        // remove(0).
        if (listener != null && isBuffering) {
            listener.remove(0);
        }
        isBuffering = false;
        if (alsoResetAllocator) {
            allocator.reset();
        }
    }


    /**
     * 缓存的状态码
     *
     * @param bufferedDurationUs 当前传进来的 缓存 时间片, 当前资源的所有分片加起来的时间片
     * @return 0 代表高于最大缓冲区间, 1 代表介于最小与最大缓冲区间之间, 2 代表低于最小缓冲区间
     */
    private int getBufferingState(long bufferedDurationUs) {
        // Both bounds are strict, so exactly minBufferUs or maxBufferUs counts as 1. With the
        // defaults, 20 s buffered gives 1, 31 s gives 0 and 10 s gives 2.
        return (bufferedDurationUs > maxBufferUs) ? 0 : (bufferedDurationUs < minBufferUs) ? 2 : 1;
    }

    // 重置状态，保留分配器里面的缓存
    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Recomputed from scratch on every selection rather than added to the previous total.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections.get(i) != null) {
                targetBufferSize += Util.getDefaultBufferSize(renderers[i].getTrackType());
            }
        }
        //设置内部缓存区 的大小
        allocator.setTargetBufferSize(targetBufferSize);
    }

    /**
     * 返回是否继续加载更多数据。
     */
    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs) {
        int bufferTimeState = getBufferingState(bufferedDurationUs);
        boolean isCurrentBufferLessMinSize = allocator.getTotalBytesAllocated() < targetBufferSize;//分配器已分配的大小是否仍低于目标缓冲区大小

        //低于最小缓冲区间时继续加载；介于两者之间时，只有之前正在加载且未达到目标大小才继续加载
        boolean isBuffering = bufferTimeState == 2 || (bufferTimeState == 1 && this.isBuffering && isCurrentBufferLessMinSize);
        // The previous flag is kept so the listener is called only when the loading state flips,
        // never twice for the same state.
        boolean wasBuffering = this.isBuffering;
        this.isBuffering = isBuffering;
        if (this.listener != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                listener.add(0);
            } else {
                listener.remove(0);
            }
        }
        return isBuffering;
    }


    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, boolean rebuffering) {
        long minBufferDurationUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        // A threshold of zero or less lets playback start at once, even with nothing buffered.
        // With the defaults, 2000 ms must be buffered after a rebuffer and 1500 ms otherwise.
        if (minBufferDurationUs <= 0 || bufferedDurationUs >= minBufferDurationUs) {
            return true;
        }
        return false;
    }

    // 重置状态并清空分配器里面的缓存
    @Override
    public void onStopped() {
        reset(true);
    }

    // 重置状态并清空分配器里面的缓存
    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public com.google.android.exoplayer2.upstream.Allocator getAllocator() {
        // The same allocator whose target size onTracksSelected sets and which reset(true) clears.
        return allocator;
    }
}
