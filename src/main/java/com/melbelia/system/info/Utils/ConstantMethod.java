/*
 * Static helpers that keep no state of their own. The consent dialog and the ad loader meet only
 * through two FastSave flags. saveConsent writes the non-personalised choice and a marker that the
 * question was answered. LoadUnifiedNativeAd reads the choice on every request and treats an
 * unsaved choice as consent to personalised ads.
 */
package com.melbelia.system.info.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melbelia.system.info.R;

/**
 * Helpers every screen calls: navigation bar colour, the bold font, the online check and the ad
 * consent and native ad steps, which run only when a screen has ads switched on.
 */
public class ConstantMethod {

    /**
     * Name of a file in the app's assets; createFromAsset throws when the asset is missing.
     */
    public static final String GOTHIC_BOLD_FONT_PATH = "GOTHICB.TTF";

    public static void BottomNavigationColor(Activity activity) {
        // setNavigationBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    public static Typeface ChangeTypeFaceGOTHICB(Context context) {
        // Creates a new Typeface on each call, so StartActivity loads the font once per button.
        return Typeface.createFromAsset(context.getAssets(), GOTHIC_BOLD_FONT_PATH);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that is still connecting
        // also counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Asks an EEA user whether ads may be personalised and stores the answer; the screen reads it
     * on its next resume.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it, and the flags
        // are written only through one of the two buttons.
        new AlertDialog.Builder(activity)
                .setMessage("May we show you ads that are personalised for you?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes allows personalised ads, so the non-personalised flag is stored as
                        // false.
                        saveConsent(false);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveConsent(true);
                    }
                })
                .show();
    }

    private static void saveConsent(boolean nonPersonalizedAds) {
        FastSave.getInstance().saveBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalizedAds);
        FastSave.getInstance().saveBoolean(Constant.ADS_CONSENT_SET_KEY, true);
    }

    /**
     * Puts a native ad into the screen's ad_layout, which is hidden again when no ad comes.
     */
    public static void LoadUnifiedNativeAd(Activity activity) {
        // The calling screen's layout must hold a RelativeLayout with this id, or addView below
        // throws.
        final RelativeLayout ad_layout = activity.findViewById(R.id.ad_layout);
        AdRequest.Builder builder = new AdRequest.Builder();
        if (FastSave.getInstance().getBoolean(Constant.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle extras = new Bundle();
            // The npa extra set to 1 asks the AdMob adapter for non-personalised ads.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(Constant.ad_mob_native_ad_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ad_layout.setVisibility(View.GONE);
            }
        });
        // Each call adds another AdView to the layout, and the load starts only after the view is
        // attached.
        ad_layout.addView(adView);
        adView.loadAd(builder.build());
    }
}
