/*
 * Runs the login screen, where one button starts a Facebook login through a LoginButton widget and
 * a CallbackManager, and another starts an Account Kit phone login for a result. Either route
 * turns the returned token into AuthData and passes it to LoginPresenter, which answers through
 * the LoginView methods implemented here. Results from both SDK screens arrive in
 * onActivityResult, which routes them by request code. When the activity is destroyed, the
 * Facebook callback is unregistered and the presenter disposed.
 */
package live.stream.theq.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import data.AccountKitLogin;
import data.AuthData;
import data.AuthResponse;
import data.FacebookLogin;
import data.User;

import profile.UserProfile;

import java.util.HashMap;

import live.stream.theq.ResourceIds;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.signup.SignupActivity;
import live.trivia.iq.nineapps.R;

/**
 * Login screen with two routes, Facebook and Account Kit phone login. Both end in
 * LoginPresenter.login, which either opens Home or hands the credential to SignupActivity.
 */
public final class LoginActivity extends AppCompatActivity implements FacebookCallback, LoginView {
    /**
     * The companion has no members and a private constructor, so this field is its only instance.
     */
    public static final LoginActivityCompanion Companion = new LoginActivityCompanion();

    /**
     * Raw map from view id to the looked-up View, created lazily by findCachedViewById.
     */
    private HashMap viewCache;
    /**
     * Receives Facebook SDK activity results that onActivityResult forwards; callbacks registered
     * on it then reach onSuccess, onCancel or onError here.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Built with this activity as its LoginView, so every login outcome comes back through the
     * methods below.
     */
    private final LoginPresenter presenter = new LoginPresenter(this);

    /**
     * Static accessor so the anonymous click listener in onCreate can reach the callback manager.
     */
    public static final CallbackManager getCallbackManager(LoginActivity loginActivity) {
        return loginActivity.callbackManager;
    }

    /**
     * Looks a view up once and then serves it from viewCache. For example, the first call for
     * facebookLogin goes to findViewById and stores the result, and later calls return the stored
     * view. A null lookup is stored too, but it is retried on the next call because get returns
     * null.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onAccountKitLoginSuccess(AccessToken accessToken) {
        // The Account Kit request fills only the accountKit half of AuthData and leaves the
        // Facebook half null. The presenter uses whichever half is set to pick the signup extra.
        AccountKitLogin login = new AccountKitLogin(accessToken.getAccountId(), accessToken.getToken());
        AuthData loginAuthData = new AuthData(null, login);
        Log.d("", "account kit id " + accessToken.getAccountId());
        this.presenter.login(loginAuthData);
    }

    @Override
    public void onLoginFailed() {
    }

    /**
     * Called from onSuccess with the Facebook result; a null result, or one without a token, is
     * ignored and leads to no presenter call.
     */
    public void handleFacebookResult(LoginResult loginResult) {
        if (loginResult != null) {
            com.facebook.AccessToken accessToken = loginResult.getAccessToken();
            if (accessToken != null) {
                // The Facebook widget is removed from the layout once a token has arrived.
                LoginButton loginButton = (LoginButton) findCachedViewById(ResourceIds.ViewIds.facebookLogin);
                loginButton.setVisibility(View.GONE);
                String userId = accessToken.getUserId();
                String token = accessToken.getToken();
                FacebookLogin facebookLogin = new FacebookLogin(userId, token);
                AuthData loginAuthData = new AuthData(facebookLogin, null);
                Log.d("", "facebook user id " + accessToken.getUserId());
                this.presenter.login(loginAuthData);
            }
        }
    }

    @Override
    public void openSignupWithAccountKit(AccountKitLogin accountKitLogin) {
        Intent intent = new Intent(this, SignupActivity.class);
        intent.putExtra(SignupActivity.Companion.getAccountKitLoginKey(), accountKitLogin);
        startActivity(intent);
    }

    @Override
    public void onAuthSuccess(AuthResponse authResponse) {
        UserProfile.INSTANCE.saveAccessToken(authResponse.getOauth().getAccessToken());
        UserProfile.INSTANCE.saveRefreshToken(authResponse.getOauth().getRefreshToken());
        User.Companion.saveUser(authResponse.getUser());
        startActivity(new Intent(this, HomeActivity.class));
        finishAffinity();
    }

    @Override
    public void openSignupWithFacebook(FacebookLogin facebookLogin) {
        Intent intent = new Intent(this, SignupActivity.class);
        intent.putExtra(SignupActivity.Companion.getFacebookLoginKey(), facebookLogin);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used to start the Account Kit screen
        if (requestCode == 99) {
            this.presenter.onAccountKitResult(resultCode, data);
        } else {
            // Every request code other than 99 goes to the Facebook callback manager, which
            // dispatches the result of the login it started.
            CallbackManager callbackManager = this.callbackManager;
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        ((LoginButton) findCachedViewById(ResourceIds.ViewIds.facebookLogin)).setOnClickListener(new View.OnClickListener() {
            // Each tap registers this activity as the widget's callback on the shared
            // callbackManager, so a Facebook result reaches onSuccess.
            @Override
            public final void onClick(View view) {
                ((LoginButton) LoginActivity.this.findCachedViewById(ResourceIds.ViewIds.facebookLogin))
                        .registerCallback(LoginActivity.getCallbackManager(LoginActivity.this), LoginActivity.this);
            }
        });
        // The disclaimer string is parsed as HTML, and LinkMovementMethod makes its links
        // tappable.
        TextView textView = (TextView) findCachedViewById(ResourceIds.ViewIds.disclaimer);
        textView.setText(Html.fromHtml(getString(R.string.disclaimer)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ((AppCompatButton) findCachedViewById(ResourceIds.ViewIds.facebookButton)).setOnClickListener(new View.OnClickListener() {
            // The visible Facebook button first logs out any current Facebook session, then clicks
            // the LoginButton widget in code so the widget's own tap handling runs.
            @Override
            public final void onClick(View view) {
                LoginManager.getInstance().logOut();
                ((LoginButton) LoginActivity.this.findCachedViewById(ResourceIds.ViewIds.facebookLogin)).callOnClick();
            }
        });
        ((AppCompatButton) findCachedViewById(ResourceIds.ViewIds.accountKitButton)).setOnClickListener(new View.OnClickListener() {
            // Starts Account Kit phone login returning a token, with SMS limited to the two listed
            // country codes; onActivityResult checks for request code 99.
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AccountKitActivity.class);
                AccountKitConfiguration.AccountKitConfigurationBuilder builder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
                builder.setSMSWhitelist(new String[]{"IN", "US"});
                intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
                LoginActivity.this.startActivityForResult(intent, 99);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering the callback and disposing the presenter mean that a login reply arriving
        // after destruction reaches no view.
        super.onDestroy();
        ((LoginButton) findCachedViewById(ResourceIds.ViewIds.facebookLogin)).unregisterCallback(this.callbackManager);
        this.presenter.dispose();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException facebookException) {
    }

    /**
     * A raw FacebookCallback hands the result over as Object, so it is cast to LoginResult here.
     */
    @Override
    public void onSuccess(Object obj) {
        handleFacebookResult((LoginResult) obj);
    }

    public static final class LoginActivityCompanion {
        private LoginActivityCompanion() {
        }
    }
}
