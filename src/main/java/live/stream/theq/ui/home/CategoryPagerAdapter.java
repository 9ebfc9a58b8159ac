/*
 * Pages one leaderboard fragment per category. The page count is the number of categories, and
 * each page is built for its position with the shared score list. Titles and icon URLs come from
 * the category at the same position. Both lists are stored as passed in, so later changes to them
 * show through.
 */
package live.stream.theq.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import data.Category;
import data.Score;

import java.util.ArrayList;
import java.util.List;

public final class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Score> scores;
    private final ArrayList<Category> categories;
    public static final Companion COMPANION = new Companion();

    public LeaderboardFragment createPage(int position) {
        // Every page receives the same scores list; only the position differs.
        return LeaderboardFragment.Companion.newInstance(position, scores);
    }

    @Override
    public Fragment getItem(int position) {
        return this.createPage(position);
    }

    public final String getIconUrl(int position) {
        // The modulo keeps the index in range: position 4 with 3 categories reads index 1. With no
        // categories it divides by zero and throws ArithmeticException.
        return categories.get(position % this.categories.size()).getIconImageUrl();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position % this.categories.size()).getName();
    }

    // Constructor
    public CategoryPagerAdapter(FragmentManager fragmentManager, ArrayList<Category> categories, List<Score> scores) {
        super(fragmentManager);

        this.categories = categories;
        this.scores = scores;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
