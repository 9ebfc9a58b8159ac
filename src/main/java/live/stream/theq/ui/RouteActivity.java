/*
 * Launch router that opens the login screen when the stored token is null or empty and the home
 * screen otherwise, then closes itself.
 */
package live.stream.theq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import live.stream.theq.ui.home.HomeActivity;
import live.stream.theq.ui.login.LoginActivity;

import profile.UserProfile;

public final class RouteActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = UserProfile.INSTANCE.getToken();

        if(token == null || token.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finishAffinity removes this activity and any below it in the task, so Back from the
            // next screen leaves the app instead of returning here.
            finishAffinity();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finishAffinity();
        }
    }
}
