/*
 * Runs the home screen as the view half of a presenter pair: the HomePresenter built here calls
 * back into the show/open methods, and the lifecycle methods start and stop its polling. An active
 * game is joined as soon as it is reported, unless this activity has already opened a game, and
 * the joining and gameEntered flags keep a join from firing twice. The leaderboard loads lazily:
 * the first slide of the panel asks for season scores, showScores stores them and asks for
 * seasons, and showSeasons then builds the category pager and its tab strip. A result of 1 from
 * the game screen makes the next resume reload the user.
 */
package live.stream.theq.ui.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import data.Category
import data.GameResponse
import data.Score
import data.Season
import data.User
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_home.*
import live.stream.theq.ui.QApp
import live.stream.theq.ui.cashout.CashoutActivity
import live.stream.theq.ui.game.GameActivity
import live.stream.theq.ui.help.FaqActivity
import live.stream.theq.ui.help.TutorialActivity
import live.stream.theq.ui.login.LoginActivity
import live.trivia.iq.nineapps.R
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import profile.UserProfile

class HomeActivity : AppCompatActivity(), HomeView {

    private val presenter: HomePresenter = HomePresenter(this)
    /**
     * True while a join request is in flight; it blocks repeated taps from calling onGameSelected
     * again until onResume clears it.
     */
    private var joining = false
    /**
     * Set once a game screen has been opened; it is saved across recreation so an active game is
     * not auto-joined again.
     */
    private var gameEntered = false
    private lateinit var pagerAdapter: CategoryPagerAdapter
    private var leaderboardLayoutManager: LinearLayoutManager? = null
    private var scores: List<Score>? = null
    /**
     * Starts true so the first onResume loads the user; onActivityResult sets it again after a
     * game.
     */
    private var refreshNeeded = true
    /**
     * True until the first panel slide, which consumes it to load season scores only once.
     */
    private var leaderboardPending = true





    /**
     * Builds the game card; every call replaces the button's click listener, so the card always
     * reflects the latest game reported.
     */
    override fun showActiveGame(game: GameResponse) {
        if (game.active) {
            // Auto-join only the first time; once openGame has run, the user must tap the button
            // instead.
            if (!gameEntered) {
                joining = true
                presenter.onGameSelected(game)
            }
            joinGameButton.setOnClickListener {
                if (!joining) {
                    joining = true
                    presenter.onGameSelected(game)
                }
            }
            gameHeader.text = resources.getString(R.string.game_header_live)
            joinGameButton.setSpannableText(resources.getString(R.string.join_game))
        } else {
            gameHeader.text = resources.getString(R.string.game_header_next)
            val scheduled = DateTime(game.scheduled)
            val fmt: DateTimeFormatter
            // The date is shown only when the game is not today, and minutes are dropped on the
            // hour: for example, 20:00 today prints "8PM" and 20:30 today prints "8:30PM", each
            // followed by the zone abbreviation.
            if (scheduled.toLocalDate() != LocalDate()) {
                if (scheduled.minuteOfHour == 0) {
                    fmt = DateTimeFormat.forPattern("dd/MM ha z")
                } else {
                    fmt = DateTimeFormat.forPattern("dd/MM h:mma z")
                }
            } else {
                if (scheduled.minuteOfHour == 0) {
                    fmt = DateTimeFormat.forPattern("ha z")
                } else {
                    fmt = DateTimeFormat.forPattern("h:mma z")
                }
            }
            val dateString = fmt.print(scheduled).toUpperCase()
            joinGameButton.setSpannableText(dateString)
            // Replaces any join listener left from an earlier active game, so tapping a scheduled
            // time does nothing.
            joinGameButton.setOnClickListener(EmptyClickListener)
        }
        // Formats the prize with two decimal places, so a reward of 25 is shown as "₹25.00".
        val reward =
                DecimalFormat("##,##,##0.00").format(game.reward)
        prize.text = "₹" + reward

    }

