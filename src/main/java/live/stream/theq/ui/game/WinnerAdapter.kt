package live.stream.theq.ui.game

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.b.a.g.e_2
import data.GameWinner
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale
import live.trivia.iq.nineapps.R

/**
 * winnerCount is the prize divisor and is independent of winners.size.
 */
class WinnerAdapter(private val winners: List<GameWinner>, private val totalPrize: Double, private val con: Context, private val winnerCount: Int) :
        RecyclerView.a_2<RecyclerView.w?>() {

    override fun a(): Int {
        return winners.size
    }

    override fun a(parent: ViewGroup?, viewType: Int): RecyclerView.w? {
        return inflateItemView(parent, viewType)
    }

    override fun a(holder: RecyclerView.w?, position: Int) {
        // The cast holds because inflateItemView always creates a WinnerViewHolder.
        bindWinner(holder as WinnerViewHolder?, position)
    }

    class WinnerViewHolder(itemView: View) : RecyclerView.w(itemView) {

        val usernameView: TextView = itemView.findViewById(R.id.username) as TextView
        val moneyView = itemView.findViewById(R.id.money) as TextView
        val photoView = itemView.findViewById(R.id.profilePhoto) as ImageView
    }

    fun bindWinner(holder: WinnerViewHolder?, position: Int) {
        val winner: GameWinner = winners[position]
        holder?.usernameView?.setText(winner.user)
        // Every row shows the same share. For example, 1000.0 / 3 rounds half-up to 333.33. A zero
        // winnerCount yields Infinity or NaN, which BigDecimal rejects with a
        // NumberFormatException.
        val moneyString = String.format(Locale.US, "%.2f", BigDecimal(totalPrize / winnerCount).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        // DecimalFormat uses only the last grouping size, so 1234567.0 prints as "1,234,567.00".
        val formatter = DecimalFormat("##,##,##0.00")
        val money: String = formatter.format(moneyString.toDouble())
        holder?.moneyView?.setText("\u20B9$money")
        val colorGenerator = com.a.a.a.a_2.b
        // An empty user name throws at get(0).
        val drawable = com.a.a.a_2.a().a(winner.user.get(0).toString().toUpperCase(), colorGenerator.a(winner.user))
        val options = e_2()
                .f()
                .h()
                .a(drawable)
                .b(drawable)
        com.b.a.c_2.b(con)
                .a(winner.pic)
                .a(options)
                .a(holder?.photoView)
    }

    fun inflateItemView(parent: ViewGroup?, viewType: Int): WinnerViewHolder? {
        val inflatedView: View = LayoutInflater.from(parent?.context).inflate(R.layout.winner_item, parent, false)
        return WinnerViewHolder(inflatedView)
    }
}
