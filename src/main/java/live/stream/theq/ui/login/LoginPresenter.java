/*
 * Turns Account Kit results and login requests into LoginView callbacks. onAccountKitResult sends
 * a successful Account Kit result back to the view, whose handler then calls login. login calls
 * the API on an io thread and maps the reply onto view callbacks on the main thread. Every
 * subscription goes into one CompositeDisposable, which dispose cancels when the activity is
 * destroyed.
 */
package live.stream.theq.ui.login;

import android.content.Intent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;

import data.AuthResponse;
import data.AuthData;

import http.ApiService;

import live.stream.theq.ui.QApp;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

public final class LoginPresenter {
    /**
     * After dispose, any subscription added later is disposed at once, so no later reply reaches
     * the view.
     */
    private final CompositeDisposable disposables;
    private final LoginView view;

    public LoginPresenter(LoginView loginView) {
        this.view = loginView;
        this.disposables = new CompositeDisposable();
    }

    public final void dispose() {
        this.disposables.dispose();
    }

    /**
     * Reads the AccountKitLoginResult extra and calls onAccountKitLoginSuccess only when the
     * result exists, has no error, was not cancelled and holds a token; any other case ends with
     * no callback.
     */
    public final void onAccountKitResult(int resultCode, Intent intent) {
        AccountKitLoginResult accountKitLoginResult = intent != null ? (AccountKitLoginResult) intent.getParcelableExtra(AccountKitLoginResult.RESULT_KEY) : null;
        if (accountKitLoginResult != null && accountKitLoginResult.getError() == null && !accountKitLoginResult.wasCancelled()) {
            AccessToken accessToken = accountKitLoginResult.getAccessToken();
            if (accessToken != null) {
                this.view.onAccountKitLoginSuccess(accessToken);
            }
        }
    }

    /**
     * A 2xx reply carries a body and goes to onAuthSuccess, while a non-2xx reply carries an error
     * body whose parsed code decides between signup and failure. For example, a NO_SUCH_USER reply
     * to an Account Kit login, whose Facebook half is null, opens signup with the Account Kit
     * credential only.
     */
    public final void login(final AuthData loginAuthData) {
        Disposable disposable = QApp.Companion.getApi().login(loginAuthData).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Result<AuthResponse>>() {
            @Override
            public final void accept(Result<AuthResponse> result) {
                // response() is null when the call failed before any HTTP response, and then the
                // login has failed.
                Response<AuthResponse> response = result.response();
                if (response != null) {
                    AuthResponse authResponse = response.body();
                    if (authResponse != null) {
                        LoginPresenter.this.getView().onAuthSuccess(authResponse);
                    }
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        // An unknown user is sent to the signup screen instead of failing
                        if ("NO_SUCH_USER".equals(ApiService.Companion.parseError(errorBody).getErrorCode())) {
                            if (loginAuthData.getFacebook() != null) {
                                LoginPresenter.this.getView().openSignupWithFacebook(loginAuthData.getFacebook());
                            }
                            if (loginAuthData.getAccountKit() != null) {
                                LoginPresenter.this.getView().openSignupWithAccountKit(loginAuthData.getAccountKit());
                            }
                        } else {
                            LoginPresenter.this.getView().onLoginFailed();
                        }
                    }
                } else {
                    LoginPresenter.this.getView().onLoginFailed();
                }
            }
        }, new Consumer<Throwable>() {
            // Errors raised by the stream itself, outside the Result wrapper, also end in
            // onLoginFailed.
            @Override
            public final void accept(Throwable throwable) {
                LoginPresenter.this.getView().onLoginFailed();
            }
        });
        this.disposables.add(disposable);
    }

    public final LoginView getView() {
        return this.view;
    }
}
