/*
 * Shows the phone's identifiers and build details on one screen, and copies the model, brand, OS
 * version and API level into the ShareAppDate singleton for other screens to read. onCreate binds
 * every TextView and then calls getDeviceDetail. Everything after the model and brand needs
 * READ_PHONE_STATE; when it is missing, the method requests it with code 1 and stops, and
 * onRequestPermissionsResult runs it again once the first result is granted. onResume runs the
 * stored-flag ad chain, which ends by hiding the ad container. The back arrow and the back key
 * both finish the screen.
 */
package com.melbelia.system.info.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melbelia.system.info.Model.ShareAppDate;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;
import com.melbelia.system.info.Utils.UTILS;

import java.lang.reflect.Field;

public class Device_infoActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * Identifier rows filled near the end of getDeviceDetail; any row whose lookup fails or
     * returns null keeps its layout text.
     */
    TextView txt_tvDeviceId, txt_tvIp, txt_tvGsfId, txt_tvWifi, txt_tvBlutoothMac;
    TelephonyManager mTelephonyManager;
    TextView txt_details_info_lable_model_value, txt_details_info_lable_imei_value, txt_details_info_lable_imei_value_1, txt_details_info_lable_operator_value, txt_details_info_lable_product_value, txt_details_info_lable_version_value, txt_details_info_lable_api_level_value, txt_details_info_lable_build_id_value, txt_details_info_lable_fingerprint_value, txt_details_info_lable_manufacture_value;
    ImageView iv_back;

    AdRequest interstitial_adRequest;
    /**
     * Set in onResume before AdMobConsent runs, because the consent branch passes it to
     * ConstantMethod.DoConsentProcess.
     */
    Activity device_info_activity = null;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as an ad that is not
     * loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Carries the API 23 requirement because it calls getDeviceDetail, which is annotated with the
     * same level.
     */
    @Override
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);


        ConstantMethod.BottomNavigationColor(this);


        // Fetched once and reused by every getDeviceDetail run, including the run after the
        // permission grant.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        txt_details_info_lable_model_value = findViewById(R.id.txt_details_info_lable_model_value);
        txt_details_info_lable_imei_value = findViewById(R.id.txt_details_info_lable_imei_value);
        txt_details_info_lable_imei_value_1 = findViewById(R.id.txt_details_info_lable_imei_value_1);
        txt_details_info_lable_operator_value = findViewById(R.id.txt_details_info_lable_operator_value);
        txt_details_info_lable_product_value = findViewById(R.id.txt_details_info_lable_product_value);
        txt_details_info_lable_version_value = findViewById(R.id.txt_details_info_lable_version_value);
        txt_details_info_lable_api_level_value = findViewById(R.id.txt_details_info_lable_api_level_value);
        txt_details_info_lable_build_id_value = findViewById(R.id.txt_details_info_lable_build_id_value);
        iv_back = findViewById(R.id.iv_back);
        // The back arrow goes through onClick to onBackPressed, so both exits share one path.
        iv_back.setOnClickListener(Device_infoActivity.this);
        txt_tvDeviceId = findViewById(R.id.txt_tvDeviceId);
        txt_tvIp = findViewById(R.id.txt_tvIp);
        txt_tvGsfId = findViewById(R.id.txt_tvGsfId);
        txt_tvWifi = findViewById(R.id.txt_tvWifi);
        txt_tvBlutoothMac = findViewById(R.id.txt_tvBlutoothMac);
        txt_details_info_lable_fingerprint_value = findViewById(R.id.txt_details_info_lable_fingerprint_value);
        txt_details_info_lable_manufacture_value = findViewById(R.id.txt_details_info_lable_manufacture_value);

        // Must come after every findViewById above, since getDeviceDetail writes to each bound
        // view without null checks.
        getDeviceDetail();
    }

    /**
     * Written by getDeviceDetail's reflection loop with the last VERSION_CODES field name whose
     * value equals SDK_INT. If nothing matches, it keeps its earlier value, which is null on the
     * first run, and the version text then ends in "null".
     */
    private String fieldName;

    /**
     * Fills the views in a fixed order. Model and brand are always set and shared. The rest needs
     * READ_PHONE_STATE, so a first run without the grant shows only those two values until the
     * permission callback calls this method again.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void getDeviceDetail()
    {
        txt_details_info_lable_model_value.setText(Build.MODEL);
        txt_details_info_lable_manufacture_value.setText(Build.BRAND);
        // The shared values are read back from the TextViews, so other screens get exactly the
        // text shown here.
        ShareAppDate.getInstance().setDevice_Model(txt_details_info_lable_model_value.getText().toString());
        ShareAppDate.getInstance().setDeviceManufactures(txt_details_info_lable_manufacture_value.getText().toString());

        // Without READ_PHONE_STATE it is asked for, and every field below this point keeps its
        // layout text until the grant reloads this screen's details.
        if (ActivityCompat.checkSelfPermission(Device_infoActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 1 is not checked in onRequestPermissionsResult; only the first grant
            // result decides whether this method runs again.
            ActivityCompat.requestPermissions(Device_infoActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        txt_details_info_lable_imei_value.setText(mTelephonyManager.getDeviceId());


        try
        {
            // Slot 1 is the second SIM slot. The slot-indexed overload does not exist on older
            // platforms, so NoSuchMethodError is caught and the second IMEI row is hidden, as it
            // is when the slot returns null.
            String deviceId = mTelephonyManager.getDeviceId(1);
            if (deviceId!=null)
            {
                txt_details_info_lable_imei_value_1.setText(deviceId);
            }else {
                txt_details_info_lable_imei_value_1.setVisibility(View.GONE);
            }

        }catch(NoSuchMethodError e) {
            txt_details_info_lable_imei_value_1.setVisibility(View.GONE);
        }


        // With no SIM the row reads "Sorry, not available". With a SIM but an empty operator name
        // it reads "Unknown".
        if(mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
        {
            txt_details_info_lable_operator_value.setText("Sorry, not available");
        }
        else
        {
            if (!mTelephonyManager.getNetworkOperatorName().equalsIgnoreCase(""))
            {
                txt_details_info_lable_operator_value.setText(mTelephonyManager.getNetworkOperatorName());
            }
            else
            {
                txt_details_info_lable_operator_value.setText("Unknown");
            }
        }

        txt_details_info_lable_product_value.setText(Build.PRODUCT);

        StringBuilder builder = new StringBuilder();
        // Scans the public int constants of Build.VERSION_CODES for the one equal to the running
        // SDK level. For example, on SDK_INT 28 the match is field P, so fieldName becomes "P".
        for (Field f : Build.VERSION_CODES.class.getFields())
        {
            // Stays -1 when getInt throws. SDK_INT is always positive, so such a field can never
            // match.
            int value = -1;
            String name = f.getName();
            try
            {
                // The fields are static, so getInt ignores the object it is given.
                value = f.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (value == Build.VERSION.SDK_INT)
            {
                fieldName = name;
                builder.append(" : ").append(fieldName).append(" : ");
                builder.append("sdk=").append(value);
            }
        }



        // fieldName holds the name of the field that the loop above found equal to SDK_INT.
        String version=Build.VERSION.RELEASE+" - "+fieldName;
        // For example, RELEASE "9" and fieldName "P" produce "9 - P".
        txt_details_info_lable_version_value.setText(version);
        ShareAppDate.getInstance().setOS_Version(txt_details_info_lable_version_value.getText().toString());
        txt_details_info_lable_api_level_value.setText(String.valueOf(Build.VERSION.SDK_INT));
        ShareAppDate.getInstance().setApi_Level(txt_details_info_lable_api_level_value.getText().toString());
        txt_details_info_lable_build_id_value.setText(Build.DISPLAY);
        txt_details_info_lable_fingerprint_value.setText(Build.FINGERPRINT);
        txt_tvDeviceId.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        txt_tvGsfId.setText(UTILS.getGSFId(Device_infoActivity.this));

        try
        {
            // getDefaultAdapter returns null on devices without Bluetooth. The catch then absorbs
            // the failed call as well, and the row keeps its layout text.
            txt_tvBlutoothMac.setText(BluetoothAdapter.getDefaultAdapter().getAddress());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null MAC leaves the layout's default text in place instead of blanking the row.
        String macAddress = wifiManager.getConnectionInfo().getMacAddress();
        if (macAddress!=null){
            txt_tvWifi.setText(macAddress);
        }
        // The int address is formatted as a dotted quad; when Wi-Fi has no address the value is 0,
        // which shows as 0.0.0.0.
        String ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        txt_tvIp.setText(ip);
    }

    /**
     * Only the first grant result is checked. After a denial nothing is re-requested here, and the
     * phone-state rows keep their layout text until getDeviceDetail runs again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            getDeviceDetail();
        }
    }

    /**
     * super.onResume runs inside the try, and any exception from the consent chain is caught and
     * dropped, so the screen stays open.
     */
    @Override
    protected void onResume()
    {
        try
        {
            super.onResume();
            device_info_activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
    /**
     * Picks among hiding the ad container, loading ads and starting consent, all from FastSave
     * flags. Offline devices hide the container. EEA users without stored consent go to
     * DoConsentProcess. Otherwise ads load only when GOOGLE_PLAY_STORE_USERS_ONLY is true.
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
            if (ConstantMethod.isOnline(Device_infoActivity.this))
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
                        ConstantMethod.DoConsentProcess(Device_infoActivity.this, device_info_activity);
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

    public void AdsProcess()
    {
        LoadAd();
    }

    /**
     * Looks up the container on every call, so it does not depend on LoadAd having assigned
     * rel_ad_layout first.
     */
    private void Hide_Ad_Layout()
    {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds both requests the same way: with the "npa"="1" AdMobAdapter extras when
     * SHOW_NON_PERSONALIZE_ADS is stored as true, and plain otherwise. It then adds a smart banner
     * created in code to the ad container at full width and wrapped height, and starts loading an
     * interstitial.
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

                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
            else
            {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            AdView mAdView = new AdView(Device_infoActivity.this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(Constant.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(mAdView, params);

            mInterstitialAd = new InterstitialAd(Device_infoActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);

            // Closing the interstitial finishes the screen through NextScreen. Load success and
            // failure are ignored, and ShowInterstitialAd handles the not-loaded case.
            mInterstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    NextScreen();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the interstitial only when one exists and has finished loading; in every other case it
     * finishes at once, so leaving is never blocked by an ad.
     */
    private void ShowInterstitialAd()
    {
        if (mInterstitialAd != null)
        {
            if (mInterstitialAd.isLoaded())
            {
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
     * super.onBackPressed is not called; the screen closes through finish or through the
     * interstitial's close callback.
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
