/*
 * Receives server-sent game events, decodes each payload from JSON by event name, and hands it to
 * the game presenter. Each event becomes a small Runnable posted to a main-looper Handler, so
 * presenter callbacks run on the UI thread in posting order, whatever thread delivers the events.
 * The presenter is held weakly, and events arriving after it is collected are logged and dropped.
 */
package app.live;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tylerjroach.eventsource.EventSourceHandler;
import com.tylerjroach.eventsource.MessageEvent;
import com.google.gson.Gson;

import data.GameEnded;
import data.GameStatus;
import data.GameWinnersResult;
import data.QuestionEnd;
import data.QuestionResult;
import data.QuestionStart;
import data.StateQuestion;
import data.ViewCount;

import http.ApiService;

import java.lang.ref.WeakReference;

import live.stream.theq.ui.game.GamePresenter;

public final class GameEventHandler implements EventSourceHandler {
    public GameEventHandler(GamePresenter gamePresenter) {
        // A weak reference keeps this handler from holding the presenter alive, so every callback
        // must re-read it and allow for null.
        presenter = new WeakReference<GamePresenter>(gamePresenter);
        gson = ApiService.Companion.getGson();
        // Bound to the main looper here, so every dispatch posted below runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onComment(String text) {
    }

    @Override
    public void onMessage(String event, MessageEvent message) {
        Log.d("GameSSEHandler", event + ": " + message.data);

        GamePresenter gamePresenter = presenter.get();
        // The presenter is already gone, so the event is dropped after logging and before any JSON
        // is parsed.
        if (gamePresenter == null) return;

        // Event names are matched exactly, and names not listed fall through and are ignored.
        switch (event) {
            case "GameStatus":
                final GameStatus gameStatus = gson.fromJson(message.data, GameStatus.class);
                // Posted before the question dispatch, and the looper runs plain posts in order,
                // so onGameStatus runs before onQuestionStart for the same message.
                handler.post(new GameStatusDispatch(gamePresenter, gameStatus));
                final StateQuestion stateQuestion = gameStatus.getQuestion();
                if (stateQuestion == null) return;

                // Builds a QuestionStart from the status's game id and embedded question, so the
                // question reaches the presenter through the same onQuestionStart path as a
                // QuestionStart event.
                final QuestionStart questionStart = new QuestionStart(
                        gameStatus.getId(), stateQuestion.getId(), stateQuestion.getQuestion(),
                        stateQuestion.getChoices(), stateQuestion.getSecondsToRespond(),
                        stateQuestion.getNumber(), stateQuestion.getTotal()
                );
                handler.post(new GameStatusQuestionDispatch(questionStart, gameStatus, gamePresenter, this, event, message));
                break;
            case "QuestionStart":
                final QuestionStart questionStart1 = this.gson.fromJson(message.data, QuestionStart.class);
                handler.post(new QuestionStartDispatch(gamePresenter, questionStart1));

                break;
            case "QuestionResult":
                final QuestionResult questionResult = gson.fromJson(message.data, QuestionResult.class);
                handler.post(new QuestionResultDispatch(gamePresenter, questionResult));

                break;
            case "GameEnded":
                gson.fromJson(message.data, GameEnded.class);
                handler.post(new GameEndedDispatch(gamePresenter));

                break;
            case "QuestionEnd":
                final QuestionEnd questionEnd = gson.fromJson(message.data, QuestionEnd.class);
                handler.post(new QuestionEndDispatch(gamePresenter, questionEnd));

                break;
            // Both view-count events share one payload type and one dispatch.
            case "ViewCountState":
            case "ViewCountUpdate":
                final ViewCount viewCount = gson.fromJson(message.data, ViewCount.class);
                this.handler.post(new ViewCountDispatch(gamePresenter, viewCount));

                break;
            case "GameWinners":
                final GameWinnersResult gameWinnersResult = gson.fromJson(message.data, GameWinnersResult.class);
                handler.post(new GameWinnersDispatch(gamePresenter, gameWinnersResult));

                break;
        }
    }

    @Override
    public void onError(Throwable error) {
        Log.d("GameSSEHandler", "Error connecting - Reconnect:" + error);
    }

    @Override
    public void onClosed(boolean closeByServer) {
        Log.d("GameSSEHandler", "onClosed - Reconnect: " + closeByServer);
        // Only a close the server did not start makes the presenter disconnect, and only if the
        // presenter still exists.
        if (!closeByServer) {
            GamePresenter gamePresenter = presenter.get();
            if (gamePresenter != null) gamePresenter.disconnect();
        }
    }

    @Override
    public void onConnect() {
        Log.d("GameSSEHandler", "onConnect");
    }


    public static final Companion Companion = new Companion();

    private final WeakReference<GamePresenter> presenter;
    private final Gson gson;
    private final Handler handler;

    public static final class Companion {

        private Companion() {
        }
    }
}
