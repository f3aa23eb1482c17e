/*
 * Home screen that sends taps on two tiles to the phone-info and system-info screens, and handles
 * back through the same route. Each tap stores its target in action_name and then either opens the
 * screen directly or goes through ShowInterstitialAd. Both the fallback and the ad-close callback
 * of ShowInterstitialAd call NextScreen, which reads the stored name, so the name must be set
 * before any ad step runs. On each resume, a chain of stored boolean preferences decides whether
 * the ad layout is hidden or ads are loaded.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

/**
 * One onClick handles the back icon and both tiles, dispatching on the view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView iv_back;
    RelativeLayout phone_info, system_info;

    /**
     * Null until the first onResume assigns it; it is passed as the second argument to
     * DoConsentProcess.
     */
    public Activity home_activity = null;
    RelativeLayout ad_layout;
    AdRequest interstitial_adRequest;
    /**
     * NextScreen compares this case-insensitively with the three constants below; any other value
     * makes NextScreen do nothing.
     */
    String action_name = "back";
    String BACK = "back";
    String PHONE_INFO = "phone_info";
    String SYSTEM_INFO = "system_info";

    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null like an unloaded ad and
     * navigates at once.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ConstantMethod.BottomNavigationColor(this);

        phone_info = findViewById(R.id.phone_info);
        system_info = findViewById(R.id.system_info);

        phone_info.setOnClickListener(this);
        system_info.setOnClickListener(this);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

    }


    @Override
    protected void onResume() {
        // Any exception from super.onResume or the consent chain is caught here and dropped, so
        // the screen stays as it is.
        try {
            super.onResume();
            // Assigned before AdMobConsent so DoConsentProcess never receives the initial null.
            home_activity = HomeActivity.this;

            AdMobConsent();

        } catch (Exception e) {
            e.toString();
        }

    }


    /**
     * Checks run in this order: remove-ads flag, show flag, network, EEA location, consent,
     * Play-store-only flag. Ads load only when every check passes; an EEA user without stored
     * consent goes to DoConsentProcess instead, and the ad layout is left untouched.
     */
    private void AdMobConsent() {
        boolean REMOVE_ADS = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (REMOVE_ADS == true) {
            Hide_Ad_Layout();
        } else {
            // Ads are switched off in this build, so the ad layout is always hidden
            boolean ADS_SHOW = false;
            if (ADS_SHOW == true) {
                boolean isOnline = ConstantMethod.isOnline(HomeActivity.this);
                if (isOnline == true) {
                    boolean user_location_eea = FastSave.getInstance().getBoolean("EEA_USER", false);
                    if (user_location_eea == true) {
                        boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                        if (ads_consent_set == true) {
                            boolean google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                            if (google_play_store_user == true) {
                                AdsProcess();
                            } else {
                                Hide_Ad_Layout();
                            }
                        } else {
                            ConstantMethod.DoConsentProcess(HomeActivity.this,home_activity);
                        }

                    } else {
                        // Users outside the EEA skip the consent check and only need the
                        // Play-store-only flag.
                        boolean google_play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (google_play_store_user == true) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    }
                } else {
                    Hide_Ad_Layout();
                }
            } else
                {
                Hide_Ad_Layout();
            }
        }
    }


    /**
     * Loads the native ad first, then prepares the interstitial used on tile and back taps.
     */
    public void AdsProcess() {

        ConstantMethod.LoadUnifiedNativeAd(HomeActivity.this);

        LoadAd();

    }

    private void Hide_Ad_Layout() {
        // The layout is looked up on every call rather than cached in a field set by onCreate.
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra is the AdMob flag for non-personalized ads; the bundle is attached
            // only when that preference is true.
            extras.putString("npa", "1");

            boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (show_non_personalize_ads == true) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            // Each call builds a fresh InterstitialAd, replacing any earlier one in the field.
            mInterstitialAd = new InterstitialAd(HomeActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // After a load failure nothing happens here; a later ShowInterstitialAd sees isLoaded
            // false and navigates directly.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {}

                @Override
                public void onAdFailedToLoad(int errorCode) {}

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad continues to whatever action_name held when the ad was shown.
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Navigation happens in all three cases: after the ad closes, or at once when the ad is
     * missing or not yet loaded.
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
        // Example: a phone tile tap sets PHONE_INFO, and after the ad closes, this chain opens
        // Phone_infoActivity.
        if (action_name.equalsIgnoreCase(BACK)) {
            finish();
        } else if (action_name.equalsIgnoreCase(PHONE_INFO)) {
            Phone_Info_Screen();
        } else if (action_name.equalsIgnoreCase(SYSTEM_INFO)) {
            System_Info_Screen();
        }
    }


    @Override
    public void onClick(View view) {
        // Read on every click, so a changed preference takes effect without restarting the screen.
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Interstitial ads are switched off in this build
        boolean ads_show = false;

        int id = view.getId();
        // The back icon goes through onBackPressed so it sets BACK and follows the same ad logic
        // as the system back key.
        if (id == R.id.iv_back) {onBackPressed();}

        else if (id == R.id.phone_info) {
            // Must be set before ShowInterstitialAd, because the ad-close callback reads it to
            // choose the screen.
            action_name = PHONE_INFO;
            if (remove_ads == true)
            {
                Phone_Info_Screen();
            }
            else {
                if (ads_show)
                {
                    ShowInterstitialAd();
                }
                else {
                    Phone_Info_Screen();
                }
            }
        }

        else if (id == R.id.system_info) {
            action_name = SYSTEM_INFO;
            if (remove_ads == true)
            {
                System_Info_Screen();
            }
            else {
                if (ads_show)
                {
                    ShowInterstitialAd();
                }
                else {
                    System_Info_Screen();
                }

            }
        }
    }

    public void Phone_Info_Screen() {
        // This activity is not finished, so back from the opened screen returns here.
        Intent intent = new Intent(getApplicationContext(), Phone_infoActivity.class);
        startActivity(intent);
    }

    public void System_Info_Screen() {
        Intent intent = new Intent(getApplicationContext(), System_infoActivity.class);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Set first so that closing an ad finishes this activity instead of reopening a tile's
        // screen.
        action_name = BACK;
        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Interstitial ads are switched off in this build
        boolean ads_show = false;
        if (remove_ads == true)
        {
            // Calls finish directly instead of super.onBackPressed.
            finish();
        }
        else {
            if (ads_show)
            {
                ShowInterstitialAd();
            }
            else {
                finish();
            }
        }

    }






}
