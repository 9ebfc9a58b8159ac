// Stand-in for ExoPlayer 2.5's trackselection.TrackSelection: a renderer's selected track, made by a Factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
        TrackSelection createTrackSelection();
    }
}
