/*
 * Confirms whether the user wants to leave the app. Yes calls finishAffinity; No and the back key
 * both open StartActivity and finish this screen. onResume runs the stored-flag ad chain, which
 * ends by hiding the ad container.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.ConstantMethod;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener
{
    Button btn_yes,btn_no;
    /**
     * Set in onResume and passed to ConstantMethod.DoConsentProcess on the consent branch.
     */
    public Activity exit_activity = null;
    RelativeLayout ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        ConstantMethod.BottomNavigationColor(this);

        btn_yes = findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);
        // Both buttons get the typeface from the shared ConstantMethod helper.
        btn_yes.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(this));
        btn_no= findViewById(R.id.btn_no);
        btn_no.setOnClickListener(this);
        btn_no.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(this));

        ConstantMethod.BottomNavigationColor(this);

    }

    @Override
    protected void onResume()
    {
        // Exceptions from super.onResume or the consent chain are caught and dropped.
        try
        {
            super.onResume();
            exit_activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
    /**
     * Offline devices hide the container, and EEA users without stored consent go to
     * DoConsentProcess. Otherwise the native ad loads only when GOOGLE_PLAY_STORE_USERS_ONLY is
     * true.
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
            if (ConstantMethod.isOnline(ExitActivity.this))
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
                        ConstantMethod.DoConsentProcess(ExitActivity.this, exit_activity);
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
     * Loads only the shared native ad; this screen has no interstitial.
     */
    public void AdsProcess()
    {
        ConstantMethod.LoadUnifiedNativeAd(ExitActivity.this);
    }

    private void Hide_Ad_Layout()
    {
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    /**
     * finishAffinity needs API 16, which is why the JELLY_BEAN level is declared.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_yes:
                // Finishes this activity and every activity beneath it in the current task that
                // shares its affinity.
                finishAffinity();
                break;
            case R.id.btn_no:
                StartActivity();
                break;
        }
    }

    /**
     * finish after startActivity keeps this exit prompt off the back stack, so going back from
     * StartActivity does not return here.
     */
    public void StartActivity()
    {
        Intent intent = new Intent(getApplicationContext(), StartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The back key never exits the app; it acts exactly like pressing No.
     */
    @Override
    public void onBackPressed()
    {
        StartActivity();
    }
}
