// Stand-in for ExoPlayer 2.5's trackselection.TrackSelector: gives the stand-in player one selection per renderer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {
    public abstract TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups);
}
