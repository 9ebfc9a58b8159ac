/*
 * Runnable that carries a parsed GameWinnersResult to the presenter's onGameWinners when
 * GameEventHandler's main-thread Handler runs it.
 */
package app.live;

import data.GameWinnersResult;

import live.stream.theq.ui.game.GamePresenter;

final class GameWinnersDispatch implements Runnable {
    GameWinnersDispatch(GamePresenter gamePresenter, GameWinnersResult gameWinnersResult) {
        this.presenter = gamePresenter;
        this.result = gameWinnersResult;
    }


    final GamePresenter presenter;
    final GameWinnersResult result;

    @Override
    public final void run() {
        presenter.onGameWinners(result);
    }
}
