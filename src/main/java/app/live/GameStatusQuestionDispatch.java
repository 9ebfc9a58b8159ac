/*
 * Runnable posted by GameEventHandler when a GameStatus message contains a question. When run on
 * the main thread, it hands the QuestionStart built from that status to the presenter's
 * onQuestionStart. It is posted after the GameStatusDispatch for the same message, so the
 * presenter sees the status first.
 */
package app.live;

import com.tylerjroach.eventsource.MessageEvent;

import data.GameStatus;
import data.QuestionStart;

import live.stream.theq.ui.game.GamePresenter;

final class GameStatusQuestionDispatch implements Runnable {
    GameStatusQuestionDispatch(QuestionStart questionStart, GameStatus gameStatus, GamePresenter gamePresenter, GameEventHandler gameEventHandler, String event, MessageEvent message) {
        this.start = questionStart;
        this.status = gameStatus;
        this.presenter = gamePresenter;
        this.handler = gameEventHandler;
        this.event = event;
        this.message = message;
    }


    final QuestionStart start;
    final GameStatus status;
    final GamePresenter presenter;
    final GameEventHandler handler;
    final String event;
    final MessageEvent message;

    @Override
    public final void run() {
        presenter.onQuestionStart(start);
    }
}
