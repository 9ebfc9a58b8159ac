// Stand-in for ExoPlayer 2.5's upstream.BandwidthMeter: only the type AdaptiveTrackSelection.Factory takes (callers pass null).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
