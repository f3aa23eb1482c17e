/*
 * Shows the details of one installed package on a single screen. onCreate reads the PackageInfo
 * that the app list stored on the shared application object and closes at once if there is none.
 * Otherwise it fills text views with the package's label, package name, version name, target SDK
 * level, source path, install and update times, and its requested features and permissions. Each
 * onResume runs the ad consent step, which here ends by hiding the ad area, and both the back icon
 * and the system back key just finish the activity.
 */
package com.melbelia.system.info.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melbelia.system.info.FireBaseInitializeApp;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Check all Properties Details of Installed Application
 */
public class AppInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from the application object; every text view below is filled from it.
     */
    PackageInfo packageInfo;
    ImageView iv_back;
    TextView txt_package_name, txt_version_name, txt_req_feature, txt_req_permission, txt_path, txt_header, andversion, txt_insdate, txt_last_modify;
    /**
     * Set to this instance in onResume, so it stays null until the first resume.
     */
    Activity app_info_activity = null;
    /**
     * Looked up from R.id.ad_layout each time the ad area is hidden or filled, not in onCreate.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Rebuilt on each LoadAd call, with or without the non-personalized extras.
     */
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        ConstantMethod.BottomNavigationColor(AppInfoActivity.this);

        txt_package_name = findViewById(R.id.txt_package_name);
        txt_version_name = findViewById(R.id.txt_version_name);
        txt_req_feature = findViewById(R.id.txt_req_feature);
        txt_req_permission = findViewById(R.id.txt_req_permission);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        txt_path = findViewById(R.id.txt_path);
        andversion = findViewById(R.id.andversion);
        txt_insdate = findViewById(R.id.txt_insdate);
        txt_last_modify = findViewById(R.id.txt_last_modify);
        txt_header = findViewById(R.id.txt_header);

        // Set by the app list earlier in this process. After the process is recreated it is null,
        // and the screen closes back to the list.
        packageInfo = ((FireBaseInitializeApp) getApplicationContext()).getPackageInfo();
        if (packageInfo == null) {
            finish();
            // The return keeps the field reads below from running on a null PackageInfo, because
            // finish only schedules the close and does not stop this method.
            return;
        }
        // getApplicationLabel gives the name the user sees for the app, which is used as the
        // screen title.
        txt_header.setText(AppInfoActivity.this.getPackageManager().getApplicationLabel(packageInfo.applicationInfo));
        txt_package_name.setText(packageInfo.packageName);
        txt_version_name.setText(packageInfo.versionName);
        // targetSdkVersion is an int, so it is turned into text first; passing the int straight to
        // setText would be taken as a string resource id.
        andversion.setText(Integer.toString(packageInfo.applicationInfo.targetSdkVersion));
        txt_path.setText(packageInfo.applicationInfo.sourceDir);
        // Both times are milliseconds since the epoch; for example 0 formats as "1970-01-01 00:00"
        // when the device time zone is UTC.
        txt_insdate.setText(setDateFormat(packageInfo.firstInstallTime));
        txt_last_modify.setText(setDateFormat(packageInfo.lastUpdateTime));

        // The features array can be null, so a dash is shown instead of building a list from it.
        if (packageInfo.reqFeatures != null) {
            txt_req_feature.setText(getFeatures(packageInfo.reqFeatures));
        } else {
            txt_req_feature.setText("-");
        }

        // Same rule as for features: a null permission array shows a dash.
        if (packageInfo.requestedPermissions != null) {
            txt_req_permission.setText(getPermissions(packageInfo.requestedPermissions));
        } else {
            txt_req_permission.setText("-");
        }
    }

    @Override
    protected void onResume() {
        // super.onResume sits inside the try, so an exception from it or from the consent step is
        // caught and the screen keeps running.
        try {
            super.onResume();
            app_info_activity = this;
            AdMobConsent();
        } catch (Exception exc) {
            exc.toString();
        }
    }

    //--------------------------------GDPR CONSENT FOR ANDROID ADMOB STARTS-------------------
    private void AdMobConsent() {


        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off: the ad layout is always hidden
        if (true) {
            Hide_Ad_Layout();
        } else {
            if (ConstantMethod.isOnline(AppInfoActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }

                    } else {
                        /**
                         * Show dialog ads consent
                         */
                        ConstantMethod.DoConsentProcess(AppInfoActivity.this, app_info_activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        AdsProcess();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        }

    }

    public void AdsProcess() {
        LoadAd();
    }

    /**
     * Sets the ad container to GONE so it takes no space in the layout; this throws a
     * NullPointerException if the layout has no R.id.ad_layout view.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a banner request, creates a smart-banner AdView with the unit id that the application
     * read at startup, starts loading it, and adds it full width to the ad container; any
     * exception is printed and the screen goes on without a banner.
     */
    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            // The npa extra is attached only in the non-personalized branch below; the plain
            // request never uses this bundle.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                /**
                 * Request only non personalized ads
                 */
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            final AdView adView = new AdView(this);
            // SMART_BANNER makes the banner fill the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //--------------------------------GDPR CONSENT FOR ANDROID ADMOB ENDS-------------------

    @SuppressLint("SimpleDateFormat")
    private String setDateFormat(long time) {
        // A new formatter is made on each call, using the device's default locale and time zone;
        // SimpleDateFormat is not thread-safe, so no instance is shared.
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dfDate.format(new Date(time));
    }

    /**
     * Appends each FeatureInfo's text followed by a comma and newline, the last item included, so
     * two features a and b give "a,\nb,\n"; an empty array gives an empty string, and the caller
     * has already handled null.
     */
    private String getFeatures(FeatureInfo[] pFeatures) {
        String res = "";

        for (FeatureInfo f : pFeatures)
            res += f + ",\n";
        return res;
    }

    /**
     * Same joining as getFeatures, for example {"android.permission.INTERNET",
     * "android.permission.CAMERA"} becomes
     * "android.permission.INTERNET,\nandroid.permission.CAMERA,\n".
     */
    private String getPermissions(String[] permission) {
        String res = "";
        for (String s : permission) {
            res += s + ",\n";
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is given this listener, in onCreate.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish without calling super, so no other back handling runs.
        finish();
    }
}
