/*
 * Shows one category's season leaderboard together with the current user's own score and reward
 * share. newInstance stores a position and the user's scores, and onViewCreated restores them and
 * asks the presenter to load seasons. showSeasons then picks the category by position, fills the
 * user's summary views and hands the category to a LeaderboardAdapter. The tie count computed
 * there decides both the user's share and how many adapter rows show a share.
 */
package live.stream.theq.ui.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import data.Category
import data.LeaderboardEntry
import data.Score
import data.Season
import profile.UserProfile
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import live.stream.theq.ResourceIds
import live.trivia.iq.nineapps.R

class LeaderboardFragment : Fragment(), LeaderBoardView {


    /**
     * Created in onViewCreated before loadSeasons, so showSeasons can attach it to the list.
     * Reading it earlier throws.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    private val presenter = LeaderBoardPresenter(this)

    /**
     * Index of this page, wrapped by the category count in showSeasons.
     */
    private var position: Int = 0

    private var scores = ArrayList<Score>()

    private val entries = ArrayList<LeaderboardEntry>()

    companion object {
        // Position and scores go into the arguments, so a fragment rebuilt from its arguments
        // keeps both.
        fun newInstance(position: Int, scores: List<Score>): LeaderboardFragment {
            val fragment = LeaderboardFragment()
            val args = Bundle()
            args.putInt("LEADERBOARD_POSITION_KEY", position)
            args.putSerializable("LEADERBOARD_SCORES_KEY", ArrayList(scores))
            fragment.arguments = args
            fragment.scores = ArrayList(scores)
            return fragment
        }
    }

    override fun showSeasons(season: Season, categories: List<Category>) {
        // Position wraps around the list, so position 5 with 3 categories picks index 2. An empty
        // category list divides by zero and throws.
        val category = categories[(position % categories.size)]
        val leaderboard = category.leaderboard
        val scoreList = scores.map { it.categoryId to it.score }.toMap()
        // When the user has no score for this category, the lookup yields null and myScore becomes
        // the text "null", which never matches the top score below. With duplicate categoryIds,
        // the last score wins.
        val myScore = scoreList[categories[(position % categories.size)].id].toString()
        // Throws when the category has no leaderboard. An empty leaderboard has no top score, so
        // no one shares the reward.
        for (entry in leaderboard!!) {
            entries.add(entry)
        }
        // Season dates are read as epoch milliseconds and shown in the device's time zone.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
        val color = ColorGenerator.MATERIAL.getColor(UserProfile.getUsername())
        val drawable = TextDrawable.builder().buildRound(UserProfile.getUsername()!![0].toString().toUpperCase(), color)
        Glide.with(this).load(UserProfile.getAvatarUrl()).apply(RequestOptions().centerCrop().circleCrop().placeholder(drawable).error(drawable)).into(view!!.findViewById<ImageView>(ResourceIds.ViewIds.myprofilePhoto))
        view!!.findViewById<TextView>(ResourceIds.ViewIds.myrank).setText("  " + myScore + "  ")
        view!!.findViewById<TextView>(ResourceIds.ViewIds.myusername).setText(UserProfile.getUsername())
        view!!.findViewById<TextView>(ResourceIds.ViewIds.seasonCat).setText(categories[(position % categories.size)].name)
        view!!.findViewById<TextView>(ResourceIds.ViewIds.seasonDate).setText(simpleDateFormat.format(Date(season.startDate)) + " - " + simpleDateFormat.format(Date(season.endDate)))
        // Shows the reward in whole rupees with no decimals, rounded half-even and grouped in
        // threes, so 150000.6 shows as 150,001 in a comma-grouping locale.
        val format = DecimalFormat("##,##,##0").format(categories[(position % categories.size)].reward.toDouble())
        view!!.findViewById<TextView>(ResourceIds.ViewIds.seasonReward).setText("₹${format.toString()}")
        // Number of entries sharing the top score
        var topScore = leaderboard.firstOrNull()?.score
        // Entry 0 always matches itself, so with any entries the count is at least 1 and the split
        // below never divides by zero.
        var numberOfWinnerHolder = 0
        // Compares against entry 0's score rather than a scanned maximum. With scores 90, 90, 80
        // the count is 2.
        for (entry in leaderboard) {
            if (entry.score.toInt() == topScore) {
                numberOfWinnerHolder += 1
            }
        }

        // The user counts as a winner only when their score text equals entry 0's score text. For
        // example, a reward of 500 with 2 tied winners gives ₹250.00.
        if (leaderboard.isNotEmpty() && myScore == leaderboard[0].score.toString()) {
            // Locale.US keeps the decimal point a dot whatever the device locale.
            val winningMoneyholder = String.format(Locale.US, "%.2f", (categories[(position % categories.size)].reward.toDouble()) / (numberOfWinnerHolder)
            )
            view!!.findViewById<TextView>(ResourceIds.ViewIds.mymoney).setText("₹" + winningMoneyholder.toString())

        }
        else {
           view!!.findViewById<TextView>(ResourceIds.ViewIds.mymoney).setText("₹0.00")
        }
        // Passing the tie count makes the first that many rows show the same share as the user's
        // summary.
        val adapter = LeaderboardAdapter(category, context!!, numberOfWinnerHolder)
        val recyclerView = view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.recyclerView)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_leaderboard, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment's view is null after this point, and showSeasons dereferences it with !!,
        // so the presenter is released together with the view.
        presenter.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        linearLayoutManager = LinearLayoutManager(context)
        position = arguments?.getInt("LEADERBOARD_POSITION_KEY", 0) ?: 0
        (arguments?.getSerializable("LEADERBOARD_SCORES_KEY") as ArrayList<Score>?)?.let { scores = it }
        // Runs last, after position, scores and the layout manager are ready, because showSeasons
        // reads all three.
        presenter.loadSeasons()
    }

}
