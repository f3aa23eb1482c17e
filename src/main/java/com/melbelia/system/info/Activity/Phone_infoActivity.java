/*
 * Menu screen linking to the device, memory, camera, battery and app-list detail screens. onCreate
 * binds the five rows and the back icon to a single click handler, which starts the matching
 * activity with an explicit intent. onResume runs the same ad and consent decision as
 * Memory_infoActivity, which, with ads forced off, only hides the ad container.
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
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.ConstantMethod;

public class Phone_infoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * ad_layout is not bound in onCreate; it is looked up only in Hide_Ad_Layout.
     */
    RelativeLayout device_info, memory_info, camera_info, battary_info, App_info, ad_layout;

    ImageView iv_back; // toolbar back icon
    /**
     * Set in onResume and used as both context and activity for the online check and the consent
     * flow.
     */
    public Activity phone_info_activity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_info);

        ConstantMethod.BottomNavigationColor(Phone_infoActivity.this);

        device_info = findViewById(R.id.device_info);
        memory_info = findViewById(R.id.memory_info);
        camera_info = findViewById(R.id.camera_info);
        battary_info = findViewById(R.id.battary_info);
        App_info = findViewById(R.id.App_info);


        iv_back = findViewById(R.id.iv_back); // toolbar back icon click
        iv_back.setOnClickListener(this);


        device_info.setOnClickListener(this);
        memory_info.setOnClickListener(this);
        camera_info.setOnClickListener(this);
        battary_info.setOnClickListener(this);
        App_info.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            phone_info_activity = this;
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Same branching as in Memory_infoActivity: ads need a connection and
     * GOOGLE_PLAY_STORE_USERS_ONLY, EEA users without stored consent go to the consent flow, and
     * all other cases hide the ad container.
     */
    private void AdMobConsent(){
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always treated as removed
        boolean ad_remove = true;
        if (ad_remove ==false) {
            if (ConstantMethod.isOnline(phone_info_activity)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(phone_info_activity, phone_info_activity);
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
        }else{
            Hide_Ad_Layout();
        }
    }

    public void AdsProcess() {
        // This screen shows a native ad through ConstantMethod instead of the banner and
        // interstitial used on the memory screen.
        ConstantMethod.LoadUnifiedNativeAd(this);
    }

    private void Hide_Ad_Layout() {
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    /*----------setOnClickListener

      ----------*/
    @Override
    public void onClick(View v) {
        // Each row opens its detail screen on top of this one, so leaving the detail screen
        // returns here.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.device_info:
                Intent device = new Intent(getApplicationContext(), Device_infoActivity.class);
                startActivity(device);
                break;
            case R.id.memory_info:
                Intent memory = new Intent(getApplicationContext(), Memory_infoActivity.class);
                startActivity(memory);
                break;
            case R.id.camera_info:
                Intent camera = new Intent(getApplicationContext(), Camera_infoActivity.class);
                startActivity(camera);
                break;
            case R.id.battary_info:
                Intent battary = new Intent(getApplicationContext(), Battary_infoActivity.class);
                startActivity(battary);
                break;
            case R.id.App_info:
                Intent app = new Intent(getApplicationContext(), App_list_infoActivity.class);
                startActivity(app);
                break;

        }

    }

    /*----------onBackPressed

      ----------*/

    @Override
    public void onBackPressed() {
        // Unlike the memory screen, back always finishes directly, with no interstitial check.
        finish();
    }
}
