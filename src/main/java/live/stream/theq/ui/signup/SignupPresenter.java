/*
 * Sends a signup request on an io thread and reports the reply to SignupView on the main thread,
 * keeping each subscription in a CompositeDisposable that dispose cancels.
 */
package live.stream.theq.ui.signup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import data.ApiError;
import data.AuthResponse;
import data.SignupAuthData;

import http.ApiService;

import live.stream.theq.ui.QApp;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public final class SignupPresenter {
    /**
     * Once disposed, any later addition is disposed immediately, so replies after onDestroy reach
     * no view.
     */
    private final CompositeDisposable disposables;
    private final SignupView view;

    public SignupPresenter(SignupView signupView) {
        this.view = signupView;
        this.disposables = new CompositeDisposable();
    }

    public final void dispose() {
        this.disposables.dispose();
    }

    /**
     * A reply with a body goes to onAuthSuccess, and one with an error body goes to onSignupError
     * with the parsed ApiError. Stream errors go to NoOpErrorConsumer and reach no view method.
     */
    public final void signup(SignupAuthData signupAuthData) {
        Disposable disposable = QApp.Companion.getApi().signup(signupAuthData).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<AuthResponse>>() {
            @Override
            public final void accept(Result<AuthResponse> result) {
                Response<AuthResponse> response = result.response();
                if (response != null) {
                    AuthResponse authResponse = response.body();
                    if (authResponse != null) {
                        SignupPresenter.this.getView().onAuthSuccess(authResponse);
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        ApiError apiError = ApiService.Companion.parseError(errorBody);
                        // Every error body reaches the view, whatever its code.
                        SignupPresenter.this.getView().onSignupError(apiError);
                    }
                } else {
                    // No HTTP reply at all: reported as an error without a code.
                    SignupPresenter.this.getView().onSignupError(new ApiError(null, null, false));
                }
            }
        }, NoOpErrorConsumer.INSTANCE);
        // Tracked here so dispose cancels a request still in flight.
        this.disposables.add(disposable);
    }

    public final SignupView getView() {
        return this.view;
    }
}
