/*
 * Binds a category's leaderboard entries to list rows, one row per entry in list order. Each row
 * shows the username, the entry's score, and a letter avatar or the loaded photo. The first
 * numberOfWinnerHolder rows also show an equal share of the category reward.
 */
package live.stream.theq.ui.home

import android.content.Context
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
import live.trivia.iq.nineapps.R

/**
 * numberOfWinnerHolder sets how many leading rows get a share, and it is also the divisor for that
 * share.
 */
class LeaderboardAdapter internal constructor(
        private val category: Category,
        private val ctx: Context,
        private val numberOfWinnerHolder: Int
) : RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder>() {

    class LeaderboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val usernameView: TextView = itemView.findViewById<View>(R.id.username) as TextView
        val moneyView: TextView = itemView.findViewById<View>(R.id.money) as TextView
        val rankView: TextView = itemView.findViewById<View>(R.id.rank) as TextView
        val photoView: ImageView = itemView.findViewById<View>(R.id.profilePhoto) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.leaderboard_item, parent, false)

        return LeaderboardViewHolder(itemView = view)
    }

    override fun onBindViewHolder(holder: LeaderboardViewHolder, position: Int) {
        val entries = category.leaderboard
        // Uses the same list that getItemCount sizes, so position stays within it, and a null
        // leaderboard throws here as it does there.
        val entry = entries!![position]

        holder.usernameView.text = entry.username
        holder.rankView.text = "  ${entry.score}  "
        if (position < numberOfWinnerHolder) {
            // Each top row gets the reward divided by the winner count, to two decimals. For
            // example, a reward of 1000 with 3 winners shows 333.33 on rows 0, 1 and 2.
            val winningMoneyholder = String.format("%.2f",
                    (category.reward.toDouble()) / (numberOfWinnerHolder))
            holder.moneyView.text = "₹" + winningMoneyholder.toString()
        } else {
            holder.moneyView.text = ""
        }
        // The color is derived from the username, so a user keeps the same avatar color across
        // binds. An empty username makes the first-letter lookup below throw.
        val color = ColorGenerator.MATERIAL.getColor(entry.username)
        val drawableLeaderboardImage = TextDrawable.builder().buildRound(entry.username[0].toString().toUpperCase(), color)


        // The letter avatar shows while the photo loads and stays if loading fails. Both are
        // cropped to a circle.
        Glide.with(ctx).load(entry.profilePicUrl).apply(RequestOptions().centerCrop().circleCrop().placeholder(drawableLeaderboardImage).error(drawableLeaderboardImage)).into(holder.photoView)
    }

    override fun getItemCount(): Int {
        val entries = category.leaderboard
        return entries!!.size
    }

}
