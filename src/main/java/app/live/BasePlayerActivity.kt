/*
 * Plays one media URI in a SimpleExoPlayerView, building and tearing down the player in step with
 * the activity lifecycle. A subclass must call setSource before initializePlayer runs, because
 * initializePlayer and prepareMediaSource read the lateinit view and URI. initializePlayer builds
 * the player, registers the activity as its listener, attaches it to the view and calls
 * prepareMediaSource. prepareMediaSource picks a data source from the shape of the URI.
 * releasePlayer stores the play-when-ready flag so the next initializePlayer restores it.
 */
package app.live

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import java.io.IOException
import java.util.HashMap
import live.trivia.iq.nineapps.R

abstract class BasePlayerActivity : android.support.v7.app.AppCompatActivity(), com.google.android.exoplayer2.source.ExtractorMediaSource.EventListener, Player.EventListener {

    /**
     * Built with no looper argument, so it is bound to the thread that constructs the activity;
     * each media source posts its load events through it to this activity.
     */
    private val mainHandler = Handler()

    /**
     * One RTMP factory, created in init, is shared by every source that is neither an asset nor an
     * .mp4 URI.
     */
    private val streamDataSourceFactory: com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var dataSourceFactory: ContextDataSourceFactory


    private var player: SimpleExoPlayer? = null

    private var trackSelector: com.google.android.exoplayer2.trackselection.DefaultTrackSelector? = null

    private var viewsById: HashMap<Int, View?>? = null

    /**
     * Starts true and is overwritten by releasePlayer, so a player that was paused before release
     * comes back paused.
     */
    private var playWhenReady = true

    init {
        streamDataSourceFactory = com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory()
    }

    lateinit var playbackUri: Uri

    lateinit var simpleExoPlayerView: SimpleExoPlayerView

    /**
     * Only stores the view and URI and configures the view; it neither creates nor prepares a
     * player, so it has to run before the lifecycle calls initializePlayer.
     */
    open fun setSource(url: String, exoPlayerview: SimpleExoPlayerView) {
        simpleExoPlayerView = exoPlayerview
        playbackUri = Uri.parse(url)
        exoPlayerview.setUseController(false)
        exoPlayerview.setResizeMode(1)
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

    }

    override fun onPlayerError(error: ExoPlaybackException?) {

    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {

    }

    override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {

    }

    override fun onLoadError(error: IOException?) {

    }

    override fun onPositionDiscontinuity() {

    }

    /**
     * The map is created on first use. A null result is stored too, but a null entry fails the
     * check below, so an id with no view is searched again on every call.
     */
    open fun findViewCached(id: Int): View? {
        val views = viewsById ?: HashMap<Int, View?>().also { viewsById = it }
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            views[id] = view
        }
        return view
    }

    open fun releasePlayer() {
        player?.run {
            // The label is needed because inside run the receiver's own playWhenReady property
            // would shadow the activity field.
            this@BasePlayerActivity.playWhenReady = getPlayWhenReady()
            release()
            player = null
            trackSelector = null
        }
    }

    open fun initializePlayer() {
        // The null check makes repeated calls harmless: on newer SDKs onStart creates the player
        // and the following onResume skips creation.
        if (player == null) {
            val renderersFactory = com.google.android.exoplayer2.DefaultRenderersFactory(this, null, 1)

            val trackSelectionFactory = com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(null)
            trackSelector = com.google.android.exoplayer2.trackselection.DefaultTrackSelector(trackSelectionFactory)

            player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, BufferLoadControl())

            player?.addListener(this)

            simpleExoPlayerView.setPlayer(player)
            player?.setPlayWhenReady(playWhenReady)

            prepareMediaSource()
        }

    }

    fun prepareMediaSource(){
        val uri: String = playbackUri.toString()

        if (uri.contains("assets")) {
            // bundled asset videos loop, everything else plays once
            player?.setRepeatMode(Player.REPEAT_MODE_ALL)
            player?.prepare(com.google.android.exoplayer2.source.ExtractorMediaSource(playbackUri, ContextDataSourceFactory(this), com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), mainHandler, this))
        } else {
            val lowerCase = playbackUri.toString().toLowerCase()
            if (lowerCase.endsWith(".mp4")) {
                player?.setRepeatMode(Player.REPEAT_MODE_OFF)
                val userAgent = Util.getUserAgent(this, resources.getString(R.string.app_name))
                player?.prepare(com.google.android.exoplayer2.source.ExtractorMediaSource(playbackUri, DefaultDataSourceFactory(this, userAgent), com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), mainHandler, this))
            } else {
                player?.setRepeatMode(Player.REPEAT_MODE_OFF)
                player?.prepare(com.google.android.exoplayer2.source.ExtractorMediaSource(playbackUri, streamDataSourceFactory, com.google.android.exoplayer2.extractor.DefaultExtractorsFactory(), mainHandler, this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataSourceFactory = ContextDataSourceFactory(this)
    }

    override fun onPause() {
        super.onPause()
        // Create and release are paired: in onResume and onPause when Util.SDK_INT <= 23, otherwise in
        // onStart and onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // When Util.SDK_INT > 23, this only recreates a player that is still missing after onStart.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }
}
