// Stand-in for ExoPlayer 2.5's upstream.TransferListener<S>: only the type ContextDataSourceFactory holds (it is never
// handed to a data source, so it is never called).
package com.google.android.exoplayer2.upstream;

public interface TransferListener<S> {
}
