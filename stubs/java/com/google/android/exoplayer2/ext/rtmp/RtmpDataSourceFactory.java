// Stand-in for ExoPlayer 2.5's ext.rtmp.RtmpDataSourceFactory: makes RtmpDataSources.
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

public final class RtmpDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new RtmpDataSource();
    }
}
