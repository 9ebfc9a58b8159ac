package live.stream.theq.ui.game;

import io.reactivex.functions.Consumer;

/**
 * Ignores errors raised while submitting an answer.
 */
final class NoOpErrorHandler implements Consumer<Throwable> {
    public static final NoOpErrorHandler INSTANCE = new NoOpErrorHandler();

    /**
     * Drops submit errors. Passing it still keeps RxJava from routing them to its global error
     * handler.
     */
    public final void accept(Throwable it) {
    }
}
