/*
 * Shows processor details: the core count and board name at creation, the GPU renderer, vendor and
 * OpenGL version read from a GL surface, and the raw /proc/cpuinfo text one second after each
 * resume. The core count, board and the three GL strings are also stored in ShareAppDate. The GL
 * strings arrive on the renderer thread and are passed to the UI thread before any view is
 * touched. The consent, banner and interstitial code sits behind a constant false branch, so
 * resuming hides the ad layout and back calls finish.
 */
package com.melbelia.system.info.Activity;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CPUinfoActivity extends AppCompatActivity implements View.OnClickListener {

    Handler mHandler = new Handler();
    ImageView iv_back;
    Runnable mRunnable;
    TextView txt_processor_info_lable_board_value, txt_processor_info_lable_cores_value, txt_processor_info_lable_processor_value,
            Txt_Render_Value, txt_Vender_value, txt_Version_Value;
    private InterstitialAd mInterstitialAd;
    AdRequest interstitial_adRequest;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * Set in onResume and handed to ConstantMethod.DoConsentProcess together with this.
     */
    Activity cpu_info_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpuinfo);

        //...........................................Bottom Navigation Bar Color .................................
        ConstantMethod.BottomNavigationColor(this);

        Txt_Render_Value = findViewById(R.id.Txt_Render_Value);
        txt_Vender_value = findViewById(R.id.txt_Vender_value);
        txt_Version_Value = findViewById(R.id.txt_Version_Value);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        txt_processor_info_lable_board_value = findViewById(R.id.txt_processor_info_lable_board_value);
        txt_processor_info_lable_cores_value = findViewById(R.id.txt_processor_info_lable_cores_value);
        txt_processor_info_lable_processor_value = findViewById(R.id.txt_processor_info_lable_processor_value);

        // getNumCores counts the cpuN entries, so cpu0 through cpu7 gives "8".
        txt_processor_info_lable_cores_value.setText(String.valueOf(getNumCores()));
        txt_processor_info_lable_board_value.setText(Build.BOARD);

        // The values are read back from the labels that were just set, so ShareAppDate receives
        // the same strings the screen shows.
        ShareAppDate.getInstance().setCore(txt_processor_info_lable_cores_value.getText().toString());
        ShareAppDate.getInstance().setBoard(txt_processor_info_lable_board_value.getText().toString());

        GLSurfaceView glSurface = findViewById(R.id.glSurface);

        // The renderer exists only to get a GL context. onSurfaceCreated reads the strings once
        // the surface is ready, and the other two callbacks draw nothing.
        glSurface.setRenderer(new GLSurfaceView.Renderer() {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                final String Renderer = gl.glGetString(GL10.GL_RENDERER);
                final String Vendor = gl.glGetString(GL10.GL_VENDOR);
                final String Version = gl.glGetString(GL10.GL_VERSION);
                gl.glGetString(GL10.GL_EXTENSIONS);

                // onSurfaceCreated runs on the GL thread, and views can only be changed on the UI
                // thread, so the labels and ShareAppDate are updated through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Txt_Render_Value.setText(Renderer);
                        txt_Vender_value.setText(Vendor);
                        txt_Version_Value.setText(Version);

                        ShareAppDate.getInstance().setRender(Renderer);
                        ShareAppDate.getInstance().setVendor(Vendor);
                        ShareAppDate.getInstance().setVersion(Version);
                    }
                });
            }

            public void onSurfaceChanged(GL10 gl, int w, int h) {
            }

            public void onDrawFrame(GL10 gl) {
            }
        });


    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // mHandler was created on the main thread, so ReadCPUinfo runs there 1000 ms later and
            // can set the label directly. A new post is queued on every resume.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    ReadCPUinfo();
                }
            }, 1000);

            cpu_info_activity = CPUinfoActivity.this;
            AdMobConsent();

        } catch (Exception e) {
            // Exceptions from resuming or from the ad check are caught, so the screen stays open.
            e.toString();
        }
    }

    private void AdMobConsent() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off, so the ad layout is always hidden.
        if (false) {
            // When enabled, the decision runs like this: offline hides the layout. An EEA user
            // with no stored consent goes to the consent flow. Otherwise ads load only if
            // GOOGLE_PLAY_STORE_USERS_ONLY is set; if not, the layout is hidden.
            if (ConstantMethod.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            AdsProcess();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        ConstantMethod.DoConsentProcess(CPUinfoActivity.this, cpu_info_activity);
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
        } else {
            Hide_Ad_Layout();
        }
    }

    public void AdsProcess() {
        LoadAd();
    }

    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Puts a smart banner into ad_layout and loads an interstitial whose close event finishes the
     * activity.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" = "1" extra asks AdMob for non-personalized ads; both requests get it only
            // when SHOW_NON_PERSONALIZE_ADS is true.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
                banner_adRequest = new AdRequest.Builder().build();
            }

            AdView banner_ad = new AdView(this);
            banner_ad.setAdSize(AdSize.SMART_BANNER);
            banner_ad.setAdUnitId(Constant.admob_banner_ad_unit);
            banner_ad.loadAd(banner_adRequest);
            // The banner spans the full width of the ad container and is only as tall as the ad
            // itself.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.addView(banner_ad, lp);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // Only onAdClosed acts, finishing the activity after the user dismisses the ad. A
            // failed load leaves isLoaded false, so ShowInterstitialAd leaves without showing one.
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
     * Back never waits: with no interstitial, or one still loading, it goes straight to
     * NextScreen.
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
     * Runs cat on /proc/cpuinfo and reads its output in 1024-byte chunks until read returns -1 at
     * end of stream, appending each chunk to result.
     */
    public String ReadCPUinfo() {
        ProcessBuilder cmd;
        String result = "";

        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            int len;
            while ((len = in.read(re)) != -1) {
                result = result + (new String(re, 0, len));
                // The label is set after every chunk, so it grows as output arrives and ends with
                // the full text; the returned string holds the same text.
                txt_processor_info_lable_processor_value.setText(result);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private int getNumCores() {
        // Pattern.matches must match the whole name, so cpu0 and cpu12 are counted while entries
        // such as cpufreq and cpuidle are not.
        class CpuFilter implements FileFilter {
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null if the directory cannot be read. The NullPointerException
            // that follows, like any other exception here, makes the method return 1.
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        // Ads are switched off, so back always closes the screen directly.
        if (false) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }
}
