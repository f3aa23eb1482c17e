/*
 * Shows the largest picture size and a rounded megapixel figure for camera id 0 and camera id 1,
 * using the legacy android.hardware.Camera API. onCreate binds the text views and asks for the
 * CAMERA permission through Dexter. Only a grant leads to getCameraDetail, which calls
 * getCamDetail. getCamDetail opens each camera, reads its supported picture sizes and releases it
 * before the megapixel helpers reopen cameras by facing. onResume runs the ad decision, and both
 * the back icon and the back key end the screen.
 */
package com.melbelia.system.info.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Camera_infoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only getCamDetail fills these. txt_megapixer and txt_Resolution take the back-camera
     * figures, and the two secondary fields take the figures for camera id 1.
     */
    TextView txt_Resolution,txt_SecondarResolution,txt_SecondaryMp,txt_megapixer;
    ImageView iv_back;

    RelativeLayout ad_layout;

    AdRequest interstitial_adRequest;
    private InterstitialAd mInterstitialAd;
    /**
     * Set in onResume and passed to the consent process, so it is null until the first resume.
     */
    public Activity camera_info_activity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_info);
        ConstantMethod.BottomNavigationColor(Camera_infoActivity.this);
        txt_megapixer=findViewById(R.id.txt_megapixer);

        txt_Resolution=findViewById(R.id.txt_Resolution);
        txt_SecondaryMp=findViewById(R.id.txt_SecondaryMp);
        iv_back=findViewById(R.id.iv_back);

        iv_back.setOnClickListener(this);

        txt_SecondarResolution=findViewById(R.id.txt_SecondarResolution);
        // The permission request runs once per creation. The camera fields keep their layout text
        // until the grant callback fills them.
        requestCameraPermission();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Assigned before AdMobConsent so that DoConsentProcess receives this activity rather
            // than null. Any exception from resume or the ad setup is caught and dropped here.
            camera_info_activity = Camera_infoActivity.this;
            AdMobConsent();
        } catch (Exception ex) {
            ex.toString();
        }
    }


    private void AdMobConsent() {
        boolean isRemoveAddsEnabled = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        // Ads stay off whatever the stored setting says
        isRemoveAddsEnabled = true;

        // With the flag forced true, this branch always runs and only hides the ad layout.
        // Otherwise the code would hide ads when offline and send EEA users without stored consent
        // to the consent process. In every other case it would load ads only when
        // GOOGLE_PLAY_STORE_USERS_ONLY is true.
        if (isRemoveAddsEnabled) {
            Hide_Ad_Layout();
        } else {
            if (ConstantMethod.isOnline(Camera_infoActivity.this)) {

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
                        ConstantMethod.DoConsentProcess(Camera_infoActivity.this,camera_info_activity);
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
     * Requests a native ad through ConstantMethod, then prepares the interstitial whose closing
     * ends this screen.
     */
    public void AdsProcess() {

        ConstantMethod.LoadUnifiedNativeAd(Camera_infoActivity.this);
        LoadAd();
    }

    private void Hide_Ad_Layout() {
        // The layout is looked up on each call rather than in onCreate, so ad_layout stays null
        // until this runs.
        ad_layout = findViewById(R.id.ad_layout);
        ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a
            // plain request is built.
            extras.putString("npa", "1");
            boolean isNonPersonalizedAdsEnabled = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
            if (isNonPersonalizedAdsEnabled) {
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            }
            mInterstitialAd = new InterstitialAd(Camera_infoActivity.this);
            mInterstitialAd.setAdUnitId(Constant.admob_interstial_ad_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                // Closing the interstitial finishes the activity, so the ad sits between the back
                // action and leaving the screen.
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
     * Finishes at once when no interstitial was created or it has not finished loading, so going
     * back never waits on the ad.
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
     * Re-runs the permission request; no dialog is built here.
     */
    public void showSettingsDialog() {
        requestCameraPermission();
    }


    private void requestCameraPermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        getCameraDetail();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // Only a permanent denial opens the settings prompt. A plain denial leaves
                        // the camera fields as laid out, and nothing retries.
                        if (response.isPermanentlyDenied()) {
                            UTILS.showSettingsDialog(Camera_infoActivity.this, "Camera ");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // The request goes on without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }


    public void getCameraDetail(){


        // Calls getCamDetail when the device reports the front-camera feature or has at least one
        // camera; with no camera, neither branch runs. Exceptions from opening or reading a camera
        // are caught here, which leaves any field not yet set unchanged.
        try {           if (isCameraFront(getApplicationContext())) {
            getCamDetail();
        }
        else if (isSEcondaryCamera()) {
            getCamDetail();
        }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true whenever the device has any camera at all, whatever its facing.
     */
    public static boolean isSEcondaryCamera() {
        return Camera.getNumberOfCameras() > 0;
    }


    public static boolean isCameraFront(Context c) {

        return c.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

    }


    @SuppressLint("StringFormatInvalid")
    public void getCamDetail() {
        int w, h;


        ArrayList<Integer> supported_width = new ArrayList<Integer>();
        ArrayList<Integer> supported_height = new ArrayList<Integer>();

        // Camera id 0 is opened directly, whatever way it faces. If it cannot be opened, the
        // exception propagates to the catch in getCameraDetail.
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> res = parameters.getSupportedPictureSizes();

        // The resolution shown is the supported size with the most pixels; among equal counts the
        // first one listed wins, as in the megapixel helpers.
        for (int i = 0; i < res.size(); i++) {


            Camera.Size one = res.get(i);
            w = one.width;
            h = one.height;
            supported_width.add(w);
            supported_height.add(h);

        }
        // Released before getBackCameraResolutionInMp runs, because that helper reopens every
        // back-facing camera, and camera 0 may be one of them.
        camera.release();

        if (supported_width.size() != 0 && supported_height.size() != 0) {
            // Widths and heights are maxed separately, so these two logged values can come from
            // different sizes.
            System.out.println("Back max W :" + Collections.max(supported_width));
            System.out.println("Back max H :" + Collections.max(supported_height));

            // The megapixel text comes from all back-facing cameras, not just camera 0, so it can
            // describe a different sensor than the resolution set below.
            txt_megapixer.setText(getBackCameraResolutionInMp());

            int largest = largestSize(supported_width, supported_height);
            String mainCamera = supported_width.get(largest) + "X" + supported_height.get(largest);
            txt_Resolution.setText(mainCamera);

        }
        // The lists are emptied and reused, so camera 1's sizes are not mixed with camera 0's.
        supported_width.clear();
        supported_height.clear();

        // If camera 1 cannot be opened, the secondary fields keep their layout text
        try
        {
            camera = Camera.open(1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return;
        }

        Camera.Parameters parameters1 = camera.getParameters();
        List<Camera.Size> res1 = parameters1.getSupportedPictureSizes();

        for (int i = 0; i < res1.size(); i++) {

            Camera.Size one = res1.get(i);
            w = one.width;
            h = one.height;
            supported_width.add(w);
            supported_height.add(h);
        }
        // Camera 1 is released before getFrontCameraResolutionInMp runs, since that helper opens
        // the front-facing cameras itself.
        camera.release();

        int largest = largestSize(supported_width, supported_height);
        String frontCamera = supported_width.get(largest) + "X" + supported_height.get(largest);

        if (supported_width.size() != 0 && supported_height.size() != 0) {
            txt_SecondaryMp.setText(getFrontCameraResolutionInMp());

            txt_SecondarResolution.setText(frontCamera);
        }
    }


    /**
     * Starts with index 0 as the best and scans from index 1, so an empty or one-entry list gives
     * 0. Each product is widened to long before multiplying. Example: widths [4000, 1920, 4608]
     * and heights [3000, 1080, 2592] give 12,000,000, 2,073,600 and 11,943,936 pixels, so index 0
     * is returned and the caller shows "4000X3000".
     */
    private static int largestSize(List<Integer> widths, List<Integer> heights) {
        int largest = 0;
        for (int i = 1; i < widths.size(); i++) {
            if ((long) widths.get(i) * heights.get(i) > (long) widths.get(largest) * heights.get(largest)) {
                largest = i;
            }
        }
        return largest;
    }

    /**
     * Opens every front-facing camera in turn and keeps the largest pixel count across all of
     * them. It divides that count by 1024000 and rounds up. Example: 3264 x 2448 = 7,990,272
     * pixels gives about 7.80, shown as "8 MP". With no front-facing camera, or none listing
     * sizes, megaPixels stays -1 and the result is "-1 MP".
     */
    public String getFrontCameraResolutionInMp(){
        String finalmp="";
        float megaPixels=-1;
        long pixels =-1;
        int nuberOfCameras = Camera.getNumberOfCameras();
        for(int i=0; i<nuberOfCameras; i++){
            Camera.CameraInfo  camInfo  =  new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);

            if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                Camera cam  =  Camera.open(i);
                Camera.Parameters  params  =  cam.getParameters();
                for(int k =0; k<params.getSupportedPictureSizes().size();k++){


                    final  long pixelsT  = params.getSupportedPictureSizes().get(k).width  *  params.getSupportedPictureSizes().get(k).height;
                    if(pixelsT>pixels){
                        pixels = pixelsT;
                        megaPixels=pixels/1024000f;

                    }

                }
                // Each camera is released inside the loop, before the next id is checked, so later
                // calls in this screen can open it again.
                cam.release();
            }
        }
        finalmp = (int)Math.ceil(megaPixels) + " MP";
        return finalmp;
    }
    /**
     * Uses the same scan as the front-camera helper, limited to back-facing cameras. Example: 4000
     * x 3000 = 12,000,000 pixels gives about 11.72 and "12 MP".
     */
    public String getBackCameraResolutionInMp(){
        String finalmp="";
        float megaPixels=-1;
        long pixels =-1;
        int nuberOfCameras = Camera.getNumberOfCameras();
        for(int i=0; i<nuberOfCameras; i++){
            Camera.CameraInfo  camInfo  =  new Camera.CameraInfo();
            Camera.getCameraInfo(i, camInfo);

            if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                Camera cam  =  Camera.open(i);
                Camera.Parameters  params  =  cam.getParameters();
                for(int k =0; k<params.getSupportedPictureSizes().size();k++){


                    final  long pixelsT  = params.getSupportedPictureSizes().get(k).width  *  params.getSupportedPictureSizes().get(k).height;
                    if(pixelsT>pixels){
                        pixels = pixelsT;
                        megaPixels=pixels/1024000f;

                    }

                }
                cam.release();
            }

        }
        finalmp = (int)Math.ceil(megaPixels) + " MP";
        return finalmp;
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
        // Because the flag is forced true, back always finishes directly and ShowInterstitialAd is
        // not reached from here.
        if (!isRemoveAddsEnabled) {
            ShowInterstitialAd();
        } else {
            finish();
        }
    }

}
