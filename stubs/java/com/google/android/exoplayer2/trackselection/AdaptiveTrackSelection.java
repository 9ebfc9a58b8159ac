// Stand-in for ExoPlayer 2.5's trackselection.AdaptiveTrackSelection: a selection of the source's one track (there is
// nothing to adapt between here).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }

        @Override
        public TrackSelection createTrackSelection() {
            return new AdaptiveTrackSelection();
        }
    }
}
