// Stand-in for ExoPlayer 2.5's upstream.DataSpec: the URI a DataSource opens (always from its start).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
