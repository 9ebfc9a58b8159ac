/*
 * Error consumer for the home screen's season load; it discards the error, so nothing on screen
 * changes.
 */
package live.stream.theq.ui.home;

import io.reactivex.functions.Consumer;

final class SeasonsLoadErrorConsumer implements Consumer<Throwable> {
    public static final SeasonsLoadErrorConsumer instance = new SeasonsLoadErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
