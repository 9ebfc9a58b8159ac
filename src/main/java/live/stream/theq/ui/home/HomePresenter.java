/*
 * Loads the home screen's data and polls for an active game. Each load sends one API request on
 * the io scheduler, receives its Result on the main thread, and passes the body to the HomeView.
 * Every subscription goes into one composite, which destroy disposes. Polling runs on a Handler:
 * startPolling posts reloadRunnable at once, and each active-game reply or error posts it again 20
 * seconds later. stopPolling removes pending posts and drops the handler, so no new post is made.
 */
package live.stream.theq.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import io.reactivex.disposables.CompositeDisposable;

import data.GameListResponse;
import data.GameResponse;
import data.SeasonResponse;
import data.SeasonScoreResponse;
import data.SuccessResponse;
import data.User;
import data.UserResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import live.stream.theq.ui.QApp;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

import profile.UserProfile;

public final class HomePresenter {
    private final HomeView view;
    private final CompositeDisposable disposables;
    /**
     * One shared instance, so removeCallbacks with it cancels every pending reload this presenter
     * posted.
     */
    private final Runnable reloadRunnable;
    /**
     * Null whenever polling is stopped; completions read it when they arrive and reschedule only
     * while it is set.
     */
    private Handler handler;

    public HomePresenter(final HomeView homeView) {
        view = homeView;
        disposables = new CompositeDisposable();
        reloadRunnable = new Runnable() {
            @Override
            public final void run() {
                loadActiveGame();
            }
        };
    }

    public final void startPolling() {
        // Cancels reloads pending on a previous handler, so a restart does not run two polling
        // cycles from old posts.
        if (handler != null) {
            handler.removeCallbacks(reloadRunnable);
        }

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        if (handler != null) {
            handler.post(reloadRunnable);
        }
    }

    public final void showLogoutDialog(final Context context) {
        (new AlertDialog.Builder(context)).setTitle("Logout")
                .setMessage("Do you want to logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                }).setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public final void onGameSelected(final GameResponse game) {
        view.openGame(game);
    }

    public final void stopPolling() {
        if (handler != null) {
            handler.removeCallbacks(reloadRunnable);
        }

        // A request already in flight still reaches the view, but it finds no handler and
        // schedules nothing further.
        handler = null;
    }

    /**
     * Runs one poll. With no stored user id it returns without a request and without rescheduling,
     * which ends the cycle. Calling it directly while polling is on adds a second cycle, because
     * each completion posts one more reload; a request still in flight during startPolling does
     * the same on the new handler.
     */
    public final void loadActiveGame() {
        String userId = UserProfile.INSTANCE.getUserId();
        if (userId != null) {
            Disposable subscription = QApp.Companion.getApi().status(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<GameListResponse>>() {
                        @Override
                        public final void accept(Result<GameListResponse> result) {
                            // poll again in 20 seconds
                            Handler current = handler;
                            if (current != null) {
                                // The delay counts from the reply's arrival, so requests are 20
                                // seconds plus request time apart.
                                current.postDelayed(reloadRunnable, 20000L);
                            }

                            // response() is null when the call failed without any HTTP response.
                            // This branch shows no game.
                            if (result.response() == null) {
                                view.showNoGame();
                            } else {
                                Response<GameListResponse> response = result.response();
                                if (response != null) {
                                    GameListResponse gameListResponse = response.body();
                                    // An HTTP error status gives a null body, which leaves the
                                    // view as it was.
                                    if (gameListResponse != null) {
                                        boolean hasGame = !gameListResponse.getGames().isEmpty();
                                        if (hasGame) {
                                            // Only the first listed game is shown.
                                            view.showActiveGame(gameListResponse.getGames().get(0));
                                        } else {
                                            view.showNoGame();
                                        }
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            // Only errors that the Result does not capture reach this consumer;
                            // the poll is still rescheduled, so one failure does not end polling.
                            Handler current = handler;
                            if (current != null) {
                                current.postDelayed(reloadRunnable, 20000L);
                            }

                            view.showNoGame();
                        }
                    });
            disposables.add(subscription);
        }
    }

    public final void loadSeasonScores() {
        // Network and HTTP failures arrive inside the Result with no body and leave the view
        // untouched; other errors are dropped by the error consumer.
        Disposable subscription = QApp.Companion.getApi().userSeasonScore()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<SeasonScoreResponse>>() {
                    @Override
                    public final void accept(Result<SeasonScoreResponse> result) {
                        Response<SeasonScoreResponse> response = result.response();
                        if (response != null) {
                            SeasonScoreResponse body = response.body();
                            if (body != null) {
                                view.showScores(body.getScores());
                            }
                        }
                    }
                }, ScoresLoadErrorConsumer.instance);
        // Disposed by destroy, so no reply reaches the view after the presenter is torn down.
        disposables.add(subscription);
    }

    public final void loadSeasons() {
        // A missing response or body shows nothing; the view gets the season together with its
        // categories.
        Disposable subscription = QApp.Companion.getApi().seasons("true", "true")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<SeasonResponse>>() {
                    @Override
                    public final void accept(Result<SeasonResponse> result) {
                        Response<SeasonResponse> response = result.response();
                        if (response != null) {
                            SeasonResponse body = response.body();
                            if (body != null) {
                                view.showSeasons(body.getSeason(), body.getCategories());
                            }
                        }
                    }
                }, SeasonsLoadErrorConsumer.instance);
        disposables.add(subscription);
    }

    public final void logout() {
        // Without a stored user id no request is sent and the view is never told of a logout.
        if (UserProfile.INSTANCE.getUserId() != null) {
            Disposable subscription = QApp.Companion.getApi().logout()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<SuccessResponse>>() {
                        @Override
                        public final void accept(Result<SuccessResponse> result) {
                            // The view is told of the logout whatever the server answered,
                            // including HTTP errors wrapped in the Result.
                            view.showLoggedOut();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) {
                            view.showLoggedOut();
                        }
                    });

            disposables.add(subscription);
        }
    }

    public final void loadUser() {
        String userId = UserProfile.INSTANCE.getUserId();
        if (userId != null) {
            Disposable subscription = QApp.Companion.getApi().findUserById(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<UserResponse>>() {
                        @Override
                        public final void accept(Result<UserResponse> result) {
                            Response<UserResponse> response = result.response();
                            if (response != null) {
                                UserResponse body = response.body();
                                if (body != null) {
                                    User user = body.getUser();
                                    // The balance is saved to the shared profile as well as being
                                    // shown.
                                    UserProfile.INSTANCE.setBalance(user.getBalance());
                                    view.showUser(user);
                                }
                            }
                        }
                    }, UserLoadErrorConsumer.instance);
            disposables.add(subscription);
        }
    }

    public final void destroy() {
        // Disposing first stops in-flight requests from reaching their callbacks and rescheduling;
        // stopPolling then removes reloads already posted. A subscription added after this is
        // disposed at once, so the presenter cannot load again.
        disposables.dispose();
        stopPolling();
    }

    public final HomeView getView() {
        return view;
    }
}
