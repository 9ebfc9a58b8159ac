/*
 * Shows one row per game winner with the name, an equal share of the prize and a round photo.
 * inflateItemView inflates rows from winner_item, and WinnerViewHolder looks up the three views
 * once per row. bindWinner then fills those views for each position. Every row shows the same
 * amount: totalPrize split by winnerCount, which is passed in separately from the list.
 */
package live.stream.theq.ui.game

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
import data.GameWinner
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale
import live.trivia.iq.nineapps.R

class WinnerAdapter(private val winners: List<GameWinner>, private val totalPrize: Double, private val con: Context, private val winnerCount: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return winners.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindWinner(holder as WinnerViewHolder?, position)
    }

    class WinnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val usernameView: TextView = itemView.findViewById(R.id.username) as TextView
        val moneyView = itemView.findViewById(R.id.money) as TextView
        val photoView = itemView.findViewById(R.id.profilePhoto) as ImageView
    }

    fun bindWinner(holder: WinnerViewHolder?, position: Int) {
        val winner: GameWinner = winners[position]
        holder?.usernameView?.setText(winner.user)
        // The share is rounded half-up to two decimals before formatting; for example 1000.0 over
        // 3 gives 333.333…, rounded to 333.33. A winnerCount of zero makes the division infinite
        // or NaN, which the BigDecimal constructor rejects with an exception.
        val moneyString = String.format(Locale.US, "%.2f", BigDecimal(totalPrize / winnerCount).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        // DecimalFormat applies only the last grouping size, three here, so 1234567.5 prints as
        // 1,234,567.50 with the default locale's symbols.
        val formatter = DecimalFormat("##,##,##0.00")
        val money: String = formatter.format(moneyString.toDouble())
        holder?.moneyView?.setText("\u20B9$money")
        val colorGenerator = ColorGenerator.MATERIAL
        // The placeholder shows the upper-cased first letter of the user name on a colour derived
        // from the name; an empty name throws at get(0).
        val drawable = TextDrawable.builder().buildRound(winner.user.get(0).toString().toUpperCase(), colorGenerator.getColor(winner.user))
        val options = RequestOptions()
                .centerCrop()
                .circleCrop()
                .placeholder(drawable)
                .error(drawable)
        Glide.with(con)
                .load(winner.pic)
                .apply(options)
                .into(holder?.photoView)
    }

    fun inflateItemView(parent: ViewGroup?, viewType: Int): WinnerViewHolder {
        val inflatedView: View = LayoutInflater.from(parent?.context).inflate(R.layout.winner_item, parent, false)
        return WinnerViewHolder(inflatedView)
    }
}
