/*
 * Runnable that carries a parsed QuestionResult to the presenter's onQuestionResult when
 * GameEventHandler's main-thread Handler runs it.
 */
package app.live;

import data.QuestionResult;

import live.stream.theq.ui.game.GamePresenter;

final class QuestionResultDispatch implements Runnable {
    final GamePresenter presenter;
    final QuestionResult result;

    QuestionResultDispatch(GamePresenter gamePresenter, QuestionResult questionResult) {
        this.presenter = gamePresenter;
        this.result = questionResult;
    }

    @Override
    public final void run() {
        presenter.onQuestionResult(result);
    }
}
