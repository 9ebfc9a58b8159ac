/*
 * Runs the in-game screen, which plays the game's video stream under a sliding question panel with
 * three answer buttons, a countdown and result dialogs. Game events arrive through the GameView
 * overrides: a question start fills the buttons and starts the countdown, a question end locks the
 * buttons, a result shows percentages and may mark the user out, and winners or status open
 * dialogs. The eliminated flag and submissionId are shared across these callbacks and decide which
 * dialogs appear and what result the back button returns. Separately, player state callbacks watch
 * buffering stalls and re-prepare the stream once they use up a 2000 ms budget. All delayed work
 * runs through main-thread Handlers, which are cleared in onStop, onDestroy and releasePlayer.
 */
package live.stream.theq.ui.game

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.mancj.slideup.SlideUp
import com.mancj.slideup.SlideUpBuilder

import data.ChoiceResult
import data.GameResponse
import data.GameStatus
import data.GameWinner
import data.GameWinnersResult
import data.QuestionEnd
import data.QuestionResult
import data.QuestionStart

import http.ApiService

import app.live.BasePlayerActivity

import java.io.IOException
import java.util.ArrayList
import java.util.UUID

import kotlin.math.ceil
import kotlin.math.max

import kotlinx.android.synthetic.main.activity_game.*

import live.stream.theq.ui.QApp
import live.trivia.iq.nineapps.R

import network.DensityUtils
import network.NetworkUtils

import org.json.JSONObject

class GameActivity: BasePlayerActivity(), GameButton.GameButtonListener, GameView {

    private lateinit var game: GameResponse
    /**
     * Set by onAnswerSubmitted and cleared at the end of every showQuestionResult, so it only
     * describes the current question; null hides the choice view in the eliminated dialog.
     */
    private var submissionId: UUID? = null
    private lateinit var presenter: GamePresenter
    /**
     * Set to true by onUserEliminated, showLateJoinDialog and showEliminatedDialog, and nothing in
     * this class sets it back to false; it picks the back-press result and keeps the eliminated
     * notice visible during countdowns.
     */
    private var eliminated: Boolean = false

    ////restart from state
    private var restartPending: Boolean = false  //makes true when stream starts playing
    /**
     * Milliseconds of buffering stalls added up since the last restart; each new stall only gets
     * 2000 minus this before a restart fires.
     */
    private var bufferDelay: Long = 0
    /**
     * Wall-clock start of the current stall, or 0 when no stall is being timed.
     */
    private var playerBufferedAt: Long = 0
    /**
     * Created once in onCreate and handed to the winners list in showWinnersDialog.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Resets all stall bookkeeping before re-preparing, so later buffering schedules no restart
     * until the player reports READY again.
     */
    private var restartRunnable: Runnable = object : Runnable {
        override fun run() {
            restartPending = false
            bufferDelay = 0
            playerBufferedAt = 0

            Log.d("GameActivity","RESTART FROM RUNNABLE")
            prepareMediaSource()

            val isConnected = NetworkUtils.isNetworkAvailable(this@GameActivity)
            val json = JSONObject()
            json.put("connectionSpeed", isConnected)
            json.put("gameId", game.id)
        }
    }
    /**
     * A Handler built with no looper uses the looper of the thread that constructs the activity,
     * so its runnables run on the UI thread.
     */
    private var restartHandler: Handler = Handler()
    //// restart from state

    //video load error
    private var retryRunnable: Runnable = object : Runnable {
        // Posted 1000 ms after a load error and removed in onStop.
        override fun run() {
            prepareMediaSource()
        }
    }
    private var retryHandler: Handler = Handler()
    //video load error ends

    //slidersHidding
    private lateinit var questionSlider: SlideUp
    private val sliderHideHandler = Handler()

    /**
     * Every hide goes through this one runnable, so removeCallbacks in cancelSliderHide clears any
     * pending hide.
     */
    private val sliderHideRunnable = object: Runnable {
        override fun run() {
            questionSlider.slideDown()
        }
    }

