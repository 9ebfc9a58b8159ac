/*
 * Opens the home screen, slides its leaderboard panel with slide(), which steps the panel's
 * animation frame by frame on the looper clock, and then waits with waitForPage for the ViewPager
 * fragment that shows a category. The default java.util time zone is set to UTC before the screen
 * opens so the season dates format the same on every machine, and tearDown restores it. The
 * controller, activity and panel fields are set by open() and read by the helpers. The tests check
 * the order of the requests, one page per category, how the reward is split, formatting under
 * another locale, pages rebuilt from their arguments, and the seasonal info dialog.
 */
package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import live.stream.theq.ui.home.HomeActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import profile.UserProfile;
import stubs.server.GameServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Predicate;

/** The seasonal leaderboard in the home screen's sliding panel, logged in as asha (gk 42, sports 50, no movies score). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when the test instance is built, so tearDown can restore the zone that setUp changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private GameServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private SlidingUpPanelLayout panel;

    @Before
    public void setUp() throws Exception {
        // Set before the server starts and the screen opens, so every date formatted during the
        // test uses UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = TestSupport.startServer();
        TestSupport.loginAs("fb-1001");
    }

    @After
    public void tearDown() {
        // Every test calls open() before it can finish, so the controller is set whenever this
        // runs.
        controller.destroy();
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void firstSlideLoadsScoresThenSeasonsIntoOnePagePerCategory() throws Exception {
        List<String> calls = TestSupport.recordApiCalls();
        open();
        slide(PanelState.EXPANDED);
        ViewPager pager = activity.findViewById(R.id.vPager);
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        // Takes the calls from the first score request onward, so polls made earlier are ignored
        // and index 1 is the request that came right after it.
        List<String> leaderboardCalls = calls.subList(calls.indexOf("userSeasonScore[]"), calls.size());
        assertEquals("seasons[true, true]", leaderboardCalls.get(1));
        // The seed has three categories: the pager and the tab strip each hold one entry per
        // category.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerTabLayout)).getAdapter().getItemCount());

        // The pager turns to the last page when the seasons arrive, so it is turned back to page 0
        // first.
        pager.setCurrentItem(0, false);
        View page = waitForPage(0);
        assertEquals("General Knowledge", text(page, R.id.seasonCat));
        assertEquals("01/12/2026 - 28/02/2027", text(page, R.id.seasonDate));
        assertEquals("₹5,000", text(page, R.id.seasonReward));
        assertEquals("asha", text(page, R.id.myusername));
        // Rank text is trimmed because it may carry padding.
        assertEquals("42", text(page, R.id.myrank).trim());
        assertEquals("₹5000.00", text(page, R.id.mymoney));
        // Only the top score carries money; the other rows show an empty amount, which leaves a
        // trailing space in their joined text.
        assertRows(page, "asha 42 ₹5000.00", "ravi 30 ", "priya 18 ");

        // Later slides do not load the scores again.
        slide(PanelState.COLLAPSED);
        slide(PanelState.EXPANDED);
        // Three slides in all, but the score request is counted once, so only the first expand
        // loads the scores.
        assertEquals(1, calls.stream().filter(call -> call.startsWith("userSeasonScore")).count());
    }

    /** Tied top scores split the category's reward; a user not on top gets ₹0.00. */
    @Test
    public void tiedTopScoresSplitRewardAndOthersGetNothing() throws Exception {
        open();
        slide(PanelState.EXPANDED);
        View sports = waitForPage(1);
        // Two equal top scores split the category's reward in half, and each shows the same
        // ₹1500.00.
        assertEquals("₹1500.00", text(sports, R.id.mymoney));
        assertRows(sports, "asha 50 ₹1500.00", "priya 50 ₹1500.00", "kiran 21 ");

        View movies = waitForPage(2);
        // The logged-in user is not on top here, so their share is ₹0.00 even though they appear
        // on the page.
        assertEquals("₹0.00", text(movies, R.id.mymoney));
        assertRows(movies, "kiran 35 ₹2000.00", "ravi 12 ");
    }

    /** The top scorer's share shows under a locale with a decimal comma. */
    @Test
    public void topScorerShareShowsUnderDecimalCommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Germany's locale writes decimals with a comma, yet the expected amount keeps a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            open();
            slide(PanelState.EXPANDED);
            // Waits only for the adapter, not for laid-out rows, since this test reads the header
            // alone.
            assertEquals("₹5000.00", text(waitForPage(0, LeaderboardTest::hasAdapter), R.id.mymoney));
        } finally {
            // In finally so a failed assertion still restores the locale for later tests.
            Locale.setDefault(locale);
        }
    }

    /** A category with no leaderboard entries yet: its page fills, with no one's share. */
    @Test
    public void categoryWithoutEntriesShowsNoShare() throws Exception {
        server.stop();
        server = TestSupport.startServer(folder.newFile(),
                seed -> seed.getAsJsonArray("categories").get(2).getAsJsonObject().add("leaderboard", new JsonArray()));
        TestSupport.loginAs("fb-1001");

        open();
        slide(PanelState.EXPANDED);
        View movies = waitForPage(2, LeaderboardTest::hasAdapter);
        assertEquals("₹0.00", text(movies, R.id.mymoney));
        // The page still fills its header, but its list has no rows and the share is ₹0.00.
        assertEquals(0, ((RecyclerView) movies.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A page that the system rebuilds from its arguments (here on a configuration change) keeps the user's scores. */
    @Test
    public void pageRebuiltFromItsArgumentsKeepsScores() throws Exception {
        open();
        slide(PanelState.EXPANDED);
        waitForPage(0, LeaderboardTest::hasAdapter);
        // recreate destroys the activity and builds a new one, so the field must be read again;
        // the pager's fragments come back from their saved arguments.
        controller.recreate();
        activity = controller.get();
        assertEquals("42", text(waitForPage(0, LeaderboardTest::hasAdapter), R.id.myrank).trim());
    }

    @Test
    public void seasonalInfoDialogShowsOnFirstExpandAndFromHelpButton() throws Exception {
        open();
        slide(PanelState.EXPANDED);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The pending flag is cleared as soon as the dialog shows on the first expand.
        assertFalse(UserProfile.INSTANCE.isSeasonalInfoPending());
        // button2 closes the dialog.
        first.findViewById(R.id.button2).performClick();
        assertFalse(first.isShowing());

        slide(PanelState.COLLAPSED);
        slide(PanelState.EXPANDED);
        // Still the same dialog object, so a later expand shows no new dialog.
        assertSame(first, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.faqHelpButton).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        // The help button opens a new dialog of the same layout, with the same close button.
        assertTrue(again.findViewById(R.id.button2) != null);
    }

    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        panel = activity.findViewById(R.id.leaderboardPanel);
    }

    /** Drives the panel's own slide: its scroller advances with the looper clock, and computeScroll moves it. */
    private void slide(PanelState state) {
        panel.setPanelState(state);
        // At most 200 frames of 16 ms, about 3.2 s of looper time; computeScroll moves the panel
        // on each frame until it reaches the state, and the assertion below fails if it never
        // does.
        for (int i = 0; i < 200 && panel.getPanelState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
        assertEquals(state, panel.getPanelState());
    }

    /** The leaderboard page at the position, once its season has loaded and its rows are laid out. */
    private View waitForPage(int position) throws Exception {
        // Rows are laid out once the list has children.
        return waitForPage(position, page -> ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount() > 0);
    }

    private static boolean hasAdapter(View page) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter() != null;
    }

    /** The leaderboard page at the position, once its season has loaded and the condition holds. */
    private View waitForPage(int position, Predicate<View> loaded) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        View[] page = new View[1];
        TestSupport.waitUntil(() -> {
            // Turned to the page again on each try: the pager turns to the last page when the seasons arrive.
            ((ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(position, false);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Finds the fragment for this position by its argument. A non-empty category title
                // shows that its season has loaded, and fragments with no view are skipped.
                if (fragment != null && fragment.getView() != null && fragment.getArguments().getInt("LEADERBOARD_POSITION_KEY") == position
                        && text(fragment.getView(), R.id.seasonCat).length() > 0
                        && loaded.test(fragment.getView())) {
                    page[0] = fragment.getView();
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** Each row as "name score money". */
    private static void assertRows(View page, String... rows) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        String[] shown = new String[list.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            View row = list.getChildAt(i);
            // Joins name, trimmed score and money with single spaces, in the same form the callers
            // pass as rows.
            shown[i] = text(row, R.id.username) + " " + text(row, R.id.rank).trim() + " " + text(row, R.id.money);
        }
        assertEquals(Arrays.asList(rows), Arrays.asList(shown));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
