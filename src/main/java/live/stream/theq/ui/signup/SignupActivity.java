/*
 * Runs the signup screen, where the user enters a username that is joined with the Facebook or
 * Account Kit credential LoginActivity put in the launching intent. The result goes out through
 * SignupPresenter. On success the tokens and the user are stored and HomeActivity opens, and an
 * API error is shown as a toast. The extra keys are static fields reached through the Companion,
 * so both activities write and read the same keys.
 */
package live.stream.theq.ui.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import data.AccountKitLogin;
import data.ApiError;
import data.AuthData;
import data.AuthResponse;
import data.FacebookLogin;
import data.SignupAuthData;
import data.User;

import profile.UserProfile;

import java.util.HashMap;

import live.stream.theq.ResourceIds;
import live.stream.theq.ui.home.HomeActivity;
import live.trivia.iq.nineapps.R;
import network.UsernameValidator;

public final class SignupActivity extends AppCompatActivity implements SignupView {
    private HashMap viewCache;
    /**
     * Created in onCreate over the username field and its layout; it gates the create-account
     * request and is reset in onDestroy.
     */
    private UsernameValidator usernameValidator;
    private final SignupPresenter presenter = new SignupPresenter(this);

    /**
     * Static accessors that let the anonymous click listener reach private fields.
     */
    public static final UsernameValidator getUsernameValidator(SignupActivity signupActivity) {
        UsernameValidator usernameValidator = signupActivity.usernameValidator;
        return usernameValidator;
    }

    public static final SignupPresenter getPresenter(SignupActivity signupActivity) {
        return signupActivity.presenter;
    }

    /**
     * Same lazy id-to-view cache as in LoginActivity: one findViewById per id, with later calls
     * served from the map.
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
    public void onSignupError(ApiError apiError) {
        Toast.makeText(this, apiError.toString(), Toast.LENGTH_LONG).show();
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_signup);
        this.usernameValidator = new UsernameValidator((TextInputLayout) findCachedViewById(ResourceIds.ViewIds.usernameInputLayout), (EditText) findCachedViewById(ResourceIds.ViewIds.usernameEditText));
        ((Button) findCachedViewById(ResourceIds.ViewIds.createAccountButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads both credential extras, and the one LoginActivity did not set comes back
                // null; AuthData carries the pair as is. The request goes out only when the
                // username is non-empty and the validator accepts it; otherwise the tap does
                // nothing.
                Intent intent = SignupActivity.this.getIntent();
                FacebookLogin facebookLogin = (FacebookLogin) intent.getExtras().getParcelable(SignupActivity.Companion.getFacebookLoginKey());
                AccountKitLogin accountKitLogin = (AccountKitLogin) intent.getExtras().getParcelable(SignupActivity.Companion.getAccountKitLoginKey());
                EditText usernameEditText = (EditText) SignupActivity.this.findCachedViewById(ResourceIds.ViewIds.usernameEditText);
                String username = usernameEditText.getText().toString();
                if (username.length() > 0) {
                    SignupAuthData signupAuthData = new SignupAuthData(new AuthData(facebookLogin, accountKitLogin), username, null, null);
                    if (SignupActivity.getUsernameValidator(SignupActivity.this).isValid()) {
                        SignupActivity.getPresenter(SignupActivity.this).signup(signupAuthData);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.usernameValidator.reset();
        this.presenter.dispose();
    }

    /**
     * Intent extra keys shared with LoginActivity through the getters below and the Companion.
     */
    private static String facebookLoginKey = "KEY_FACEBOOK_LOGIN";
    private static String accountKitLoginKey = "KEY_ACCOUNT_KIT_LOGIN";

    public static final String getFacebookLoginKey() {
        return facebookLoginKey;
    }

    public static final SignupActivityCompanion Companion = new SignupActivityCompanion();

    public static final String getAccountKitLoginKey() {
        return accountKitLoginKey;
    }

    /**
     * Forwards to the static key getters so callers can write
     * SignupActivity.Companion.getFacebookLoginKey().
     */
    public static final class SignupActivityCompanion {
        private SignupActivityCompanion() {
        }

        public final String getFacebookLoginKey() {
            return SignupActivity.getFacebookLoginKey();
        }

        public final String getAccountKitLoginKey() {
            return SignupActivity.getAccountKitLoginKey();
        }
    }
}
