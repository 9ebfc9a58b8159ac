package live.stream.theq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import live.stream.theq.ui.QApp;
import live.stream.theq.ui.cashout.CashoutActivity;
import live.stream.theq.ui.home.HomeActivity;
import live.trivia.iq.nineapps.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.server.GameServer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Cash-out from the home screen's balance, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CashoutTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** asha (120.50): the balance opens Cashout; Withdraw sends the stored payment address, toasts and closes. */
    @Test
    public void balanceAbove25OpensCashoutWhereWithdrawSucceeds() throws Exception {
        TestSupport.loginAs("fb-1001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.findViewById(R.id.balanceLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CashoutActivity.class.getName(), next.getComponent().getClassName());

        List<String> calls = TestSupport.recordApiCalls();
        CashoutActivity cashout = Robolectric.buildActivity(CashoutActivity.class, next).setup().get();
        assertEquals("₹120.50", ((TextView) cashout.findViewById(R.id.balance)).getText().toString());
        cashout.findViewById(R.id.cashout).performClick();

        TestSupport.waitUntil(cashout::isFinishing);
        assertEquals(Collections.singletonList("withdrawalRequest[asha@example.com]"),
                calls.stream().filter(call -> call.startsWith("withdrawal")).collect(Collectors.toList()));
        assertEquals("Thank's for playing! We will be sending money your way!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, QApp.Companion.getApi().findUserById("1").blockingFirst().response().body().getUser().getBalance().signum());
    }

    /** A locale with a decimal comma: the balance still shows, in that locale's form. */
    @Test
    public void balanceShowsUnderDecimalCommaLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            TestSupport.loginAs("fb-1001");
            CashoutActivity cashout = Robolectric.buildActivity(CashoutActivity.class).setup().get();
            assertEquals("₹120,50", ((TextView) cashout.findViewById(R.id.balance)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** kiran (exactly 25): the minimum cash-out dialog, no Cashout screen. */
    @Test
    public void balanceOf25ShowsMinimumCashoutDialog() throws Exception {
        TestSupport.loginAs("fb-1003");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        home.findViewById(R.id.balanceLayout).performClick();

        assertNull(shadowOf(home).getNextStartedActivity());
        assertDialog(home.getString(R.string.minimum_cashout_message));
    }

    /** The server refuses (asha's balance was already paid out), or does not answer: the failure dialog, the screen stays. */
    @Test
    public void errorReplyShowsFailureDialog() throws Exception {
        TestSupport.loginAs("fb-1001");
        QApp.Companion.getApi().withdrawalRequest("asha@example.com").blockingFirst();
        CashoutActivity cashout = Robolectric.buildActivity(CashoutActivity.class).setup().get();
        cashout.findViewById(R.id.cashout).performClick();

        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertDialog(cashout.getString(R.string.cashout_fail_message));
        assertFalse(cashout.isFinishing());

        // A request that gets no reply shows the failure too.
        ShadowDialog.getLatestDialog().dismiss();
        server.stop();
        cashout.findViewById(R.id.cashout).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertDialog(cashout.getString(R.string.cashout_fail_message));
    }

    private static void assertDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
