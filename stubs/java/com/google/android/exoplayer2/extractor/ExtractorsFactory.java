// Stand-in for ExoPlayer 2.5's extractor.ExtractorsFactory: the type ExtractorMediaSource takes (the stand-in player
// reads the bytes without extracting samples).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
