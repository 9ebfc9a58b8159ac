// Stand-in for ExoPlayer 2.5's upstream.AssetDataSource: reads a file from the app's assets through
// context.getAssets(), for "asset:///path" and "file:///android_asset/path" URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource implements DataSource {
    private final AssetManager assetManager;
    private Uri uri;
    private InputStream inputStream;

    public AssetDataSource(Context context) {
        this.assetManager = context.getAssets();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        String path = uri.getPath();
        if (path == null) {
            throw new IOException("No asset path in " + uri);
        }
        if (path.startsWith("/android_asset/")) {
            path = path.substring(15);
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // A failure here stays a plain IOException, whereas ExoPlayer wraps it in
        // AssetDataSourceException, an IOException subclass.
        inputStream = assetManager.open(path, AssetManager.ACCESS_RANDOM);
        int available = inputStream.available();
        return available > 0 ? available : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = inputStream.read(buffer, offset, readLength);
        return read == -1 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        uri = null;
        if (inputStream != null) {
            InputStream stream = inputStream;
            inputStream = null;
            stream.close();
        }
    }
}
