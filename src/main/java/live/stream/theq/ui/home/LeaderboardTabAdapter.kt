/*
 * Supplies the tab strip above the leaderboard pager, with one circular category icon per page. It
 * reads the CategoryPagerAdapter already set on the ViewPager, so that adapter must be set before
 * this one is built, which showSeasons does. The tab count, icons and selection follow the pager,
 * and tapping a tab moves the pager to that page.
 */
package live.stream.theq.ui.home

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.nshmura.recyclertablayout.RecyclerTabLayout
import live.trivia.iq.nineapps.R

class LeaderboardTabAdapter(viewPager: ViewPager) : RecyclerTabLayout.Adapter<LeaderboardTabAdapter.TabViewHolder>(viewPager) {

    private val pagerAdapter: CategoryPagerAdapter

    init {
        // The cast fails unless the pager already holds a CategoryPagerAdapter.
        pagerAdapter = mViewPager.adapter as CategoryPagerAdapter
    }


    override fun getItemCount(): Int = pagerAdapter.count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val iconUrl = pagerAdapter.getIconUrl(position)
        val iconOptions = RequestOptions().centerCrop().circleCrop()
                .placeholder(R.drawable.cat_ic_gen)
                .error(R.drawable.cat_ic_gen)
        Glide.with(holder.image.context).load(iconUrl).apply(iconOptions).into(holder.image)
        // Marks only the tab at the indicator position as selected, so that its icon can use the
        // selected state.
        holder.image.isSelected = position == currentIndicatorPosition
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var image: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Uses the holder's current adapter position, so the tap goes to the right
                    // page even after the tab strip changes.
                    viewPager.currentItem = adapterPosition
                }
            })
        }
    }


}
