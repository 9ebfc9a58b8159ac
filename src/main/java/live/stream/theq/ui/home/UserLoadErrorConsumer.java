/*
 * Error consumer for the home screen's user load; it discards the error, so the user is not shown
 * or updated.
 */
package live.stream.theq.ui.home;

import io.reactivex.functions.Consumer;

final class UserLoadErrorConsumer implements Consumer<Throwable> {
    public static final UserLoadErrorConsumer instance = new UserLoadErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
    }
}
