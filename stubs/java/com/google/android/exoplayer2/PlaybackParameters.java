// Stand-in for ExoPlayer 2.5's PlaybackParameters: only the type Player.EventListener.onPlaybackParametersChanged names
// (the stand-in player never changes speed or pitch).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
