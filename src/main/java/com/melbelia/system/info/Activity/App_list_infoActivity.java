/*
 * Lists installed packages and opens the detail screen for the one the user taps. onCreate hands
 * StartActivity.pInfos and this activity, as the OnAppClick callback, to App_listAdapter inside a
 * vertical RecyclerView. A tap reaches AppClick, which records the package; ApplicationClick then
 * puts it on the shared application object before starting AppInfoActivity, which reads it back
 * from there. The back and appclick flags record which action is pending, and NextScreen, called
 * when an interstitial closes or when none is ready, acts on them by finishing or opening the
 * detail screen. Each onResume runs the ad consent step, which here hides the ad area.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.system.info.Adapter.App_listAdapter;
import com.melbelia.system.info.FireBaseInitializeApp;
import com.melbelia.system.info.Interface.OnAppClick;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

/**
 * Used to display list of application list
 */
public class App_list_infoActivity extends AppCompatActivity implements View.OnClickListener, OnAppClick {

    /**
     * Static reference to the current instance, set in onCreate and onResume, passed to the
     * consent dialog, and cleared when that instance is destroyed.
     */
    public static Activity activity = null;
    RecyclerView rv_App_list;
    App_listAdapter app_listAdapter;
    ImageView iv_back;
    /**
     * Set in AppClick and read by ApplicationClick, which stores it on the application object for
     * the detail screen.
     */
    PackageInfo selectedPackageInfo;
    /**
     * Stays null until LoadAd runs; while it is null, ShowInterstitialAd goes straight to
     * NextScreen.
     */
    private InterstitialAd mInterstitialAd;
    AdRequest interstitial_adRequest;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * back and appclick are always set together as opposite values by onBackPressed and AppClick,
     * so NextScreen performs only the latest requested action; when both are false, NextScreen
     * does nothing.
     */
    boolean back=false;
    boolean appclick=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list_info);
        ConstantMethod.BottomNavigationColor(App_list_infoActivity.this);

        rv_App_list = findViewById(R.id.rv_App_list);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // A LinearLayoutManager with no orientation given lays the rows out vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(App_list_infoActivity.this);
        rv_App_list.setLayoutManager(layoutManager);

        app_listAdapter = new App_listAdapter(StartActivity.pInfos, App_list_infoActivity.this);
        rv_App_list.setAdapter(app_listAdapter);

        activity = this;

    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points to this instance, so a newer instance that
        // set it in its own onCreate or onResume is not wiped when an older one is destroyed.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Set again on every resume so the static points at the instance now in front.
            activity = this;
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
            if (ConstantMethod.isOnline(App_list_infoActivity.this)) {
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
                        ConstantMethod.DoConsentProcess(App_list_infoActivity.this, activity);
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
     * Sets the ad container to GONE so it takes no space; this throws a NullPointerException if
     * the layout has no R.id.ad_layout view.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds the banner and interstitial requests from the same personalization choice, then adds
     * a smart banner to the ad container and prepares the interstitial with a listener; any
     * exception is printed and the list stays usable without ads.
     */
    private void LoadAd() {
        try {

            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                /**
                 * Request only non personalized ads
                 */
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }

            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // onAdClosed is the only callback that acts: once the user dismisses the ad,
            // NextScreen carries out the pending back or app action.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    NextScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //--------------------------------GDPR CONSENT FOR ANDROID ADMOB ENDS-------------------

    private void ShowInterstitialAd() {
        // Falls back to NextScreen both when no interstitial exists and when it has not finished
        // loading, so the pending action still happens; when the ad is shown, NextScreen runs from
        // onAdClosed instead.
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        } else {
            NextScreen();
        }
    }

    public void NextScreen() {
        // back is checked first; for example after onBackPressed sets back=true and
        // appclick=false, this finishes the list.
        if (back) {
            finish();
        } else if (appclick) {
            ApplicationClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The flags are set before the branch so that NextScreen, if it is reached through the
        // interstitial, knows to finish.
        back=true;
        appclick=false;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (true) {
            finish();
        } else {
            ShowInterstitialAd();
        }
    }

    @Override
    public void AppClick(PackageInfo packageInfo) {
        // Flags and the selected package are stored before the branch so that a later NextScreen
        // call opens this package.
        appclick=true;
        back=false;
        selectedPackageInfo = packageInfo;
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (true) {
            ApplicationClick();
        } else {
            ShowInterstitialAd();
        }
    }

    public void ApplicationClick() {
        // The PackageInfo travels through the application object rather than the Intent, and it
        // must be stored before startActivity so that AppInfoActivity.onCreate finds it.
        Intent intent = new Intent(App_list_infoActivity.this, AppInfoActivity.class);
        ((FireBaseInitializeApp) getApplicationContext()).setPackageInfo(selectedPackageInfo);
        startActivity(intent);
    }

}
