/*
 * Application subclass holding a PackageInfo and a flag that starts false; onCreate only calls the
 * superclass.
 */
package com.melbelia.system.info.Utils;

import android.app.Application;
import android.content.pm.PackageInfo;

public class AppData extends Application {

    PackageInfo packageInfo;
    boolean isAddLoaded=false;

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
