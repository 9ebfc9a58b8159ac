/*
 * Drives LoginActivity under Robolectric against a GameServer that TestSupport starts before each
 * test and points the app's API at, then checks which screen comes next and what UserProfile
 * holds. Facebook tests skip the SDK's own screen and call onSuccess with a hand-built
 * LoginResult. Phone tests click the Account Kit button, check the request intent, and answer it
 * with a PhoneResult through receiveResult. One test replaces the view with a recording proxy to
 * drive LoginPresenter on its own.
 */
package live.stream.theq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.facebook.AccessTokenSource;
import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.login.LoginResult;

import data.AccountKitLogin;
import data.AuthData;
import data.FacebookLogin;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.login.LoginActivity;
import live.stream.theq.ui.login.LoginPresenter;
import live.stream.theq.ui.login.LoginView;
import live.stream.theq.ui.signup.SignupActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import profile.UserProfile;
import stubs.server.GameServer;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Facebook login and phone login, from the login screen to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private GameServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Registers the Facebook SDK's init provider under the app's authority before the activity
        // is built, so the SDK is initialised when the login screen and its Facebook button are
        // created.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "live.trivia.iq.nineapps.FacebookInitProvider");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void facebookLoginOfKnownUserOpensHomeWithSession() throws Exception {
        // An old Facebook session is logged out first, else the LoginButton would offer a logout instead of a login.
        com.facebook.AccessToken.setCurrentAccessToken(facebookResult("fb-old").getAccessToken());
        activity.findViewById(R.id.facebookButton).performClick();
        // 64206 is the Facebook SDK's login request code, so the click started the SDK's login
        // flow.
        assertEquals(64206, takeStartedForResult().requestCode);

        // The result goes straight to the activity's callback, as the SDK would deliver it after
        // its own screen.
        activity.onSuccess(facebookResult("fb-1001"));

        // The login reply comes back asynchronously, so this idles the main looper until the next
        // screen is started.
        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotNull(UserProfile.INSTANCE.getToken());
        assertEquals("1", UserProfile.INSTANCE.getUserId());
        assertEquals("asha", UserProfile.INSTANCE.getUsername());
        // compareTo is used because BigDecimal.equals also compares scale: 120.50 and 120.5 are
        // equal here but not by equals.
        assertEquals(0, new BigDecimal("120.50").compareTo(UserProfile.INSTANCE.getBalance()));
    }

    @Test
    public void facebookLoginOfUnknownUserOpensSignupWithFacebookExtra() throws Exception {
        activity.onSuccess(facebookResult("fb-9999"));

        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        FacebookLogin login = next.getParcelableExtra(SignupActivity.getFacebookLoginKey());
        assertEquals("fb-9999", login.getUserId());
        assertFalse(activity.isFinishing());
        assertNull(UserProfile.INSTANCE.getToken());
    }

    /** An error reply other than NO_SUCH_USER (here: a login without a credential) only reports the failure. */
    @Test
    public void otherErrorReplyCallsOnLoginFailedOnly() throws Exception {
        // Synchronized because the presenter may call the view from a thread other than the
        // test's.
        List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        // Each LoginView call is recorded by name and answered with null, which only works while
        // the view's methods return void or objects; a method with a primitive return type would
        // throw.
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(), new Class<?>[]{LoginView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });

        new LoginPresenter(view).login(new AuthData(null, null));

        TestSupport.waitUntil(() -> !calls.isEmpty());
        // The list must hold exactly this one call at that moment, so a navigation to signup or
        // home alongside the failure would fail the test.
        assertEquals(Collections.singletonList("onLoginFailed"), calls);

        // A login that gets no reply fails too.
        server.stop();
        // A known user's credential, so the failure can only come from the stopped server, not
        // from the reply.
        new LoginPresenter(view).login(new AuthData(new FacebookLogin("fb-1001", "t"), null));
        TestSupport.waitUntil(() -> calls.size() == 2);
        assertEquals("onLoginFailed", calls.get(1));
    }

    @Test
    public void phoneLoginStartsPhoneSignInAndLogsKnownUserIn() throws Exception {
        activity.findViewById(R.id.accountKitButton).performClick();
        ShadowActivity.IntentForResult started = takeStartedForResult();
        // 99 is the request code the activity is expected to use for phone sign-in; the config
        // below is read from the intent it started.
        assertEquals(99, started.requestCode);
        assertEquals(AccountKitActivity.class.getName(), started.intent.getComponent().getClassName());
        AccountKitConfiguration config = started.intent.getParcelableExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        assertEquals(LoginType.PHONE, config.getLoginType());
        assertEquals(AccountKitActivity.ResponseType.TOKEN, config.getResponseType());
        assertArrayEquals(new String[]{"IN", "US"}, config.getSmsWhitelist());

        // receiveResult answers the recorded request, so the activity's result callback sees the
        // request code from above and the phone reply.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, phoneResult("ak-2002", false, null));

        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ravi", UserProfile.INSTANCE.getUsername());
        assertNotNull(UserProfile.INSTANCE.getToken());
    }

    @Test
    public void phoneLoginOfUnknownUserOpensSignupWithAccountKitExtra() throws Exception {
        activity.findViewById(R.id.accountKitButton).performClick();
        Intent request = takeStartedForResult().intent;

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, phoneResult("ak-9999", false, null));

        Intent next = TestSupport.waitForStartedActivity(activity);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        AccountKitLogin login = next.getParcelableExtra(SignupActivity.getAccountKitLoginKey());
        assertEquals("ak-9999", login.getAccountId());
    }

    @Test
    public void cancelledOrFailedPhoneResultDoesNothing() throws Exception {
        // Wraps the API after the server is up, so any request that the replies below triggered
        // would be listed.
        List<String> calls = TestSupport.recordApiCalls();
        activity.findViewById(R.id.accountKitButton).performClick();
        Intent request = takeStartedForResult().intent;

        // Both replies carry a token for the known id ak-2002, so a login would follow if the app
        // read the token without checking the cancel flag or the error.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, phoneResult("ak-2002", true, null));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                phoneResult("ak-2002", false, new AccountKitError(AccountKitError.Type.LOGIN_INVALIDATED)));
        // Runs any work the replies posted before the checks, since nothing is waited for here.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.isEmpty());
        // The Account Kit start was already taken above, so any started activity here would be a
        // new screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private ShadowActivity.IntentForResult takeStartedForResult() {
        // An activity started for a result is also recorded as a plain started activity; popping
        // that entry keeps a later waitForStartedActivity or getNextStartedActivity from taking it
        // for the next screen.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static LoginResult facebookResult(String userId) {
        // Every token has the same string and application id; only the user id varies, so users
        // are told apart by id alone.
        com.facebook.AccessToken token = new com.facebook.AccessToken("fb-token", "100000000000001", userId,
                null, null, AccessTokenSource.TEST_USER, null, null, null);
        return new LoginResult(token, Collections.<String>emptySet(), Collections.<String>emptySet());
    }

    /** The phone sign-in screen's reply; it carries a token even when cancelled or failed, which the app must ignore then. */
    private static Intent phoneResult(String accountId, boolean cancelled, AccountKitError error) {
        AccessToken token = new AccessToken("ak-token", accountId, "100000000000001", 3600, new Date());
        return new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, new PhoneResult(token, cancelled, error));
    }

    /** Account Kit's own result class is package-private. */
    private static final class PhoneResult implements AccountKitLoginResult {
        private final AccessToken token;
        private final boolean cancelled;
        private final AccountKitError error;

        PhoneResult(AccessToken token, boolean cancelled, AccountKitError error) {
            this.token = token;
            this.cancelled = cancelled;
            this.error = error;
        }

        @Override public AccessToken getAccessToken() { return token; }
        /**
         * No authorization code, matching the TOKEN response type that the phone config asks for.
         */
        @Override public String getAuthorizationCode() { return null; }
        @Override public AccountKitError getError() { return error; }
        @Override public String getFinalAuthorizationState() { return null; }
        @Override public long getTokenRefreshIntervalInSeconds() { return 3600; }
        @Override public boolean wasCancelled() { return cancelled; }
        @Override public int describeContents() { return 0; }
        @Override public void writeToParcel(Parcel parcel, int flags) { }
    }
}
