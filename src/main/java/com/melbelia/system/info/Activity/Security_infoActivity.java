/*
 * Shows the device brand and model and whether the device is rooted, and decides on each resume
 * whether ads may appear. onCreate fills the views and switches the text and icon to the insecure
 * state when ShareAppDate reports root. onResume keeps a reference to this activity and runs
 * AdMobConsent. That method weighs stored FastSave flags and online state to load ads through
 * AdsProcess, start the consent process, or hide the ad layout. Back navigation, from the arrow or
 * the system button, goes through onBackPressed, which finishes the screen directly or after an
 * interstitial closes.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import com.melbelia.system.info.Model.ShareAppDate;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

public class Security_infoActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back,img_isrooted;
    TextView tvDevice,txt_root;

    AdRequest interstitial_adRequest;
    /**
     * Null until LoadAd runs, which is why ShowInterstitialAd checks it before use.
     */
    private InterstitialAd mInterstitialAd;

    RelativeLayout ad_layout;

    /**
     * Set on each resume and passed to DoConsentProcess; null before the first onResume.
     */
    public Activity security_info_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_info);
        ConstantMethod.BottomNavigationColor(Security_infoActivity.this);
        txt_root = findViewById(R.id.txt_root);
        tvDevice = findViewById(R.id.tvDevice);
        img_isrooted = findViewById(R.id.img_isrooted);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Shows the brand and model joined by one space.
        tvDevice.setText(Build.BRAND + " " + Build.MODEL);
        /// code for root check
        if (ShareAppDate.getInstance().isRooted()) {
            // Only the rooted case changes these views; otherwise the layout's own text, color and
            // icon stay.
            txt_root.setText(getString(R.string.not_secure));
            txt_root.setTextColor(Color.RED);
            img_isrooted.setImageResource(R.drawable.ic_unsecure);
        }

    }

    @Override
    protected void onResume() {
        // super.onResume and the ad setup share one try block, so any exception from them is
        // caught and the resume returns normally.
        try {
            super.onResume();
            security_info_activity = Security_infoActivity.this;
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
            if (ConstantMethod.isOnline(Security_infoActivity.this)) {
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
                        ConstantMethod.DoConsentProcess(Security_infoActivity.this, security_info_activity);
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
     * Asks ConstantMethod for a native ad, then prepares the interstitial.
     */
    public void AdsProcess() {

        ConstantMethod.LoadUnifiedNativeAd(Security_infoActivity.this);
        LoadAd();
    }

    /**
     * Looks the view up on every call instead of relying on the field being set already.
     */
    private void Hide_Ad_Layout() {
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra is the AdMob request for non-personalized ads; it is attached
            // only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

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
     * Public so the anonymous AdListener and other callers can end the screen.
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
