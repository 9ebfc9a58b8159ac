/*
 * Builds RouteActivity with and without a saved access token and checks which screen it starts.
 */
package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import live.stream.theq.ui.RouteActivity;
import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import profile.UserProfile;

/** The launcher routes to login without a token and to home with one. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {
    @Test
    public void opensLoginWithoutToken() {
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        // The first activity started during setup is the route's choice.
        Intent next = shadowOf(route).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensHomeWithToken() {
        // Saved before the activity is built, because the route is decided during setup and read
        // right after it.
        UserProfile.INSTANCE.saveAccessToken("token");
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).setup().get();
        Intent next = shadowOf(route).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
