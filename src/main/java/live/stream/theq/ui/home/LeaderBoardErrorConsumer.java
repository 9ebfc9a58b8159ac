/*
 * Shared error consumer for the leaderboard's season load; it writes the throwable to the debug
 * log and shows the user nothing.
 */
package live.stream.theq.ui.home;

import android.util.Log;

import io.reactivex.functions.Consumer;

final class LeaderBoardErrorConsumer implements Consumer<Throwable> {
    public static final LeaderBoardErrorConsumer instance = new LeaderBoardErrorConsumer();

    @Override
    public final void accept(Throwable throwable) {
        Log.d("", "robin sucks errors"+ throwable);
    }
}
