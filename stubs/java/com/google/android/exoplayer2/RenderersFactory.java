// Stand-in for ExoPlayer 2.5's RenderersFactory: builds the renderers the stand-in player hands to its LoadControl.
package com.google.android.exoplayer2;

public interface RenderersFactory {
    Renderer[] createRenderers();
}
