/*
 * Runnable that carries a parsed QuestionEnd to the presenter's onQuestionEnd when
 * GameEventHandler's main-thread Handler runs it.
 */
package app.live;

import data.QuestionEnd;

import live.stream.theq.ui.game.GamePresenter;

final class QuestionEndDispatch implements Runnable {
    final GamePresenter presenter;
    final QuestionEnd end;

    QuestionEndDispatch(GamePresenter gamePresenter, QuestionEnd questionEnd) {
        this.presenter = gamePresenter;
        this.end = questionEnd;
    }

    @Override
    public final void run() {
        presenter.onQuestionEnd(end);
    }
}