    /**
     * Runs only after showScores has stored the scores, because that method is what asks the
     * presenter for seasons.
     */
    override fun showSeasons(season: Season, categories: List<Category>) {

        leaderboardLayoutManager =
                LinearLayoutManager(this, LinearLayout.VERTICAL, false)
        pagerAdapter = CategoryPagerAdapter(supportFragmentManager, categories as ArrayList<Category>,scores!!)
        vPager.adapter = pagerAdapter
        recyclerTabLayout.setUpWithAdapter(LeaderboardTabAdapter(vPager))
        recyclerTabLayout.setIndicatorColor(Color.WHITE)
        recyclerTabLayout.setCurrentItem(36, false)

    }




    /**
     * Shows the refreshed balance with two decimals in the default locale, without the grouping
     * used in onCreate.
     */
    override fun showUser(user: User) {
        val balance = String.format("%.2f", user.balance)

        this.balance.text = "₹" + balance
    }

    override fun showScores(scores: List<Score>) {
        this.scores = scores
        presenter.loadSeasons()
    }


    fun setLeaderboardPendingFlag(pending: Boolean) {
        leaderboardPending = pending
    }

    fun isLeaderboardPending(): Boolean {
        return leaderboardPending
    }

    /**
     * Clears the pending flag first, so expanding the panel later does not show this dialog again;
     * the avatar falls back to the placeholder on error.
     */
    fun showSeasonalInfoDialog() {
        UserProfile.setSeasonalInfoPending(false)
        val mBuilder = AlertDialog.Builder(this)
        val mView = layoutInflater.inflate(R.layout.seasonal_leaderboard_info_dialog, null)
        mBuilder.setView(mView)
        val dismiss = mView.findViewById(R.id.button2) as Button
        val profilePhoto =  mView.findViewById(R.id.profilePhoto) as ImageView
        val dialog = mBuilder.create()
        val userAvatarOptions = RequestOptions().centerCrop().circleCrop()
                .placeholder(R.drawable.profile_photo_placeholder)
                .error(R.drawable.profile_photo_placeholder)
        Glide.with(QApp.context).load(UserProfile.getAvatarUrl()).apply(userAvatarOptions).into(profilePhoto)
        dialog.show()
        dismiss.setOnClickListener(DismissClickListener(dialog))
    }