    /**
     * Saved at question start so the eliminated dialog can still show the question when the result
     * arrives.
     */
    private var questionText = ""


    /**
     * Cancelling first leaves only one pending hide; the countdown calls this when it reaches
     * zero.
     */
    private fun scheduleSliderHide() {
        cancelSliderHide()
        sliderHideHandler.postDelayed(sliderHideRunnable, 2000)
    }

    /**
     * Used after a result so the percentages stay on screen for 4 s instead of 2 s.
     */
    private fun scheduleSliderHideLong() {
        cancelSliderHide()
        sliderHideHandler.postDelayed(sliderHideRunnable, 4000)
    }

    private fun cancelSliderHide() {
        sliderHideHandler.removeCallbacks(sliderHideRunnable)
    }

    private fun showQuestionSlider() {
        // Stops a pending slideDown from hiding the slider again once it shows here.
        cancelSliderHide()
        questionSlider.show()
    }

    //slider hiding ends

    //vibration starts
    private fun vibrate() {
        // Buzzes for 150 ms; API 26 and up need a VibrationEffect, older versions use the
        // millisecond overload.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(150);
        }
    }

    //vibration ends

    private fun showLeaveDialog(){
        // The positive button calls super.onBackPressed, which skips this class's override and so
        // does not reopen the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.leave_game_title))
            .setMessage(resources.getString(R.string.leave_game_message))
            .setPositiveButton(resources.getString(R.string.leave)) { _, _ ->
                super.onBackPressed()
            }
            .setNegativeButton(resources.getString(R.string.cancel), null).create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.activity_game)
        loading.visibility = View.VISIBLE
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The cast requires choice3 to sit in a LinearLayout; its bottom margin becomes 12 dp
        // converted to pixels.
        val layoutParams = choice3.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = DensityUtils.dpToPx(12f, this).toInt()

        // Throws if the intent has no extras or no GameResponse under KEY_GAME.
        game = intent.extras!!.getParcelable(KEY_GAME)!!

        presenter = GamePresenter(game, this)
        setSource(game.streamUrl, findViewById(R.id.simpleExoPlayerView))
        // The panel starts hidden and slides from the bottom over 500 ms.
        questionSlider = SlideUpBuilder(questionBox)
            .withStartState(SlideUp.State.HIDDEN)
            .withStartGravity(Gravity.BOTTOM)
            .withSlideDuration(500)
            .withListeners(object : SlideUp.Listener.Events {
                override fun onSlide(percent: Float) {
                    // Fades as it slides: percent 0 gives alpha 1, 40 gives 0.6 and 100 gives 0.
                    questionBox.alpha = 1 - (percent / 100)
                }

                override fun onVisibilityChanged(visibility: Int) {
                }
            })
            .build()

        // One ApiService for the game's host is shared by all three buttons.
        val service = ApiService.create(game.host)

        choice1.setup(this, service)
        choice2.setup(this, service)
        choice3.setup(this, service)
    }

    /**
     * Detaches the button listeners and removes the slider and countdown runnables so no delayed
     * work reaches views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        choice1.setListener(null)
        choice2.setListener(null)
        choice3.setListener(null)
        presenter.destroy()

        //slider hiding
        sliderHideHandler.removeCallbacks(sliderHideRunnable)
        countdownHandler.removeCallbacks(countdownRunnable)

    }

    //countdown timing
    private var countdownEndMillis: Long = 0
    /**
     * countdownEndMillis is the absolute end time, 0 after a reset; countdownSeconds is the full
     * length and the denominator for progress, back to 10 after a reset.
     */
    private var countdownSeconds: Int = 10
    private val countdownHandler = Handler()
    /**
     * Ticks every 100 ms and recomputes from the wall clock, so late ticks do not drift. With 4200
     * ms left, ceil gives 5 and progress is 5/10 of MAX_PROGRESS for a 10-second question. At 0 it
     * resets and schedules the 2 s slider hide.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            val secondsLeft =
                max(0, ceil((countdownEndMillis - System.currentTimeMillis()) / 1000.0).toInt())
            if (secondsLeft > 0) {
                countdownHandler.postDelayed(this, 100)
                countdownTimer.setText(secondsLeft.toString())
                countdownTimer.progress = (secondsLeft / countdownSeconds.toDouble() * CountdownView.MAX_PROGRESS).toInt()
                countdownTimer.visibility = View.VISIBLE
                if (eliminated) {
                    eliminatedNotification.visibility = View.VISIBLE
                }
            } else {
                resetCountdown()
                scheduleSliderHide()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Disconnects here only when the activity is really finishing and not just changing
        // configuration; onStop disconnects in the other cases and onResume reconnects.
        if (!isChangingConfigurations && isFinishing) {
            presenter.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.connect()
    }

    override fun onStop() {
        super.onStop()
        if (!isChangingConfigurations) {
            presenter.disconnect()
        }

        //video load error on stop handler
        retryHandler.removeCallbacks(retryRunnable)
    }

    /**
     * Uses a full-screen theme with a transparent window background; the dismiss listener is
     * attached to button3 after show.
     */
    fun showWinnersDialog(winners: ArrayList<GameWinner>, totalPrize: Double, winnerCount:Int) {
        val alertDialog: AlertDialog

        val builder = AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val dialogView = layoutInflater.inflate( R.layout.winners_layout, null)

        builder.setView(dialogView);
        for (winner in winners){
            Log.d("", "my user is2 "+winner.user)
        }

        val winnerText = dialogView.findViewById<TextView>(R.id.winnerText)
        val prizeText = dialogView.findViewById<TextView>(R.id.prizeText)
        // Two decimals, so 1500.0 becomes "1500.00".
        val prize = String.format("%.2f", totalPrize)
        prizeText.text = "₹" + prize
        winnerText.text = " "+winnerCount+" Winners! "
        val winnerRecycler = dialogView.findViewById<RecyclerView>(R.id.winnerRecyler)

        val adapter = WinnerAdapter(winners, totalPrize, QApp.context, winnerCount)
        winnerRecycler.layoutManager = linearLayoutManager
        winnerRecycler.adapter = adapter

        adapter.notifyDataSetChanged()

        alertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(
                QApp.context!!,
                R.color.transparent
            )
        )
        alertDialog.show()

        dialogView.findViewById<View>(R.id.button3).setOnClickListener(WinnersDismissListener(alertDialog))

    }

    override fun showGameEnd() {
        finish()
    }

    /**
     * The prize shown is the game's reward, not a figure from gameWinners.
     */
    override fun showGameWinners(gameWinners: GameWinnersResult) {
        val winners: ArrayList<GameWinner> = gameWinners.winners
        val prize = game.reward
        val winnerCount: Int = gameWinners.winnerCount
        showWinnersDialog(winners, prize, winnerCount)
    }

    /**
     * An inactive status is treated as a late join, which puts the user out.
     */
    override fun showGameStatus(gameStatus: GameStatus) {
        if (!gameStatus.active) {
            //show late join dialog
            showLateJoinDialog()
        }
    }

    override fun showViewCount(count: Int) {
        count.let {
            viewCount.visibility = View.VISIBLE
            viewCount.text = "$count "
        }
    }


    /**
     * Only the first three choices are used, each on its own button. The panel is shown with any
     * pending hide cancelled, and the countdown starts from secondsToRespond.
     */
    override fun showQuestionStart(questionStart: QuestionStart) {
        vibrate()
        questionNumberText.text = "${questionStart.number} / ${questionStart.total}"
        questionTitle.text = questionStart.question
        questionText = questionStart.question
        val choices = questionStart.choices
        if (choices.isNotEmpty()) {
            choice1.activate(game.id, choices[0])
        }
        if (choices.size > 1) {
            choice2.activate(game.id, choices[1])
        }
        if (choices.size > 2) {
            choice3.activate(game.id, choices[2])
        }

        showQuestionSlider()
        startCountdown(questionStart.secondsToRespond)
    }

    /**
     * resetCountdown removes the pending tick, so if this arrives before zero the countdown's 2 s
     * hide never runs and the panel stays until the result schedules its 4 s hide.
     */
    override fun showQuestionEnd(questionEnd: QuestionEnd) {
        choice1.disableClicks()
        choice2.disableClicks()
        choice3.disableClicks()
        resetCountdown()

    }

    /**
     * Each button gets its share of all responses: responses of 30, 50 and 20 give 30%, 50% and
     * 20%, while 1, 1 and 1 give 33% each because of truncation.
     */
    override fun showQuestionResult(questionResult: QuestionResult) {
        val choices: List<ChoiceResult> = questionResult.choices
        val responses = choices.map { it.responses }
        val totalResponses = responses.sum()

        var myChoice: ChoiceResult? = null

        if (choices.isNotEmpty()) {
            choice1.bind(choices[0], calculatePercent(choices[0].responses, totalResponses))
        }
        if (choices.size > 1) {
            choice2.bind(choices[1], calculatePercent(choices[1].responses, totalResponses))
        }
        if (choices.size > 2) {
            choice3.bind(choices[2], calculatePercent(choices[2].responses, totalResponses))
        }

        showQuestionSlider()
        scheduleSliderHideLong()

        // Only for users still in when active is false. A selection that matches a choice id opens
        // the eliminated dialog, and no match marks the user out without a dialog.
        if (!eliminated && !questionResult.active) {
            if (choices.isNotEmpty() && choices[0].id == questionResult.selection) {
                myChoice = choices[0]
            }
            if (choices.size > 1 && choices[1].id == questionResult.selection) {
                myChoice = choices[1]
            }
            if (choices.size > 2 && choices[2].id == questionResult.selection) {
                myChoice = choices[2]
            }

            val json = JSONObject()
            if (myChoice != null) {
                json.put("Choice", myChoice.choice)
                showEliminatedDialog(myChoice, totalResponses)
            } else {
                onUserEliminated()
                json.put("Choice", "No Answer Submitted")
            }
        }
        // Cleared for every result so the next question starts with no submission.
        submissionId = null
    }

    /**
     * Alpha is reset to 1 in case the notice was faded.
     */
    override fun onUserEliminated() {
        eliminated = true
        eliminatedNotification.alpha = 1f
        eliminatedNotification.visibility = View.VISIBLE
    }

    /**
     * The eliminated guard shows this dialog only to users still in, and it then marks them out.
     */
    fun showLateJoinDialog() {
        if (!eliminated) {
            eliminated = true
            eliminatedNotification.alpha = 1f
            eliminatedNotification.visibility = View.VISIBLE

            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate( R.layout.late_join_dialog, null)
            builder.setView(dialogView)
            val button = dialogView.findViewById<Button>(R.id.button2)

            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()

            button.setOnClickListener(LateJoinDismissListener(alertDialog))
        }
    }

    /**
     * Truncates toward zero: 2 of 3 gives 66. A total of 0 returns 0 instead of dividing.
     */
    fun calculatePercent(responses: Int, total: Int): Int {
        return if (total == 0) {
            0
        } else {
            (responses.toDouble() / total * 100).toInt()
        }
    }

    /**
     * Marks the user out and shows their choice with its percentage; the choice view is bound even
     * when it is hidden for lack of a submission.
     */
    fun showEliminatedDialog(choice: ChoiceResult, totalResponses: Int) {
        eliminated = true
        eliminatedNotification.alpha = 1f

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate( R.layout.eliminated_dialog, null)
        builder.setView(dialogView)

        val continueButton = dialogView.findViewById<TextView>(R.id.continueBttn)
        val choiceResult = dialogView.findViewById<EliminatedChoiceView>(R.id.choiceResult)

        val questionTextField = dialogView.findViewById<TextView>(R.id.questionText)
        questionTextField.text = questionText

        choiceResult.visibility = View.VISIBLE
        if (submissionId == null) {
            choiceResult.visibility = View.GONE
        }

        choiceResult.bind(choice, calculatePercent(choice.responses, totalResponses))
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
        continueButton.setOnClickListener(EliminatedDismissListener(alertDialog))
    }

    override fun onAnswerSubmitted(newSubmission: UUID) {
        this.submissionId = newSubmission
    }

    /**
     * Locks all three buttons so only one answer can be picked per question.
     */
    override fun onChoiceSelected() {
        choice1.disableClicks()
        choice2.disableClicks()
        choice3.disableClicks()
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        loading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The first READY sets restartPending, and from then on each BUFFERING starts timing a stall
     * and schedules a restart after the remaining budget. A later READY cancels that restart and
     * adds the stall length. Example: an 800 ms stall sets bufferDelay to 800, so the next stall
     * restarts after 1200 ms unless READY comes first. IDLE and ENDED change nothing here.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            restartPending = true      //when stream playing
            videoErrorMessage.visibility = View.GONE
            loading.visibility = View.GONE
        }
        if (playbackState == Player.STATE_BUFFERING) {
            if (restartPending) {
                playerBufferedAt = System.currentTimeMillis()
                val timeout = 2000 - bufferDelay

                restartHandler.removeCallbacks(restartRunnable)
                Log.d("GameActivity","RESTART IN $timeout")
                restartHandler.postDelayed(restartRunnable, timeout)
            }
        } else {
            if (playbackState == Player.STATE_READY) {
                Log.d("GameActivity","CANCEL RESTART")
                restartHandler.removeCallbacks(restartRunnable)
                if (playerBufferedAt > 0) {
                    bufferDelay = bufferDelay + System.currentTimeMillis() - playerBufferedAt
                    Log.d("GameActivity","CURRENT_BUFFER_DELAY $bufferDelay")
                    playerBufferedAt = 0
                }
                // Recovery still forces a restart once the accumulated stalls exceed 2000 ms, and
                // the restarted source starts with the full budget.
                if (bufferDelay > 2000) {
                    // Budget used up: the total is cleared and the stream re-prepared without
                    // waiting for another stall.
                    Log.d("GameActivity","RESTART FROM STATE")
                    bufferDelay = 0
                    prepareMediaSource()
                    val isConnected = NetworkUtils.isNetworkAvailable(this)
                    val json = JSONObject()
                    json.put("connectionSpeed", isConnected)
                    json.put("gameId", game.id)
                }
            }
        }
    }

    /**
     * Only hides the spinner; no retry is scheduled for player errors.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        loading.visibility = View.GONE
    }

    /**
     * Each load error schedules one re-prepare 1 s later; the message stays until the player
     * reaches READY.
     */
    override fun onLoadError(e: IOException?) {
        loading.visibility = View.GONE
        videoErrorMessage.visibility = View.VISIBLE
        retryHandler.postDelayed(retryRunnable, 1000)
    }

    /**
     * Removes a pending restart first so it cannot re-prepare a released player.
     */
    override fun releasePlayer() {
        restartHandler.removeCallbacks(restartRunnable)
        super.releasePlayer()
    }

    override fun onBackPressed() {
        // The result is set before the dialog, so leaving returns 0 if the user was out and 1
        // otherwise; Cancel keeps the activity open.
        setResult(if (eliminated) 0 else 1)
        showLeaveDialog()
    }

    fun startCountdown(seconds: Int) {
        // A length of 0 makes the first tick reset the countdown at once and schedule the slider
        // hide.
        countdownEndMillis = System.currentTimeMillis() + seconds * 1000
        countdownSeconds = seconds
        countdownHandler.post(countdownRunnable)
    }

    /**
     * Restores the 10-second default and hides the timer; the end time goes back to 0.
     */
    fun resetCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable)
        countdownTimer.visibility = View.GONE
        countdownEndMillis = 0L
        countdownSeconds = 10
    }

    companion object {
        /**
         * Intent extra key under which onCreate reads the Parcelable GameResponse.
         */
        const val KEY_GAME = "KEY_GAME"
    }
}
