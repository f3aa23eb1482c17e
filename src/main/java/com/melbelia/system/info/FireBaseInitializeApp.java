/*
 * Application class that runs once per process before any activity. It sets up AdMob and the
 * FastSave store, records whether Google Play installed the app, and fills the Constant ad and
 * billing ids from a string returned by a native library. It also holds the PackageInfo that the
 * app list passes to the detail screen, and a static reference to itself that getInstance returns.
 */
package com.melbelia.system.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;
import com.melbelia.system.info.Utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static FireBaseInitializeApp fire_base_app = null;

    static {
        // Loads the library when the class is first loaded, so the native method is bound before
        // onCreate calls it; a missing library fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    public native String StringAdmobCode();

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Kept only in memory, so it is null in a new process until the app list sets it again.
     */
    PackageInfo packageInfo;

    boolean isAddLoaded = false;

    public void setIsAddLoaded(boolean isAddLoaded) {
        this.isAddLoaded = isAddLoaded;
    }

    public boolean getIsAddLoaded() {
        return isAddLoaded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;

        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));
        // FastSave must be initialized before the saveBoolean call below uses its instance.
        FastSave.init(getApplicationContext());

        boolean installFromPlayStore = verifyInstallerId(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", installFromPlayStore);

        // Native code returns the ad and billing ids joined with "::"
        String[] bPrices = StringAdmobCode().split("::");
        // The string must split into at least eight parts; fewer parts throw
        // ArrayIndexOutOfBoundsException during startup.
        Constant.admob_pub_id = bPrices[0];
        Constant.admob_app_id=bPrices[1];
        Constant.admob_banner_ad_unit=bPrices[2];
        Constant.admob_interstial_ad_id=bPrices[3];
        Constant.ad_mob_native_ad_id=bPrices[4];
        Constant.MERCHANT_ID=bPrices[5];
        Constant.Inapp_PublicKey=bPrices[6];
        Constant.firebase_key=bPrices[7];

    }

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs after super.attachBaseContext and loads the extra dex files before
        // other app code needs them.
        MultiDex.install(this);
    }

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

}
