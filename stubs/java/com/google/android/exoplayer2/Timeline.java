// Stand-in for ExoPlayer 2.5's Timeline: only the type Player.EventListener.onTimelineChanged names.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
