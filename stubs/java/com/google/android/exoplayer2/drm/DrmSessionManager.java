// Stand-in for ExoPlayer 2.5's drm.DrmSessionManager: only the type DefaultRenderersFactory takes (callers pass null).
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
