/*
 * Factory that ExoPlayer calls to get data sources reading from the app's assets, where each
 * createDataSource call builds a new AssetDataSource from the stored Context.
 */
package app.live;

import android.content.Context;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Class that creates new {@link AssetDataSource} instances.
 */
public final class ContextDataSourceFactory implements DataSource.Factory {

    /**
     * Held strongly for the factory's whole lifetime and passed unchanged to every AssetDataSource
     * it creates.
     */
    Context context;



    private final TransferListener<? super AssetDataSource> transferListener;

    public ContextDataSourceFactory(Context context) {
        this(null, context);
    }

    /**
     * @param transferListener An optional listener.
     */
    public ContextDataSourceFactory(TransferListener<? super AssetDataSource> transferListener, Context context) {
        this.transferListener = transferListener;
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new AssetDataSource(context);
    }

}
