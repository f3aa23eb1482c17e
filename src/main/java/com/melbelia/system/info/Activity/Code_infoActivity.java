/*
 * Lists a fixed set of dialer codes with descriptions in a RecyclerView and lets each entry be
 * shared as plain text. onCreate builds the list from getCodeData and hands it to Code_listAdaper,
 * with this activity as the share_code callback. A share action in a row therefore comes back to
 * sharecodes. onResume runs the ad decision, which, with the flag forced on, only hides the ad
 * layout. Both the back icon and the back key finish the screen.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.melbelia.system.info.Adapter.Code_listAdaper;
import com.melbelia.system.info.Adapter.share_code;
import com.melbelia.system.info.Model.SecretCode;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

import java.util.ArrayList;

public class Code_infoActivity extends AppCompatActivity implements share_code, View.OnClickListener {

    RecyclerView rv_code;
    Code_listAdaper code_listAdaper;
    ImageView iv_back;

    RelativeLayout rel_ad_layout;

    AdRequest interstitial_adRequest, banner_adRequest;
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned in onResume and passed to the consent process, so it is null before the first
     * resume.
     */
    Activity code_info_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_info);

        ConstantMethod.BottomNavigationColor(Code_infoActivity.this);
        rv_code = findViewById(R.id.rv_code);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);


        getCodeData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_code.setLayoutManager(linearLayoutManager);

        // The adapter gets the application context and the code list, with this activity passed as
        // the share_code listener for row share actions.
        code_listAdaper = new Code_listAdaper(getApplicationContext(), getCodeData(), this);
        rv_code.setAdapter(code_listAdaper);
    }



    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Set before AdMobConsent so the consent process receives this activity instead of
            // null. Exceptions during resume or ad setup are caught and dropped.
            code_info_activity = Code_infoActivity.this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }

    private void AdMobConsent() {
        boolean isRemoveAddsEnabled = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        // Ads stay off whatever the stored setting says
        isRemoveAddsEnabled = true;

        // The flag is forced true just above, so this branch always runs and the ad layout is
        // hidden. The else path would load ads for online users only when
        // GOOGLE_PLAY_STORE_USERS_ONLY is set. EEA users without stored consent would be sent to
        // the consent process first.
        if (isRemoveAddsEnabled) {
            Hide_Ad_Layout();
        } else {
            if (ConstantMethod.isOnline(Code_infoActivity.this)) {

                boolean isAdmobEEaUser = FastSave.getInstance().getBoolean("EEA_USER", false);
                boolean isAdsConsentSet = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                boolean isEnabledForPlayStoreUsers = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);

                if (isAdmobEEaUser) {
                    if (isAdsConsentSet) {
                        if (isEnabledForPlayStoreUsers) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(Code_infoActivity.this,code_info_activity);
                    }
                } else {
                    if (isEnabledForPlayStoreUsers) {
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
     * Requests the banner and the interstitial through LoadAd; no native ad is requested on this
     * screen.
     */
    public void AdsProcess() {
        LoadAd();
    }

    private void Hide_Ad_Layout() {
        // ad_layout is looked up here rather than in onCreate, so the field stays null until
        // hiding or loading runs.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            // One flag sets both requests. When SHOW_NON_PERSONALIZE_ADS is true, the banner and
            // the interstitial both carry the npa extra.
            boolean isNonPersonalizedAdsEnabled = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (isNonPersonalizedAdsEnabled) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();

                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            // The banner is built in code and added to ad_layout at full width and wrapped height.
            // A new AdView is appended each time LoadAd runs.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, adParams);


            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial finishes the activity, so the ad is shown between
                    // the back action and leaving.
                    super.onAdClosed();
                    NextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes at once when no interstitial exists or it has not loaded yet, so back never waits
     * on the ad.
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
     * Returns a new list on each call, and the rows appear in the order of the entries here. Code
     * and description strings are kept exactly as written, including tab and newline characters,
     * and reach the share text unchanged.
     */
    private ArrayList<SecretCode> getCodeData() {
        ArrayList<SecretCode> code_list = new ArrayList<>();
        code_list.add(new SecretCode("*#06#\t", "Displsys IMEI number\n"));
        code_list.add(new SecretCode("*#*#4636#*#*", "Display information about Phone, Battery and Usage statistics"));
        code_list.add(new SecretCode("*#*#7780#*#*", "Restting your phone to factory state-Only deletes application data and applications"));
        code_list.add(new SecretCode("*2767*3855#", "It's a complete wiping of your mobile also it reinstalls the phones firmware\n"));
        code_list.add(new SecretCode("*#*#34971539#*#*\t", "Shows completes information about the camera\n"));
        code_list.add(new SecretCode("*#*#7594#*#*\t", "Changing the power button behavior-Enables direct poweroff once the code enabled\n"));
        code_list.add(new SecretCode("*#*#273283*255*663282*#*#*\t", "For a quick backup to all your media files\n"));
        code_list.add(new SecretCode("*#*#197328640#*#*\t", "Enabling test mode for service activity\n"));
        code_list.add(new SecretCode("*#*#232338#*#*\t", "Displays Wi-Fi Mac-address\n"));
        code_list.add(new SecretCode("*#*#1472365#*#*\t", "For a quick GPS test\n"));
        code_list.add(new SecretCode("*#*#1575#*#*", "A Different type GPS test"));
        code_list.add(new SecretCode("*#*#0283#*#*\t", "Packet Loopback test\n"));
        code_list.add(new SecretCode("*#*#0*#*#*\t", "LCD display test\n"));
        code_list.add(new SecretCode("*#*#0842#*#*\t", "Vibration and Backlight test\n"));
        code_list.add(new SecretCode("*#*#2663#*#*\t", "Displays touch-screen version\n"));
        code_list.add(new SecretCode("*#*#2664#*#*\t", "Touch-Screen test\n"));
        code_list.add(new SecretCode("*#*#0588#*#*\t", "Proximity sensor test\n"));
        code_list.add(new SecretCode("*#*#3264#*#*\t", "Ram version\n"));
        code_list.add(new SecretCode("*#*#232331#*#*\t", "Bluetooth test\n"));
        code_list.add(new SecretCode("*#*#7262626#*#*\t", "Field test\n"));
        code_list.add(new SecretCode("*#*#232337#*#\t", "Displays bluetooth device address\n"));
        code_list.add(new SecretCode("*#*#8255#*#*", "For Google Talk service monitoring\n"));
        code_list.add(new SecretCode("*#*#4986*2650468#*#*\t", "PDA, Phone, Hardware, RF Call Date firmware info\n"));
        code_list.add(new SecretCode("*#*#1234#*#*\t", "PDA and Phone firmware info\n"));
        code_list.add(new SecretCode("*#*#8351#*#*\t", "Enables voice dialing logging mode\n"));
        code_list.add(new SecretCode("*#*#8350#*#*", "Disables voice dialing logging mode\n"));
        code_list.add(new SecretCode("##778", "Brings up Epst menu\n"));


        return code_list;
    }

    @Override
    public void sharecodes(String code, String description) {
        try {
            // The text is the app name plus " :", a newline, then the store link built from
            // Constant.rate_url and this package name. After that come a blank line, the code, a
            // newline and the description. So it reads as "name :", link, empty line, code,
            // description.
            String shareBody = getResources().getString(R.string.app_name) + " :";
            String app_url = Constant.rate_url + getPackageName();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK is set on the send intent, and any failure to start the
            // chooser is caught and printed rather than closing the screen.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + app_url + "\n\n" + code + "\n" + description);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is handled, and it goes through onBackPressed so that both ways out
        // share one path.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        boolean isRemoveAddsEnabled = FastSave.getInstance().getBoolean("REMOVE_ADS", false) ;
        // Ads stay off whatever the stored setting says
        isRemoveAddsEnabled = true;

        // With the flag forced true, back always finishes directly and the interstitial is never
        // shown from here.
        if (!isRemoveAddsEnabled) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }


}
