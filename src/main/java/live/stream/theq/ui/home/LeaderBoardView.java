/*
 * Receives the season and its categories from LeaderBoardPresenter.
 */
package live.stream.theq.ui.home;

import data.Category;
import data.Season;

import java.util.List;

public interface LeaderBoardView {
    void showSeasons(Season season, List<Category> categories);
}
