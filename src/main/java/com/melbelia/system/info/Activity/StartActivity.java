/*
 * Builds a list of every installed package that has application info each time the start screen is
 * created, and publishes it in the static pInfos, which the app list screen later reads by
 * position. Both buttons share one click handler that switches on the view id to open the home
 * screen or the privacy policy. The back key hands over to the exit screen and finishes this one.
 */
package com.melbelia.system.info.Activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.melbelia.system.info.Model.PInfo;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.ConstantMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: loads the installed apps for the app list, opens the home screen or the privacy
 * policy, and back asks whether to exit.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so other screens can read it without a reference to this activity. It stays empty
     * until a start screen has been created, and each onCreate replaces it rather than adding to
     * it.
     */
    public static ArrayList<PInfo> pInfos = new ArrayList<>();

    Button btn_start, btn_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ConstantMethod.BottomNavigationColor(this);

        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        btn_start.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(this));
        btn_privacy = findViewById(R.id.btn_privacy);
        btn_privacy.setOnClickListener(this);
        btn_privacy.setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(this));

        pInfos = getInstalledApps();
    }

    private ArrayList<PInfo> getInstalledApps() {
        ArrayList<PInfo> apps = new ArrayList<>();
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Label, icon and path all come from the ApplicationInfo, so a package without one is
            // left out of the list.
            if (applicationInfo == null) {
                continue;
            }
            PInfo pInfo = new PInfo();
            pInfo.appname = applicationInfo.loadLabel(packageManager).toString();
            pInfo.pname = packageInfo.packageName;
            pInfo.icon = applicationInfo.loadIcon(packageManager);
            pInfo.directory = applicationInfo.sourceDir;
            apps.add(pInfo);
        }
        return apps;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                break;
            case R.id.btn_privacy:
                startActivity(new Intent(getApplicationContext(), PrivacyPolicyActivity.class));
                break;
        }
    }

    /**
     * The exit screen opens a fresh start screen when the user stays, so this one finishes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), ExitActivity.class));
        finish();
    }
}
