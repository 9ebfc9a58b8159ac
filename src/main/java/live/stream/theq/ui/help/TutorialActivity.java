/*
 * Plays the tutorial video whose URL comes from a string resource, with a progress spinner that
 * follows the player. onCreate shows the spinner and passes the URL and player view to the base
 * class's setSource; the loading and state callbacks then show or hide it. The activity finishes
 * when the video ends or its source fails to load, while a player error only hides the spinner and
 * leaves the screen open. The player is released on every pause.
 */
package live.stream.theq.ui.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import app.live.BasePlayerActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.IOException;
import java.util.HashMap;

import live.stream.theq.ResourceIds;
import live.trivia.iq.nineapps.R;

public final class TutorialActivity extends BasePlayerActivity {
    /**
     * Built lazily behind findViewCached; a null lookup is stored but reads back as null, so it is
     * retried next time.
     */
    private HashMap viewsById;

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        ProgressBar loading = (ProgressBar)findViewCached(ResourceIds.ViewIds.loading);
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError(IOException e) {
        // A load failure closes the screen, unlike onPlayerError above, which keeps it open.
        finish();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if(isLoading) {
            ProgressBar loading = (ProgressBar)findViewCached(ResourceIds.ViewIds.loading);
            loading.setVisibility(View.VISIBLE);
        } else {
            ProgressBar loading = (ProgressBar)findViewCached(ResourceIds.ViewIds.loading);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only READY hides the spinner here; other states leave it as onLoadingChanged last set
        // it.
        if(playbackState == Player.STATE_READY) {
            ProgressBar loading = (ProgressBar)findViewCached(ResourceIds.ViewIds.loading);
            loading.setVisibility(View.GONE);
        } else if(playbackState == Player.STATE_ENDED) {
            // Reaching the end of the video closes the tutorial.
            finish();
        }
    }

    @Override
    public View findViewCached(int id) {
        if(viewsById == null) viewsById = new HashMap();
        View cachedView = (View) viewsById.get(id);
        if(cachedView == null) {
            cachedView = findViewById(id);
            viewsById.put(id, cachedView);
        }
        return cachedView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_tutorial);

        // Shown before the source is set, so the spinner covers the time until the first loading
        // or ready callback.
        ProgressBar loading = (ProgressBar)findViewCached(ResourceIds.ViewIds.loading);
        loading.setVisibility(View.VISIBLE);

        String videoUrl = getResources().getString(R.string.tutorial_video);
        View playerView = findViewById(R.id.simpleExoPlayerView);
        setSource(videoUrl, (SimpleExoPlayerView) playerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }
}
