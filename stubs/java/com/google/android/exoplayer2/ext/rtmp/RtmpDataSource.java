// Stand-in for ExoPlayer 2.5's ext.rtmp.RtmpDataSource: there is no RTMP client here, so open always fails with an
// IOException (the player reports it as a load error).
package com.google.android.exoplayer2.ext.rtmp;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public final class RtmpDataSource implements DataSource {
    private Uri uri;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        throw new IOException("RTMP can't be opened here: " + uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        throw new IOException("Not opened");
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
    }
}
