// Stand-in for ExoPlayer 2.5's extractor.DefaultExtractorsFactory: a placeholder passed to ExtractorMediaSource.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
