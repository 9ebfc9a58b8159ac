// Stand-in for ExoPlayer 2.5's trackselection.TrackSelectionArray: the selections, indexed by renderer.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length;

    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections;
        this.length = trackSelections.length;
    }

    /** The selection for the renderer at index, or null when it has none. */
    public TrackSelection get(int index) {
        return trackSelections[index];
    }
}
