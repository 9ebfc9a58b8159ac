// Stand-in for ExoPlayer 2.5's trackselection.DefaultTrackSelector: selects a track for every renderer with its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory adaptiveTrackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    @Override
    public TrackSelectionArray selectTracks(Renderer[] renderers, TrackGroupArray trackGroups) {
        TrackSelection[] selections = new TrackSelection[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            // Every renderer gets a selection; ExoPlayer leaves null where no track suits a
            // renderer.
            selections[i] = adaptiveTrackSelectionFactory.createTrackSelection();
        }
        return new TrackSelectionArray(selections);
    }
}
