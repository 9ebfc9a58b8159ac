/*
 * Screen contract driven by the game presenter: one show method per live-game event, each taking
 * that event's payload, plus a no-argument call for the game's end.
 */
package live.stream.theq.ui.game;

import data.GameStatus;
import data.GameWinnersResult;
import data.QuestionEnd;
import data.QuestionResult;
import data.QuestionStart;

public interface GameView {
    void showViewCount(int viewCount);
    void showGameStatus(GameStatus gameStatus);
    void showGameWinners(GameWinnersResult gameWinnersResult);
    void showQuestionEnd(QuestionEnd questionEnd);
    void showQuestionResult(QuestionResult questionResult);
    void showQuestionStart(QuestionStart questionStart);
    void showGameEnd();
}
