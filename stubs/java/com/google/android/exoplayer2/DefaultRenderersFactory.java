// Stand-in for ExoPlayer 2.5's DefaultRenderersFactory: one video and one audio renderer that render nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public class DefaultRenderersFactory implements RenderersFactory {

    /**
     * All three arguments are ignored here; the library keeps them to build its renderers.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager, int extensionRendererMode) {
    }

    @Override
    public Renderer[] createRenderers() {
        return new Renderer[] {new TrackTypeRenderer(C.TRACK_TYPE_VIDEO), new TrackTypeRenderer(C.TRACK_TYPE_AUDIO)};
    }

    private static final class TrackTypeRenderer implements Renderer {
        private final int trackType;

        TrackTypeRenderer(int trackType) {
            this.trackType = trackType;
        }

        @Override
        public int getTrackType() {
            return trackType;
        }
    }
}
