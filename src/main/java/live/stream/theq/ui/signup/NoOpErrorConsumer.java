/*
 * Error handler that ignores every Throwable; SignupPresenter passes its single instance as the
 * signup stream's error consumer.
 */
package live.stream.theq.ui.signup;

import io.reactivex.functions.Consumer;

final class NoOpErrorConsumer implements Consumer<Throwable> {
    public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();

    NoOpErrorConsumer() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
