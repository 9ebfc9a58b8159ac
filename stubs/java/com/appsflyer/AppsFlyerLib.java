// Stand-in for AppsFlyer (com.appsflyer.AppsFlyerLib): getInstance().startTracking(application, devKey) keeps the key
// and sends nothing anywhere.
package com.appsflyer;

import android.app.Application;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
    }
}
