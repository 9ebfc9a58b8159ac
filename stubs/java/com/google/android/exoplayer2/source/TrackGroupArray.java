// Stand-in for ExoPlayer 2.5's source.TrackGroupArray: the stand-in player extracts no tracks, so it passes EMPTY.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    private TrackGroupArray() {
    }
}
