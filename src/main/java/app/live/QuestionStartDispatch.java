/*
 * Runnable that carries a QuestionStart parsed from its own event to the presenter's
 * onQuestionStart when GameEventHandler's main-thread Handler runs it.
 */
package app.live;

import data.QuestionStart;

import live.stream.theq.ui.game.GamePresenter;

final class QuestionStartDispatch implements Runnable {
    QuestionStartDispatch(GamePresenter gamePresenter, QuestionStart questionStart) {
        this.presenter = gamePresenter;
        this.start = questionStart;
    }


    final GamePresenter presenter;
    final QuestionStart start;


    @Override
    public final void run() {
        presenter.onQuestionStart(start);
    }
}
