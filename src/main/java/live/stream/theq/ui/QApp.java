/*
 * Application subclass whose onCreate stores itself, the API client and the analytics instance in
 * static fields, which other code reaches through QApp.Companion, then starts time-zone support,
 * crash reporting and install tracking. These statics stay null until onCreate runs, so readers
 * such as CashoutPresenter depend on the application being created first.
 */
package live.stream.theq.ui;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import http.ApiService;

public final class QApp extends Application {
    public static QApp context;
    public static ApiService api;
    public static FirebaseAnalytics analytics;

    private final String devKey = "YOUR_APPSFLYER_DEV_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Companion.setContext(this);
        net.danlew.android.joda.JodaTimeAndroid.init(this);
        //Crash Reporting
        Fabric.with(this, new Crashlytics());
        //API
        Companion.setApi(ApiService.Companion.getApiService());
        //Analytics
        Companion.setAnalytics(FirebaseAnalytics.getInstance(this));
        AppsFlyerLib.getInstance().startTracking(this, devKey);
    }

    /**
     * The only instance of the holder whose setters and getters front the static fields; its
     * private constructor prevents any other.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion(){
        }

        public final QApp getContext() {
            return QApp.context;
        }

        public final void setAnalytics(FirebaseAnalytics firebaseAnalytics) {
            QApp.analytics = firebaseAnalytics;
        }

        public final void setApi(ApiService apiService) {
            QApp.api = apiService;
        }

        public final void setContext(QApp baseQApp) {
            QApp.context = baseQApp;
        }

        public final ApiService getApi() {
            return QApp.api;
        }

    }
}
