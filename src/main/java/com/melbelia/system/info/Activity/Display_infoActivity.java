/*
 * Reports screen resolution, refresh rate, diagonal size in inches and density in dpi, each worked
 * out once in onCreate from the window's default display. onResume runs the stored-flag ad chain,
 * which ends by hiding the ad container. The back arrow routes to onBackPressed, which finishes
 * the screen.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class Display_infoActivity extends AppCompatActivity implements View.OnClickListener
{

    TextView txt_Resolution, txt_RefreshRate, txt_PhysicalSize, txt_Density;
    /**
     * Assigned only by getDisplaySize, and read for the refresh rate right after it.
     */
    private Display display;
    ImageView iv_back;

    AdRequest interstitial_adRequest;
    /**
     * Set in onResume and handed to ConstantMethod.DoConsentProcess on the consent branch.
     */
    public Activity display_info_activity = null;
    RelativeLayout ad_layout;
    private InterstitialAd mInterstitialAd;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_info);


        ConstantMethod.BottomNavigationColor(this);

        txt_Resolution = findViewById(R.id.txt_Resolution);
        txt_RefreshRate = findViewById(R.id.txt_RefreshRate);
        txt_PhysicalSize = findViewById(R.id.txt_PhysicalSize);
        txt_Density = findViewById(R.id.txt_Density);
        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(Display_infoActivity.this);
        // getDisplaySize assigns display, so it must run before the refresh rate is read on the
        // next line.
        txt_Resolution.setText(getDisplaySize());
        // The cast drops the fraction, so for example 59.94 becomes "59 Hz".
        String rates = (long)display.getRefreshRate()+" Hz";
        txt_RefreshRate.setText(rates);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Each side in inches is pixels divided by the physical dots per inch on that axis, and
        // the diagonal follows by Pythagoras. For example, 1080 px at 400 xdpi gives 2.7, 1920 px
        // at 400 ydpi gives 4.8, and the square root of 7.29 + 23.04 is about 5.51.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        // Rounds to one decimal, so 5.507 prints as "5.5". The default locale may use a comma as
        // the separator.
        String size = String.format("%.1f", screenInches);
        txt_PhysicalSize.setText(size);

        // The density scale times the 160 dpi baseline; for example, a scale of 2.75 gives 440
        // dpi, and the int cast drops any fraction.
        int densityDpi = (int)(getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);
        String dpi =densityDpi+" dpi";
        txt_Density.setText(dpi);

    }

    @Override
    protected void onResume()
    {
        try
        {
            super.onResume();
            display_info_activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
    /**
     * Same decision order as the other screens: offline hides the container, and EEA users without
     * stored consent go to DoConsentProcess. Otherwise ads load only when
     * GOOGLE_PLAY_STORE_USERS_ONLY is true.
     */
    private void AdMobConsent()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed, whatever the stored flag says
        boolean IS_REMOVE_ADS = true;
        if (IS_REMOVE_ADS)
        {
            Hide_Ad_Layout();
        }
        else
        {
            if (ConstantMethod.isOnline(Display_infoActivity.this))
            {
                boolean EEA_REGION = FastSave.getInstance().getBoolean("EEA_USER", false);
                if (EEA_REGION)
                {
                    boolean ADS_CONSENT_SET = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                    if (ADS_CONSENT_SET)
                    {
                        boolean IS_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                        if (IS_PLAY_STORE_USERS_ONLY)
                        {
                            AdsProcess();
                        }
                        else
                        {
                            Hide_Ad_Layout();
                        }
                    }
                    else
                    {
                        ConstantMethod.DoConsentProcess(Display_infoActivity.this, display_info_activity);
                    }
                }
                else
                {
                    boolean IS_PLAY_STORE_USERS_ONLY = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
                    if (IS_PLAY_STORE_USERS_ONLY)
                    {
                        AdsProcess();
                    }
                    else
                    {
                        Hide_Ad_Layout();
                    }
                }
            }
            else
            {
                Hide_Ad_Layout();
            }
        }
    }

    /**
     * Starts the shared native-ad helper and then this screen's interstitial load.
     */
    public void AdsProcess()
    {
        ConstantMethod.LoadUnifiedNativeAd(Display_infoActivity.this);
        LoadAd();
    }

    /**
     * Looks the container up on each call, so the ad_layout field need not be assigned beforehand.
     */
    private void Hide_Ad_Layout()
    {
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    /**
     * Only an interstitial is built here. Its request carries the "npa"="1" extras when
     * SHOW_NON_PERSONALIZE_ADS is stored as true, and closing the ad finishes the screen.
     */
    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            mInterstitialAd = new InterstitialAd(Display_infoActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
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
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes immediately when the ad is missing or still loading; otherwise the close callback
     * finishes the screen.
     */
    private void ShowInterstitialAd()
    {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
            else
            {
                NextScreen();
            }
        }
        else
        {
            NextScreen();
        }
    }

    public void NextScreen()
    {
        finish();
    }

    /**
     * Stores the default display in the field as a side effect and returns width then height, for
     * example "1080*1920".
     */
    private String getDisplaySize()
    {
        display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return width+"*"+height;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Skips super.onBackPressed and closes through finish, or through the interstitial's close
     * callback.
     */
    @Override
    public void onBackPressed()
    {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are always treated as removed, whatever the stored flag says
        boolean IS_REMOVE_ADS = true;
        if (IS_REMOVE_ADS)
        {
            finish();
        }
        else
        {
            ShowInterstitialAd();
        }
    }
}
