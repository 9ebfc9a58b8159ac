/*
 * Runnable posted for a GameEnded event; when run, it calls the presenter's onGameEnd with no
 * payload.
 */
package app.live;

import live.stream.theq.ui.game.GamePresenter;

final class GameEndedDispatch implements Runnable {
    GameEndedDispatch(GamePresenter gamePresenter) {
        this.presenter = gamePresenter;
    }

    final GamePresenter presenter;

    @Override
    public final void run() {
        presenter.onGameEnd();
    }
}
