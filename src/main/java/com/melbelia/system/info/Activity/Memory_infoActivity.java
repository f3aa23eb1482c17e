/*
 * Shows RAM, internal storage and external storage usage as text and as two-slice pie charts.
 * onCreate binds the views and, once write permission is held or granted, getData fills every
 * figure. The size getters return display strings and, as a side effect, store totals and free
 * amounts in MiB in fields that the chart methods read, so each getter must run before its chart.
 * A handler-driven runnable rewrites the RAM text every second while the screen is in the
 * foreground; onPause stops it and onResume restarts it. The ad and consent logic matches
 * Phone_infoActivity and, with ads forced off, only hides the ad container.
 */
package com.melbelia.system.info.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.intrusoft.scatter.ChartData;
import com.intrusoft.scatter.PieChart;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;
import com.melbelia.system.info.Utils.UTILS;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Memory_infoActivity extends AppCompatActivity implements View.OnClickListener {



    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may touch views directly.
     */
    Handler mHandler = new Handler();
    /**
     * Null until autoUpdateRam runs from getData; onResume only restarts the refresh when it is
     * set, so nothing refreshes before permission is granted.
     */
    private Runnable mRunnable;

    /**
     * Set in onResume and passed as both context and activity to the online check and the consent
     * flow.
     */
    Activity memory_info_activity = null;
    /* RAM */

    public TextView tvFreeRam, tvTotalRam;

    /**
     * Total and free RAM in MiB are written as side effects of getRam and getRAMSize; difterntRam
     * is their difference and ramPercentage the used share out of 100.
     */
    public double difterntRam;
    public double ramPercentage;
    private double totalRam;
    private double freeRam;
    private PieChart pieChartRam;

    /* INTERNAL */

    private TextView tvInternalFree, tvInternalTotal;

    /**
     * Internal storage counterparts in MiB, filled through getFileSize selectors 2 (total) and 1
     * (free) and read by setInternalChart.
     */
    public double difterntInternal;
    public double internalPercentage;
    private double totalInternal;
    private double freeInternal;
    private PieChart pieChartInternal;

    /* EXTERNAL */

    LinearLayout llExternal;
    private TextView tvExternalTotal, tvExternalFree, tvExternalFreeLbl;

    private PieChart chartExternal;

    /**
     * External counterparts in MiB, filled through getFileSize selectors 4 (total) and 3 (free)
     * from whichever volume getExtranalStorage last measured.
     */
    private double difrentExtrnal;
    private double externalPercentage;
    private double totalExtrnal;
    private double freeExtrnal;

    ImageView iv_back; // toolbar back icon


    RelativeLayout rel_ad_layout; // ad container layout

    /*=== Admob ===*/
    private InterstitialAd mInterstitialAd; /* for admob interstital ad */

    AdRequest interstitial_adRequest, banner_adRequest;
    /*========== Admob End ==========*/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_info);

        ConstantMethod.BottomNavigationColor(Memory_infoActivity.this);

        tvTotalRam = findViewById(R.id.tvTotatal);
        tvFreeRam = findViewById(R.id.tvFree);

        tvInternalFree = findViewById(R.id.tvInternalFree);
        tvInternalTotal = findViewById(R.id.tvInternalTotal);

        pieChartRam = findViewById(R.id.pie_chart);
        pieChartRam.setAboutChart(getString(R.string.ram));

        pieChartInternal = findViewById(R.id.chartInternal);
        pieChartInternal.setAboutChart(getString(R.string.internal_storage));

        chartExternal = findViewById(R.id.chartExternal);
        chartExternal.setAboutChart(getString(R.string.external_storage));

        llExternal = findViewById(R.id.llExternal);

        tvExternalTotal = findViewById(R.id.tvExternalTotal);
        tvExternalFree = findViewById(R.id.tvExternalFree);
        tvExternalFreeLbl = findViewById(R.id.tvExternalFreeLbl);

        iv_back = findViewById(R.id.iv_back); // toolbar back icon click
        iv_back.setOnClickListener(this);


        // Without permission the figures are filled only from the Dexter grant callback, so the
        // screen stays empty if the request is denied.
        if (UTILS.checkWritePermission(getApplicationContext())) {
            getData();
        } else {
            showSettingsDialog(Memory_infoActivity.this);
        }

    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            memory_info_activity = this;
            // The RAM refresh that onPause removed starts again; removing first keeps one chain.
            if (mRunnable != null) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }
            AdMobConsent();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * When ads are enabled, they load only while online and with GOOGLE_PLAY_STORE_USERS_ONLY set;
     * an EEA user without ADS_CONSENT_SET goes through the consent flow instead, and every other
     * path hides the ad container.
     */
    private void AdMobConsent(){
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always treated as removed
        boolean ad_remove = true;
        if (ad_remove ==false) {
            if (ConstantMethod.isOnline(memory_info_activity)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(memory_info_activity, memory_info_activity);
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
        LoadAd();
    }

    private void Hide_Ad_Layout() {
        // The container is looked up here rather than in onCreate, so rel_ad_layout is only set
        // once an ad path has run.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            final Bundle extras = new Bundle();
            // The npa=1 extra asks AdMob for non-personalized ads; the bundle is attached to the
            // requests only when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");

            boolean nonPersonalizedAd = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (nonPersonalizedAd) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }
            // The banner is built in code and added to ad_layout at full width and wrapped height.
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Constant.admob_banner_ad_unit);


            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(adView, params);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // Closing the interstitial finishes the screen, so the ad sits between the back press
            // and leaving.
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
     * Finishes at once when no interstitial was created or none has loaded yet, so a back press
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

    public void NextScreen(){
        finish();
    }


    //handler method of call update ram use dynamically
    @Override
    public void onPause() {
        super.onPause();
        // ends handler when we leave the screen
        mHandler.removeCallbacks(mRunnable);
    }

    //reqest for allowed write permission for getting sd card access
    public void showSettingsDialog(Activity activity) {
        requestWritePermission();
    }

    private void requestWritePermission() {
        // Asks Dexter for WRITE_EXTERNAL_STORAGE: on grant getData fills the screen, a rationale
        // request is continued straight away, and a denial leads to no further action.
        Dexter.withActivity(Memory_infoActivity.this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        getData();

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Order matters: each text getter runs before its chart so the MiB fields the chart reads are
     * current, and getExtranalStorage runs before setExtranlChart for the same reason.
     */
    public void getData() {
        //getting ram main method call here using dynamicaly called and show data on screen
        autoUpdateRam();

        //showing external storage sizes on screen
        getExtranalStorage();

        //showing intenral avaiable and total space on screen
        tvInternalTotal.setText(getTotalInternalMemorySize());
        tvInternalFree.setText(getAvailableInternalMemorySize());

        //showing ram total and freee space on screen
        tvTotalRam.setText(String.valueOf(getRam()));
        tvFreeRam.setText(String.valueOf(getRAMSize()));

        // in this mehod we have using scatter chart library for show Pi chart .
        // it's calculalting intenlally method to make slice as per console value of memory storage.
        setRamChart();
        setInternalChart();

        try {
            setExtranlChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to get external sd card created using by device manufacturer.
    private static final String DIR_SEPORATOR = "/";

    /**
     * Builds an ordered, duplicate-free list of storage roots from the EXTERNAL_STORAGE,
     * SECONDARY_STORAGE and EMULATED_STORAGE_TARGET environment variables. Example: with
     * EMULATED_STORAGE_TARGET=/storage/emulated and an external storage directory of
     * /storage/emulated/0, the first entry is /storage/emulated/0; a SECONDARY_STORAGE of
     * /storage/sdcard1:/storage/usbdisk then adds two more, giving three.
     */
    public static String[] getStorageDirectories() {
        // Final set of paths
        final Set<String> availableDirectoriesSet = new LinkedHashSet<>();
        // Primary physical SD-CARD (not emulated)
        final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
        // All Secondary SD-CARDs (all exclude primary) separated by ":"
        final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
        // Primary emulated SD-CARD
        final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");
        if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
            // Device has physical external storage; use plain paths.
            if (TextUtils.isEmpty(rawExternalStorage)) {
                // EXTERNAL_STORAGE undefined; falling back to default.
                availableDirectoriesSet.add("/storage/sdcard0");
            } else {
                availableDirectoriesSet.add(rawExternalStorage);
            }
        } else {
            // Device has emulated storage; external storage paths should have
            // userId burned into them.
            final String rawUserId;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rawUserId = "";
            } else {
                // The user id is the last path segment of the external storage directory, but only
                // if it parses as an integer; otherwise it stays empty and the bare emulated
                // target is used.
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                final String[] folders = path.split(DIR_SEPORATOR);
                final String lastFolder = folders.length > 0 ? folders[folders.length - 1] : "";
                boolean isDigit = false;
                try {
                    Integer.valueOf(lastFolder);
                    isDigit = true;
                } catch (NumberFormatException ignored) {
                }
                rawUserId = isDigit ? lastFolder : "";
            }
            // /storage/emulated/0[1,2,...]
            if (TextUtils.isEmpty(rawUserId)) {
                availableDirectoriesSet.add(rawEmulatedStorageTarget);
            } else {
                availableDirectoriesSet.add(rawEmulatedStorageTarget + File.separator + rawUserId);
            }
        }
        // Add all secondary storages
        if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
            // All Secondary SD-CARDs split into array
            final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
            // A secondary path equal to the primary one is dropped by the set, so it cannot appear
            // twice.
            Collections.addAll(availableDirectoriesSet, rawSecondaryStorages);
        }
        // creating array for directory and as well setting all list
        final String[] storageDirectories = new String[availableDirectoriesSet.size()];
        // A LinkedHashSet keeps insertion order, so the primary storage comes first and the
        // secondary storages follow.
        return availableDirectoriesSet.toArray(storageDirectories);
    }

    //main method for ram we are calling here dynamicaly
    private void autoUpdateRam() {
        // Each run rewrites the RAM text and reposts itself one second later, a loop that lasts
        // until onPause removes it; only the text views refresh, while the RAM chart keeps the
        // values drawn by getData.
        mRunnable = new Runnable() {
            @Override
            public void run() {

                tvTotalRam.setText(String.valueOf(getRam()));
                tvFreeRam.setText(String.valueOf(getRAMSize()));
                mHandler.postDelayed(this, 1000); // set time here to refresh textView
            }
        };
        // Start the initial runnable task by posting through the handler
        mHandler.postDelayed(mRunnable, 1000);
    }

    // we will get value of free space on ram showing on screen
    @SuppressLint("NewApi")
    public String getRAMSize() {
        double bytes;

        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        // availMem is in bytes and the long division happens before widening, so this holds whole
        // KiB and each variable below is one unit larger than its name, which the labels follow.
        // Example: 3,221,225,472 bytes gives bytes=3,145,728, kb=3072, mb=3, tb≈0.003, so the mb
        // branch returns "3 GB".
        bytes = memInfo.availMem / 1024;

        double kb = bytes / 1024;
        double mb = kb / 1024;
        double tb = mb / 1024;

        DecimalFormat df = new DecimalFormat("#.##");
        String ram;
        if (tb > 1) {
            ram = df.format(tb) + " TB";
        } else if (mb > 1) {
            ram = df.format(mb) + " GB";
        } else if (kb > 1) {
            ram = df.format(kb) + " MB";
        } else {
            ram = df.format(bytes) + " KB";
        }

        // Stored in MiB (3072 in the example above) for setRamChart, the same unit as totalRam.
        freeRam = kb;

        return ram;
    }


    // we will get value of total space on ram showing on screen
    public String getRam() {

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(memoryInfo);

        String totalMemory = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            double bytes = memoryInfo.totalMem / 1024;

            double kb = bytes / 1024;
            double mb = kb / 1024;
            double tb = mb / 1024;

            DecimalFormat df = new DecimalFormat("#.##");

            // totalRam is kept in MiB, the unit setRamChart pairs with freeRam; the labels follow
            // the same one-unit shift as in getRAMSize.
            totalRam = kb;

            if (tb > 1) {
                totalMemory = df.format(tb) + " TB";
            } else if (mb > 1) {
                totalMemory = df.format(mb) + " GB";
            } else if (kb > 1) {
                totalMemory = df.format(kb) + " MB";
            } else {
                totalMemory = df.format(bytes) + " KB";
            }
        } else {
            DecimalFormat df = new DecimalFormat("#.##");

            double totMemSize = 0;
            try {
                // Releases before API 16 read the first line of /proc/meminfo, whose number is the
                // total in kB; the loop keeps the last digit group found on that line.
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                String load = reader.readLine();

                // Get the Number value from the string
                Pattern p = Pattern.compile("(\\d+)");
                Matcher m = p.matcher(load);
                String value = "";
                while (m.find()) {
                    value = m.group(1);
                }
                reader.close();

                totMemSize = Double.parseDouble(value);

                // Because the value is already in kB, these give MiB, GiB and TiB, matching the
                // printed labels. Example: 2,000,000 kB gives 1953.125, 1.907 and about 0.002, so
                // the result is "1.91 GB" and totalRam is 1953.125.
                double totMemSizeInKB = totMemSize / 1024;
                double totMemSizeInMB = totMemSize / 1048576;
                double totMemSizeInGB = totMemSize / 1073741824;

                if (totMemSizeInGB > 1) {
                    totalMemory = df.format(totMemSizeInGB).concat(" TB");
                } else if (totMemSizeInMB > 1) {
                    totalMemory = df.format(totMemSizeInMB).concat(" GB");
                } else if (totMemSizeInKB > 1) {
                    totalMemory = df.format(totMemSizeInKB).concat(" MB");
                } else {
                    totalMemory = df.format(totMemSize).concat(" KB");
                }
                totalRam = totMemSizeInKB;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "" + totalMemory;
    }

    // to get available space of internal memory
    public String getAvailableInternalMemorySize() {
        // Free bytes on the data partition are available blocks times block size; both int results
        // widen to long before multiplying, and selector 1 stores the figure as freeInternal in
        // MiB.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return getFileSize(availableBlocks * blockSize, 1);
    }

    // to get total space of intrenal memory
    public String getTotalInternalMemorySize() {
        // Same product with the total block count; selector 2 stores it as totalInternal in MiB.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return getFileSize(totalBlocks * blockSize, 2);
    }

    // method to get value int pi chart on intenal
    private void setInternalChart() {
        // The used share is (total − free) × 100 / total on the MiB fields. Example: total 32000
        // and free 8000 give 24000 used, 75%, so the slices read "75%" and "25%". A zero total
        // makes the double division NaN or infinite rather than throwing.
        difterntInternal = totalInternal - freeInternal;
        double difInter = (difterntInternal * 100) / totalInternal;
        //total card size in bytes. this will show in gb and as per calculation it will show used size
        internalPercentage = difInter;
        //to show in percentage
        float percentage = 100 - (float) internalPercentage;
        //creating array to show values in pi chart,color
        ArrayList<ChartData> chartData = new ArrayList<>();
        //we will pass data , free, #ffffff is label color in chart and i.e resouces files we called
        chartData.add(new ChartData(Math.round((float) internalPercentage) + "%", (float) internalPercentage,
                Color.parseColor("#ffffff"), getResources().getColor(R.color.chart_one)));
        chartData.add(new ChartData(Math.round(percentage) + "%", percentage, Color.parseColor("#ffffff"),
                getResources().getColor(R.color.chart_two)));
        pieChartInternal.setChartData(chartData);
    }


    // method to get value int pi chart on ram
    private void setRamChart() {
        // Same split as setInternalChart, using totalRam and freeRam from the latest getRam and
        // getRAMSize calls; the chart_one slice is the used part and the chart_two slice the free
        // part.
        difterntRam = totalRam - freeRam;
        double difInter = (difterntRam * 100) / totalRam;
        ramPercentage = difInter;
        float percentage = 100 - (float) ramPercentage;

        ArrayList<ChartData> chartData = new ArrayList<>();

        chartData.add(new ChartData(Math.round((float) ramPercentage) + "%", (float) ramPercentage,
                Color.parseColor("#ffffff"), getResources().getColor(R.color.chart_one)));
        chartData.add(new ChartData(Math.round(percentage) + "%", percentage, Color.parseColor("#ffffff"),
                getResources().getColor(R.color.chart_two)));
        pieChartRam.setChartData(chartData);
    }


    // method to get value int pi chart on extenal
    private void setExtranlChart() {
        // The fields hold whatever the last external getter stored, including the calls made in
        // getExtranalStorage's comparison, and stay zero if none ran.
        difrentExtrnal = totalExtrnal - freeExtrnal;
        double difInter = (difrentExtrnal * 100) / totalExtrnal;
        externalPercentage = difInter;

        float percentage = 100 - (float) externalPercentage;

        ArrayList<ChartData> chartData = new ArrayList<>();

        chartData.add(new ChartData(Math.round((float) externalPercentage) + "%", (float) externalPercentage,
                Color.parseColor("#ffffff"), getResources().getColor(R.color.chart_one)));
        chartData.add(new ChartData(Math.round(percentage) + "%", percentage, Color.parseColor("#ffffff"),
                getResources().getColor(R.color.chart_two)));
        chartExternal.setChartData(chartData);
    }


    // methdo to get external sdcard size if it avaiable and values shown in array
    private void getExtranalStorage() {
        // When UTILS' internal total or free figure equals the primary external one, the primary
        // directory is not shown; the second entry of getStorageDirectories is measured instead if
        // there is one, otherwise the external block is hidden. The comparison calls already write
        // the external MiB fields through selectors 4 and 3, and the chosen branch overwrites
        // them.
        try {
            if (UTILS.getTotalInternalMemorySize().equalsIgnoreCase(getTotalExternalMemorySize())
                    || UTILS.getAvailableInternalMemorySize()
                    .equalsIgnoreCase(getAvailableExternalMemorySize())) {

                //All SD-CARDs split into array
                String[] storageDirectories = getStorageDirectories();
                if (storageDirectories.length > 1) {
                    // Uses index 1 of getStorageDirectories, the first secondary storage.
                    File file = new File(storageDirectories[1]);
                    // StatFs throws for a path it cannot read; the surrounding catch absorbs this
                    // and leaves the external block's visibility unchanged.
                    tvExternalTotal.setText("" + getTotalExternalMemorySize(file));
                    tvExternalFree.setText("" + getAvailableExternalMemorySize(file));
                    llExternal.setVisibility(View.VISIBLE);
                } else {
                    llExternal.setVisibility(View.GONE);
                }
            } else {
                tvExternalTotal.setText(getTotalExternalMemorySize());
                tvExternalFree.setText(getAvailableExternalMemorySize());
                llExternal.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // sdcard avaiable space
    @SuppressWarnings("deprecation")
    public String getAvailableExternalMemorySize() {
        // The long variants are used from API 18 so large volumes are not capped by int block
        // values; selector 3 stores the result as freeExtrnal.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
        } else {
            blockSize = stat.getBlockSize();
        }
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            availableBlocks = stat.getAvailableBlocks();
        }
        return getFileSize(availableBlocks * blockSize, 3);
    }

    /**
     * Same measurement for a given root, used for the secondary card; it also writes freeExtrnal.
     */
    public String getAvailableExternalMemorySize(File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
        } else {
            blockSize = stat.getBlockSize();
        }
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            availableBlocks = stat.getAvailableBlocks();
        }
        return getFileSize(availableBlocks * blockSize, 3);
    }

    // method to get total size of sdcard if it's found
    @SuppressWarnings("deprecation")
    public String getTotalExternalMemorySize() {

        // Returns null when UTILS reports no external memory; in getExtranalStorage's comparison,
        // equalsIgnoreCase then just yields false.
        if (!UTILS.externalMemoryAvailable()) {
            return null;
        } else {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
            } else {
                blockSize = stat.getBlockSize();
            }
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = stat.getBlockCountLong();
            } else {
                totalBlocks = stat.getBlockCount();
            }
            return getFileSize(totalBlocks * blockSize, 4);
        }
    }

    /**
     * The availability check looks at UTILS' external memory state, not at the given path.
     */
    public String getTotalExternalMemorySize(File path) {

        if (!UTILS.externalMemoryAvailable()) {
            return null;
        } else {
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
            } else {
                blockSize = stat.getBlockSize();
            }
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalBlocks = stat.getBlockCountLong();
            } else {
                totalBlocks = stat.getBlockCount();
            }
            return getFileSize(totalBlocks * blockSize, 4);
        }
    }


    //formats a size and stores it in MB in the field selected by value
    public String getFileSize(long size, int value) {

        // A non-positive size returns "0" before the switch, so the selected field keeps its
        // previous value. Otherwise the long division stores whole MiB: 5,000,000,000 bytes gives
        // 4768. Selectors 1 to 4 map to freeInternal, totalInternal, freeExtrnal and totalExtrnal;
        // any other value only formats.
        if (size <= 0) {
            return "0";
        }
        String fileSize = UTILS.getFileSize(size);
        switch (value) {
            case 1:
                freeInternal = size / 1048576;
                break;
            case 2:
                totalInternal = size / 1048576;
                break;
            case 3:
                freeExtrnal = size / 1048576;
                break;
            case 4:
                totalExtrnal = size / 1048576;
                break;
        }
        return fileSize;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:

                // Routes the toolbar icon through onBackPressed so both ways out share the ad
                // check.
                onBackPressed();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // With ads enabled, leaving goes through ShowInterstitialAd, which finishes after the ad
        // closes or at once if none has loaded.
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // ads are always treated as removed
        boolean ad_remove = true;
        if (ad_remove == false) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }
}
