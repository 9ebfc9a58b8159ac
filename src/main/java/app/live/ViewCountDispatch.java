/*
 * Runnable that, when run on the main thread, reads the number from the ViewCount payload and
 * passes only that number to onViewCount.
 */
package app.live;

import data.ViewCount;

import live.stream.theq.ui.game.GamePresenter;

final class ViewCountDispatch implements Runnable {
    ViewCountDispatch(GamePresenter gamePresenter, ViewCount viewCount) {
        this.presenter = gamePresenter;
        this.count = viewCount;
    }


    final GamePresenter presenter;
    final ViewCount count;

    @Override
    public final void run() {
        presenter.onViewCount(count.getViewCnt());
    }
}
