package app.live

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.d_2
import com.google.android.exoplayer2.h.l
import com.google.android.exoplayer2.j.g_2
import com.google.android.exoplayer2.k.k
import com.google.android.exoplayer2.l.s
import com.google.android.exoplayer2.p
import com.google.android.exoplayer2.q
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.v
import com.google.android.exoplayer2.w
import java.io.IOException
import java.util.HashMap
import live.trivia.iq.nineapps.R

/**
 * Subclasses call setSource before the player is created; the lifecycle overrides below then
 * create and release the player.
 */
abstract class BasePlayerActivity : android.support.v7.app.d_2(), com.google.android.exoplayer2.h.c_2.a_2, q.a_2 {

    private val mainHandler = Handler()

    private val streamDataSourceFactory: com.google.android.exoplayer2.d.a.b_2

    lateinit var dataSourceFactory: ContextDataSourceFactory


    private var player: v? = null

    private var trackSelector: com.google.android.exoplayer2.j.c_2? = null

    private var viewsById: HashMap<Int, View?>? = null

    private var playWhenReady = true

    init {
        streamDataSourceFactory = com.google.android.exoplayer2.d.a.b_2()
    }

    lateinit var playbackUri: Uri

    lateinit var simpleExoPlayerView: SimpleExoPlayerView

    /**
     * Only stores the view and URI. Playback starts on the next initializePlayer, which needs both
     * to be set first.
     */
    open fun setSource(url: String, exoPlayerview: SimpleExoPlayerView) {
        simpleExoPlayerView = exoPlayerview
        playbackUri = Uri.parse(url)
        exoPlayerview.setUseController(false)
        exoPlayerview.setResizeMode(1)
    }

    override fun a(isLoading: Boolean) {}

    override fun a(playWhenReady: Boolean, playbackState: Int) {

    }

    override fun a(reason: Int) {

    }

    override fun a(playbackParameters: p?) {

    }

    override fun a(error: d_2?) {

    }

    override fun a(timeline: w?, manifest: Any?) {

    }

    override fun a(trackGroups: l?, trackSelections: g_2?) {

    }

    override fun a(error: IOException?) {

    }

    override fun a() {

    }

    open fun findViewCached(id: Int): View? {
        // The map is built on first use. A null result is stored but still counts as a miss, so
        // ids that aren't found are looked up again on each call.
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
            // The activity's playWhenReady is taken from the old player, so the next
            // initializePlayer passes the same value back.
            playWhenReady = b()
            d()
            player = null
            trackSelector = null
        }
    }

    open fun initializePlayer() {
        // Does nothing while a player exists, so repeated lifecycle calls never build a second
        // one.
        if (player == null) {
            val renderersFactory = com.google.android.exoplayer2.c_2(this, null, 1)

            val trackSelectionFactory = com.google.android.exoplayer2.j.a_2.a_3(null)
            trackSelector = com.google.android.exoplayer2.j.c_2(trackSelectionFactory)

            player = com.google.android.exoplayer2.f_2.a(renderersFactory, trackSelector, BufferLoadControl())

            player?.a(this)

            simpleExoPlayerView.setPlayer(player)
            player?.a(playWhenReady)

            prepareMediaSource()
        }

    }

    fun prepareMediaSource(){
        val uri: String = playbackUri.toString()

        // Any URI containing "assets" anywhere takes this branch; the ".mp4" check below ignores
        // case.
        if (uri.contains("assets")) {
            // bundled asset videos loop, everything else plays once
            player?.a(2)
            player?.a(com.google.android.exoplayer2.h.c_2(playbackUri, ContextDataSourceFactory(this), com.google.android.exoplayer2.e.c_2(), mainHandler, this))
        } else {
            val lowerCase = playbackUri.toString().toLowerCase()
            if (lowerCase.endsWith(".mp4")) {
                player?.a(0)
                val userAgent = s.a(this, resources.getString(R.string.app_name))
                player?.a(com.google.android.exoplayer2.h.c_2(playbackUri, k(this, userAgent), com.google.android.exoplayer2.e.c_2(), mainHandler, this))
            } else {
                player?.a(0)
                // All other URIs share the one factory built in init.
                player?.a(com.google.android.exoplayer2.h.c_2(playbackUri, streamDataSourceFactory, com.google.android.exoplayer2.e.c_2(), mainHandler, this))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataSourceFactory = ContextDataSourceFactory(this)
    }

    override fun onPause() {
        super.onPause()
        // Create and release are paired: in onResume and onPause when s.a <= 23, otherwise in
        // onStart and onStop.
        if (s.a <= 23) {
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // When s.a > 23, this only recreates a player that is still missing after onStart.
        if (s.a <= 23 || player == null) {
            initializePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (s.a > 23) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (s.a > 23) {
            releasePlayer()
        }
    }
}
