/*
 * Callbacks through which LoginPresenter reports login outcomes and asks for the signup screen;
 * LoginActivity implements them.
 */
package live.stream.theq.ui.login;

import com.facebook.accountkit.AccessToken;

import data.AccountKitLogin;
import data.AuthResponse;
import data.FacebookLogin;

public interface LoginView {
    void onAccountKitLoginSuccess(AccessToken accessToken);

    void onAuthSuccess(AuthResponse authResponse);

    void onLoginFailed();

    void openSignupWithAccountKit(AccountKitLogin accountKitLogin);

    void openSignupWithFacebook(FacebookLogin facebookLogin);
}
