/*
 * Runnable that carries a parsed GameStatus to the presenter's onGameStatus when
 * GameEventHandler's main-thread Handler runs it.
 */
package app.live;

import data.GameStatus;

import live.stream.theq.ui.game.GamePresenter;

final class GameStatusDispatch implements Runnable {
    GameStatusDispatch(GamePresenter gamePresenter, GameStatus gameStatus) {
        this.presenter = gamePresenter;
        this.status = gameStatus;
    }


    final GamePresenter presenter;
    final GameStatus status;

    @Override
    public final void run() {
        presenter.onGameStatus(status);
    }
}
