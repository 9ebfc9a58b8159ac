/*
 * Sends a withdrawal request for the stored payment address through the shared API client and
 * reports the outcome to its CashoutView on the main thread. Each request's subscription is kept
 * in one CompositeDisposable so dispose can cancel all of them; once it is disposed, any
 * subscription added later is disposed at once.
 */
package live.stream.theq.ui.cashout;

import data.ApiError;
import data.SuccessResponse;

import http.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import live.stream.theq.ui.QApp;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

import profile.UserProfile;

public final class CashoutPresenter {
    private final CompositeDisposable disposables;
    private final CashoutView view;

    public CashoutPresenter(CashoutView cashoutView) {
        this.view = cashoutView;
        this.disposables = new CompositeDisposable();
    }

    public final void withdraw() {
        final String email = UserProfile.INSTANCE.getPaymentAddress();
        // With no payment address the method returns without a request or any view callback.
        if (email != null) {
            // subscribeOn puts the network call on the I/O pool wherever it sits in the chain,
            // while observeOn delivers the result on the main thread, where the view may be
            // touched.
            Disposable d = QApp.Companion.getApi()
                    .withdrawalRequest(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Result<SuccessResponse>>() {
                        public final void accept(Result<SuccessResponse> result) {
                            Response<SuccessResponse> response = result.response();
                            // A Retrofit Result without a response means the call failed before an
                            // HTTP reply. That case shows the failure too.
                            if (response != null) {
                                SuccessResponse success = response.body();
                                // A 2xx reply with an empty body has neither a body nor an error
                                // body, so neither callback runs in that case.
                                if (success != null) {
                                    getView().onWithdrawSuccess();
                                }
                                ResponseBody error = response.errorBody();
                                if (error != null) {
                                    ApiError apiError = ApiService.Companion.parseError(error);
                                    getView().onWithdrawError(apiError);
                                }
                            } else {
                                getView().onWithdrawError(new ApiError(null, null, false));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors that reach the subscriber instead of being wrapped in the Result
                        // get the same generic error as a missing response.
                        public final void accept(Throwable throwable) {
                            getView().onWithdrawError(new ApiError(null, null, false));
                        }
                    });
            disposables.add(d);
        }
    }

    public final void dispose() {
        this.disposables.dispose();
    }

    public final CashoutView getView() {
        return this.view;
    }
}
