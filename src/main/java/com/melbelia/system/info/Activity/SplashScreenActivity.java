package com.melbelia.system.info.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.melbelia.system.info.Model.ShareAppDate;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.ConstantMethod;

import java.io.File;

/**
 * Launcher screen: stores whether the device is rooted, then opens the start screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 2000;
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ConstantMethod.BottomNavigationColor(this);

        ShareAppDate.getInstance().setRooted(isRooted());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * A device counts as rooted when it was built with test keys or an su binary lies in one of
     * the usual system folders.
     */
    public static boolean isRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
