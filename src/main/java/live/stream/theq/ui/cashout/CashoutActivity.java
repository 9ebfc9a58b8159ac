/*
 * Cash-out screen. onCreate shows the stored balance and wires the cash-out button to
 * CashoutPresenter.withdraw, and the presenter reports back through the CashoutView callbacks.
 * Those callbacks either show a toast and close the screen or show a failure dialog. The presenter
 * is built with this activity in the constructor and disposed in onDestroy, which cancels any
 * withdrawal still in flight.
 */
package live.stream.theq.ui.cashout;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import data.ApiError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

import live.stream.theq.ResourceIds.ViewIds;
import live.trivia.iq.nineapps.R;

import profile.UserProfile;

public final class CashoutActivity extends AppCompatActivity implements CashoutView {

    private HashMap viewCache;
    private final CashoutPresenter presenter;

    public CashoutActivity() {
        this.presenter = new CashoutPresenter(this);
    }

    public static final CashoutPresenter getPresenter(CashoutActivity activity) {
        return activity.presenter;
    }

    /**
     * Looks up a view by id once and keeps it in a lazily created map; a null lookup is stored
     * too, but since null reads as a miss it is searched again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onWithdrawSuccess() {
        Toast.makeText(CashoutActivity.this, "Thank's for playing! We will be sending money your way!", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onWithdrawError(ApiError apiError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(getResources().getString(R.string.cashout_fail_title))
                .setMessage(getResources().getString(R.string.cashout_fail_message))
                .setPositiveButton(getResources().getString(R.string.dismiss), null)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout);

        View exoShutter = findViewById(R.id.exo_shutter);
        if (exoShutter != null) {
            exoShutter.setBackgroundColor(getResources().getColor(R.color.theq_background_gray));
        }

        // Rounding to two decimals in US form first means the parse never meets a comma decimal
        // separator; e.g. a balance of 1500.5 becomes "1500.50", then "1,500.50" after grouping in
        // a comma-grouping locale, shown after the rupee sign.
        String rounded = String.format(Locale.US, "%.2f", UserProfile.INSTANCE.getBalance());
        String display = new DecimalFormat("##,##,##0.00").format(Double.parseDouble(rounded));

        TextView balance = (TextView) findCachedView(ViewIds.balance);
        balance.setText("\u20b9" + display);

        EditText email = (EditText) findCachedView(ViewIds.email);
        email.setText(" ");

        getResources().getString(R.string.mixpanel_token);

        AppCompatButton cashout = (AppCompatButton) findCachedView(ViewIds.cashout);
        cashout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                getPresenter(CashoutActivity.this).withdraw();
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops pending withdraw results from calling back into a finished
        // activity.
        presenter.dispose();
    }


}
