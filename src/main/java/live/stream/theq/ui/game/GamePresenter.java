/*
 * Connects a live game's server-sent event stream to a GameView. connect opens an EventSource on
 * the game's stream URL, with the user's bearer token, and hands events to a GameEventHandler
 * built around this presenter. That handler calls the on… methods here, and each of them passes
 * its payload unchanged to the matching view method. The connected flag turns repeated connect
 * calls into no-ops until disconnect clears it.
 */
package live.stream.theq.ui.game;

import android.util.Log;

import com.tylerjroach.eventsource.EventSource;

import io.reactivex.disposables.CompositeDisposable;

import app.live.GameEventHandler;

import data.GameResponse;
import data.GameStatus;
import data.GameWinnersResult;
import data.QuestionEnd;
import data.QuestionResult;
import data.QuestionStart;

import http.ApiService;

import java.util.HashMap;
import java.util.Map;

import profile.UserProfile;

public final class GamePresenter {
    private final GameResponse game;
    private final GameView view;
    private final CompositeDisposable disposables;

    private EventSource eventSource;
    private GameEventHandler listener;
    private boolean connected;

    public GamePresenter(final GameResponse game, final GameView gameView) {
        this.game = game;
        this.view = gameView;

        disposables = new CompositeDisposable();
        // Created once and reused by every EventSource that connect builds, so events after a
        // reconnection reach the same presenter.
        listener = new GameEventHandler(this);
    }

    public final void destroy() {
        disconnect();
        disposables.dispose();
    }

    public final void onViewCount(int viewCount) {
        view.showViewCount(viewCount);
    }

    public final void onGameStatus(GameStatus gameStatus) {
        view.showGameStatus(gameStatus);
    }

    public final void onGameWinners(GameWinnersResult gameWinnersResult) {
        view.showGameWinners(gameWinnersResult);
    }

    public final void onQuestionEnd(QuestionEnd questionEnd) {
        view.showQuestionEnd(questionEnd);
    }

    public final void onQuestionResult(QuestionResult questionResult) {
        view.showQuestionResult(questionResult);
    }

    public final void onQuestionStart(QuestionStart questionStart) {
        view.showQuestionStart(questionStart);
    }

    public final void onGameEnd() {
        view.showGameEnd();
    }

    public final void connect() {
        if (!connected) {
            // Set before the source is built, so a connect that throws below still blocks further
            // connects until disconnect resets the flag.
            connected = true;

            Map<String, String> headerParams = new HashMap<String, String>();
            // The token is read on each connect, so a reconnect sends whatever token the profile
            // holds at that moment.
            headerParams.put("Authorization", "Bearer " + UserProfile.INSTANCE.getToken());

            String url = ApiService.Companion.buildSseUrl(game.getSseHost(), game.getId());

            eventSource = new EventSource.Builder(url)
                    .eventHandler(listener)
                    .headers(headerParams)
                    .build();
            if (eventSource != null) {
                eventSource.connect();
            }
            Log.d("GamePresenter", "Event Source Connect: " + url);
        }
    }

    public final void disconnect() {
        // Clearing the flag lets a later connect open a fresh stream; nulling the reference means
        // a repeated disconnect closes nothing.
        connected = false;

        if (eventSource != null) {
            eventSource.close();
        }

        eventSource = null;
    }
}
