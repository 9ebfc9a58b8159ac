// Stand-in for ExoPlayer 2.5's upstream.DefaultDataSource: on open picks an AssetDataSource for asset URIs and a
// DefaultHttpDataSource for everything else (http and https).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public final class DefaultDataSource implements DataSource {
    private final Context context;
    private final String userAgent;
    private DataSource dataSource;

    public DefaultDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String path = uri.getPath();
        if ("asset".equals(uri.getScheme())
                || ("file".equals(uri.getScheme()) && path != null && path.startsWith("/android_asset/"))) {
            dataSource = new AssetDataSource(context);
        } else {
            // File and content URIs also go to HTTP here, whereas ExoPlayer opens them with its
            // FileDataSource and ContentDataSource.
            dataSource = new DefaultHttpDataSource(userAgent);
        }
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return dataSource.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return dataSource == null ? null : dataSource.getUri();
    }

    @Override
    public void close() throws IOException {
        if (dataSource != null) {
            try {
                dataSource.close();
            } finally {
                dataSource = null;
            }
        }
    }
}
