/*
 * Screen contract driven by HomePresenter: the active game or its absence, opening a game, season
 * scores and categories, the loaded user and the logout outcome.
 */
package live.stream.theq.ui.home;

import data.Category;
import data.GameResponse;
import data.Score;
import data.Season;
import data.User;

import java.util.List;

public interface HomeView {
    void showActiveGame(GameResponse game);
    void openGame(GameResponse game);
    void showNoGame();
    void showScores(List<Score> scores);
    void showSeasons(Season season, List<Category> categories);
    void showLoggedOut();
    void showUser(User user);
}
