/*
 * Loads the current season and its categories for a leaderboard view. loadSeasons sends the
 * request on the io scheduler and hands the body to the view on the main thread. It keeps the
 * subscription in a composite that dispose clears.
 */
package live.stream.theq.ui.home;

import io.reactivex.disposables.CompositeDisposable;

import data.SeasonResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import live.stream.theq.ui.QApp;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public final class LeaderBoardPresenter {
    private final CompositeDisposable disposables;
    private final LeaderBoardView view;

    public LeaderBoardPresenter(final LeaderBoardView leaderBoardView) {
        view = leaderBoardView;
        disposables = new CompositeDisposable();
    }

    public final void loadSeasons() {
        Disposable subscription = QApp.Companion.getApi().seasons("true", "true")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<SeasonResponse>>() {
                    @Override
                    public final void accept(Result<SeasonResponse> result) {
                        Response<SeasonResponse> response = result.response();
                        // A network failure gives a null response and an HTTP error a null body;
                        // either one leaves the view unchanged.
                        if (response != null) {
                            SeasonResponse seasonResponse = response.body();
                            if (seasonResponse != null) {
                                view.showSeasons(seasonResponse.getSeason(), seasonResponse.getCategories());
                            }
                        }
                    }
                }, LeaderBoardErrorConsumer.instance);
        // Kept so dispose can cancel it if the view goes before the reply arrives.
        disposables.add(subscription);
    }

    /**
     * Drops the requests in flight when the page's view goes. Cleared, not disposed, so a view
     * created again can load again.
     */
    public final void dispose() {
        disposables.clear();
    }

    public final LeaderBoardView getView() {
        return view;
    }
}
