/*
 * Lists every sensor that SensorManager reports on the device and decides on each resume whether
 * ads may appear. onCreate reads the full sensor list once and hands it to SensorsAdapter in a
 * vertical RecyclerView. onResume keeps a reference to this activity and runs AdMobConsent, which
 * weighs stored FastSave flags and online state. It then loads a banner and an interstitial,
 * starts the consent process, or hides the ad layout. Back navigation finishes the screen
 * directly, or after an interstitial closes on the ad path.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.system.info.Adapter.SensorsAdapter;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

import java.util.List;

public class Sensor_infoActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_sensor;
    SensorsAdapter sensorsAdapter;
    ImageView iv_back;
    SensorManager sensorManager;
    /**
     * Read once in onCreate; the list is not refreshed while the screen is open.
     */
    List<Sensor> sensors;

    AdRequest interstitial_adRequest,banner_adRequest;
    /**
     * Null until LoadAd runs, which ShowInterstitialAd checks before use.
     */
    private InterstitialAd mInterstitialAd;

    RelativeLayout rel_ad_layout;

    /**
     * Set on each resume and passed to DoConsentProcess; null before the first onResume.
     */
    Activity sensor_info_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_info);
        ConstantMethod.BottomNavigationColor(Sensor_infoActivity.this);
        rv_sensor = findViewById(R.id.rv_sensor);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL asks for sensors of every type; on a device that reports none, the list is
        // empty and the RecyclerView shows no rows.
        sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The default LinearLayoutManager stacks rows vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Sensor_infoActivity.this);
        rv_sensor.setLayoutManager(layoutManager);
        // The adapter receives the application context rather than this activity.
        sensorsAdapter = new SensorsAdapter(sensors, getApplicationContext());
        rv_sensor.setAdapter(sensorsAdapter);

    }

    @Override
    protected void onResume() {
        // super.onResume and the ad setup share one try block, so any exception from them is
        // caught and the resume returns normally.
        try {
            super.onResume();
            sensor_info_activity = Sensor_infoActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed, whatever the stored preference says
        boolean is_admob_ads_removed = true;
        // With the flag at true, !true == false becomes false == false, which is true, so
        // Hide_Ad_Layout runs.
        if (!is_admob_ads_removed == false) {
            Hide_Ad_Layout();
        } else {
            // When offline, the layout is hidden. For EEA users, ads need ADS_CONSENT_SET first,
            // or the consent process starts instead. In every other online case,
            // GOOGLE_PLAY_STORE_USERS_ONLY alone decides between loading ads and hiding the
            // layout.
            if (ConstantMethod.isOnline(Sensor_infoActivity.this)) {
                boolean is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (is_eea_user) {
                    boolean is_ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (is_ads_consent_set) {
                        boolean is_show_admob_ads = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (is_show_admob_ads) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(Sensor_infoActivity.this, sensor_info_activity);
                    }
                } else {
                    boolean is_show_admob_ads = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (is_show_admob_ads) {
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

    /**
     * Here the ad path consists only of LoadAd, which sets up both the banner and the
     * interstitial.
     */
    public void AdsProcess() {

        LoadAd();
    }

    /**
     * Hides the same ad_layout container that LoadAd fills with a banner.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra is the AdMob request for non-personalized ads.
            extras.putString("npa", "1");

            // Both requests are built the same way, so the banner and the interstitial always
            // share the same personalization setting.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }

            // The banner is created in code; SMART_BANNER sizes its width to the screen.
            AdView adView = new AdView(Sensor_infoActivity.this);
            AdSize adSize = AdSize.SMART_BANNER;
            adView.setAdSize(adSize);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            // Full width and wrapped height place the banner across the container at its natural
            // height.
            RelativeLayout.LayoutParams rel_bottomAdParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            // Each LoadAd call adds another AdView to the container, so repeated resumes on the ad
            // path would stack banners.
            rel_ad_layout.addView(adView, rel_bottomAdParam);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);

            // Closing the ad calls NextScreen, so dismissing the interstitial is what ends this
            // screen on the ad path.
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

    /**
     * With no ad object or an ad not yet loaded, the screen finishes at once, so a back press
     * always leaves the screen.
     */
    private void ShowInterstitialAd() {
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

    /**
     * Public so the anonymous AdListener can end the screen.
     */
    public void NextScreen() {
        finish();
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        if (id==R.id.iv_back){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed, whatever the stored preference says
        boolean is_admob_ads_removed = true;
        // The flag is fixed at true here, so this branch finishes the activity without an
        // interstitial.
        if (!is_admob_ads_removed) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }
}
