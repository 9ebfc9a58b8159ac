package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;
import android.widget.ListView;

import live.stream.theq.ui.help.FaqActivity;
import live.stream.theq.ui.help.TutorialActivity;
import live.stream.theq.ui.home.HomeActivity;
import live.trivia.iq.nineapps.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help menu, and the FAQ's Instagram and Twitter links. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {
    @Test
    public void helpMenuOpensFaqAndTutorial() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(FaqActivity.class.getName(), pickHelpItem(home, R.id.faq).getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), pickHelpItem(home, R.id.tutorial).getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirAppFirst() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertOpens(faq, R.id.instagram, "com.instagram.android", "www.instagram.com");
        assertOpens(faq, R.id.twitter, "com.twitter.android", "twitter.com");
    }

    @Test
    public void linksOpenInBrowserWhenAppIsMissing() {
        // Only a browser is installed: the apps' intents find no activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertOpens(faq, R.id.instagram, null, "www.instagram.com");
        assertOpens(faq, R.id.twitter, null, "twitter.com");
    }

    private static void assertOpens(FaqActivity faq, int link, String appPackage, String host) {
        faq.findViewById(link).performClick();
        Intent intent = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(appPackage, intent.getPackage());
        assertEquals(host, intent.getData().getHost());
    }

    /** Opens the help popup menu and taps the item; returns the activity it started. */
    private static Intent pickHelpItem(HomeActivity home, int itemId) {
        home.findViewById(R.id.helpButton).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getAdapter().getItemId(i));
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }
}
