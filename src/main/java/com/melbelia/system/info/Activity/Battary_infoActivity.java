/*
 * Shows live battery details: power source, charge status, level, temperature, voltage, technology
 * and health. Each onResume registers batteryInfoReceiver for ACTION_BATTERY_CHANGED and each
 * onPause unregisters it, so the labels update only between those two calls. onReceive turns the
 * broadcast extras into label text. The consent and interstitial code sits behind a constant false
 * branch, so resuming hides the ad layout and going back calls finish.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

public class Battary_infoActivity extends AppCompatActivity implements View.OnClickListener {

    Handler mHandler = new Handler();
    Runnable mRunnable;
    TextView txt_Technology, txt_Helth, txt_Level, txt_PowerSource, txt_Status, txt_Tempreture, txt_Volltage;
    ImageView iv_back;
    public Activity battery_info_activity = null;
    RelativeLayout ad_layout;
    private InterstitialAd mInterstitialAd;
    AdRequest interstitial_adRequest;
    BroadcastReceiver mBatInfoReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battary_info);

        //...........................................Bottom Navigation Bar Color .................................
        ConstantMethod.BottomNavigationColor(this);

        // These lookups must finish before onResume registers the receiver, because the sticky
        // broadcast arrives at once and onReceive writes to all seven labels.
        txt_Technology = findViewById(R.id.txt_Technology);
        txt_Helth = findViewById(R.id.txt_Helth);
        txt_Level = findViewById(R.id.txt_Level);
        txt_PowerSource = findViewById(R.id.txt_PowerSource);
        txt_Status = findViewById(R.id.txt_Status);
        txt_Tempreture = findViewById(R.id.txt_Tempreture);
        txt_Volltage = findViewById(R.id.txt_Volltage);

        iv_back = findViewById(R.id.iv_back);
        // The back icon goes through onClick to onBackPressed, so it leaves the screen the same
        // way as the system back button.
        iv_back.setOnClickListener(this);

        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));





    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Registered on every resume, since onPause unregisters it. ACTION_BATTERY_CHANGED is
            // sticky, so registering delivers the current state to onReceive at once. The labels
            // fill without waiting for the battery to change.
            this.registerReceiver(this.batteryInfoReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            battery_info_activity = Battary_infoActivity.this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off, so the ad layout is always hidden.
        if (false) {
            // When enabled, the decision runs like this: offline hides the layout. An EEA user
            // with no stored consent goes to the consent flow. In every other case ads load only
            // if GOOGLE_PLAY_STORE_USERS_ONLY is set; otherwise the layout is hidden.
            if (ConstantMethod.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(Battary_infoActivity.this, battery_info_activity);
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
        } else {
            Hide_Ad_Layout();
        }
    }

    /**
     * Loads a native ad through the shared helper, then prepares the interstitial that is shown
     * when leaving the screen.
     */
    public void AdsProcess() {
        ConstantMethod.LoadUnifiedNativeAd(this);
        LoadAd();
    }

    private void Hide_Ad_Layout() {
        // GONE takes the ad area out of the layout, so the battery content can use that space.
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks AdMob for non-personalized ads; it is attached only when
            // SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // Only onAdClosed acts: once the user dismisses the ad, NextScreen finishes the
            // activity. A failed load does nothing here, so ShowInterstitialAd later sees isLoaded
            // false and leaves without an ad.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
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
     * Falls back to NextScreen both when no interstitial was created and when it has not finished
     * loading, so back never waits on an ad.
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

    public void NextScreen() {
        finish();
    }

    /**
     * Kept as a field so the very same instance is registered in onResume and unregistered in
     * onPause; unregistering needs the identical object.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 315 becomes 31.5 and shows as
            // "31.5" followed by the Celsius sign.
            float temp = temperature / 10f;
            // The default -1 marks a missing extra and lands in the "-" branch, while 0 means
            // nothing is plugged in and shows as Battery Power.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                txt_PowerSource.setText("AC Power");
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                txt_PowerSource.setText("USB port");
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                txt_PowerSource.setText("WIRELESS Charger");
            } else if (plugged == 0) {
                txt_PowerSource.setText("Battery Power");
            } else {
                txt_PowerSource.setText("-");
            }

            // Only CHARGING and FULL get their own text; every other status, including not
            // charging, unknown and a missing extra (0), shows as Discharging.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                txt_Status.setText("Charging");
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                txt_Status.setText("FULL");
            } else {
                txt_Status.setText("Discharging");
            }

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The float multiply keeps the fraction until the cast truncates it: level 87 of scale
            // 100 gives "87 %", and level 2 of scale 3 gives 66.66, shown as "66 %".
            txt_Level.setText((int) (level * 100f / scale) + " %");

            String txtTem = temp + " \u2103";
            txt_Tempreture.setText(txtTem);
            txt_Technology.setText(technology);
            // EXTRA_VOLTAGE is in millivolts, so 4123 shows as "4123 mV".
            String txtVolt = voltage + " mV";
            txt_Volltage.setText(txtVolt);

            // Any health code not matched below falls to the last branch, including the default 0
            // for a missing extra and the platform's own unspecified-failure code.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                txt_Helth.setText("COLD");
            } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                txt_Helth.setText("DEAD");
            } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                txt_Helth.setText("GOOD");
            } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                txt_Helth.setText("OVERHEAT");
            } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                txt_Helth.setText("OVER_VOLTAGE");
            } else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                txt_Helth.setText("UNKNOWN");
            } else {
                txt_Helth.setText("UNSPECIFIED_FAILURE");
            }
        }
    };

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mRunnable);


        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets super.onPause still run.
        try{
            // Pairs with the registration in onResume, so labels stop updating while the screen is
            // not in front.
            unregisterReceiver(this.batteryInfoReceiver);
            unregisterReceiver(mBatInfoReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off, so back always closes the screen directly.
        if (false) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }
}
