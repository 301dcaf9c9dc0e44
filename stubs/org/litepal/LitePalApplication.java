/*
 * Stand-in for LitePal's application class: LitePal is not served by any reachable registry, so this
 * small replacement keeps only what the app uses. The manifest names it as the application, and it
 * hands its context to org.litepal.LitePal.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