    /**
     * Opened for a result so that onActivityResult can request a user reload; the game id is
     * recorded in the profile first.
     */
    override fun openGame(game: GameResponse) {
        gameEntered = true
        val intent = Intent(this, GameActivity::class.java)
        intent.putExtra(GameActivity.KEY_GAME, game)
        UserProfile.setLastGameId(game.id)
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Pulses the swipe hint between 60% and full opacity over 2 seconds, reversing each time;
     * passing false stops any running pulse.
     */
    fun animateSwipeText(animate: Boolean) {
        val anime = AlphaAnimation(0.6f, 1.0f)
        anime.duration = 2000
        anime.repeatCount = 1000
        anime.repeatMode = Animation.REVERSE
        if (animate) {
            swipeText.startAnimation(anime)
        } else {
            swipeText.clearAnimation()

        }
    }




    /**
     * Disables the join button and clears the prize when no game could be loaded.
     */
    override fun showNoGame() {
        gameHeader.text = resources.getString(R.string.check_internet)
        joinGameButton.setOnClickListener(DisabledClickListener)
        joinGameButton.setSpannableText(resources.getString(R.string.no_games_found))
        prize.text = ""
    }

    override fun showLoggedOut() {
        UserProfile.logout()
        startActivity(Intent(this, LoginActivity::class.java))
        // Clears every activity in the task so that Back cannot return to the home screen after
        // logout.
        finishAffinity()
    }

    fun showMinimumCashoutDialog() {
        AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.cashout))
                .setMessage(resources.getString(R.string.minimum_cashout_message))
                .setPositiveButton(resources.getString(R.string.dismiss), null)
                .create().show()

    }

    fun openCashout() {
        startActivity(Intent(this, CashoutActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            // Reload the user on the next resume
            refreshNeeded = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val username = UserProfile.getUsername()
        if (username != null) {
            this.username.text = username
        }
        // Fixed locale so the formatted text always parses back as a double
        val balance = String.format(Locale.ENGLISH, "%.2f", UserProfile.getBalance())
        // Parses the locale-fixed text back to a number and regroups it, for example 1234.5
        // becomes "1234.50" and then the grouped two-decimal form.
        val usableBalance = DecimalFormat("##,##,##0.00").format(balance.toDouble())
        this.balance.text = "₹" + usableBalance
        val userAvatarOptions = RequestOptions().centerCrop().circleCrop()
                .placeholder(R.drawable.profile_photo_placeholder)
                .error(R.drawable.profile_photo_placeholder)
        Glide.with(this).load(UserProfile.getAvatarUrl()).apply(userAvatarOptions).into(profilePhoto)
        profilePhoto.setOnClickListener {
            presenter.showLogoutDialog(this)
        }
        balanceLayout.setOnClickListener {
            // The comparison is strict, so a balance of exactly 25 shows the minimum-cashout
            // dialog instead of opening cashout.
            if (UserProfile.getBalance() > BigDecimal(25)) {
                openCashout()
            } else {
                showMinimumCashoutDialog()
            }
        }
        helpButton.setOnClickListener {
            val popup = PopupMenu(this, helpButton)
            popup.menuInflater.inflate(R.menu.menu_help, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.faq -> {
                        val intent = Intent(this, FaqActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.tutorial -> {
                        val intent = Intent(this, TutorialActivity::class.java)
                        startActivity(intent)
                    }
                }
                // Returning true marks every menu tap as handled, including items not matched
                // above.
                true
            }
            popup.show()
        }
        if (savedInstanceState != null) {
            // After a restore, don't go back into the game.
            gameEntered = savedInstanceState.getBoolean("KEY_ENTERED_GAME")
        }

        animateSwipeText(true)
        faqHelpButton.setOnClickListener {
            showSeasonalInfoDialog()
        }
        leaderboardPanel.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
                // The first slide in either direction triggers the leaderboard load; later slides
                // skip it.
                if (isLeaderboardPending()) {
                    presenter.loadSeasonScores()
                    setLeaderboardPendingFlag(false)
                }
                // Cross-fades the lobby header against the help button as the panel rises, so at
                // offset 0.25 the header has alpha 0.75 and the button 0.25.
                topLayot.alpha = 1- slideOffset
                faqHelpButton.alpha = slideOffset

            }

            override fun onPanelStateChanged(panel: View?, previousState: SlidingUpPanelLayout.PanelState?, newState: SlidingUpPanelLayout.PanelState?) {
                // Collapsing restarts the hint pulse, which expanding stops.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    swipeText.text = "Swipe up for leaderboard  ▲"
                    animateSwipeText(true)
                }
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    faqHelpButton.visibility = View.VISIBLE
                    // Shows the seasonal info dialog on expansion only while the profile still has
                    // it marked as pending.
                    if(UserProfile.isSeasonalInfoPending()) {
                        showSeasonalInfoDialog()
                    }
                    swipeText.text = "Swipe down for lobby  ▼"
                    animateSwipeText(false)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * Stops polling while hidden; onResume restarts it, so the two calls always come in pairs.
     */
    override fun onPause() {
        super.onPause()
        presenter.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        // Clears a join left in flight, so the button works again after returning from the game.
        joining = false
        presenter.startPolling()
        if (refreshNeeded) {
            refreshNeeded = false
            presenter.loadUser()

        }
    }



    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean("KEY_ENTERED_GAME", gameEntered)
    }


    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    private object DisabledClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Do nothing
        }
    }

    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Do nothing
        }
    }

    companion object {
        private const val REQUEST_CODE = 100
    }
}
