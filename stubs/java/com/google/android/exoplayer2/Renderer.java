// Stand-in for ExoPlayer 2.5's Renderer: only the track type, which a LoadControl reads.
package com.google.android.exoplayer2;

public interface Renderer {
    /** One of C.TRACK_TYPE_*. */
    int getTrackType();
}
