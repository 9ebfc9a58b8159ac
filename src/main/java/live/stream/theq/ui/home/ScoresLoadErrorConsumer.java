/*
 * Error consumer for the home screen's season-score load; it discards the error, so the screen
 * stays unchanged.
 */
package live.stream.theq.ui.home;

import io.reactivex.functions.Consumer;

final class ScoresLoadErrorConsumer implements Consumer<Throwable> {
    public static final ScoresLoadErrorConsumer instance = new ScoresLoadErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
