// Stand-in for ExoPlayer 2.5's source.MediaSource. The stand-in player loads a source itself, so this holds what it needs:
// the media's URI, a DataSource to read it with, and where to report a load error.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public interface MediaSource {
    Uri getUri();

    DataSource createDataSource();

    /** Called by the player when opening or reading the media failed. */
    void onLoadError(IOException error);
}
