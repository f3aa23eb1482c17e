/*
 * Shows the privacy policy page in a WebView, with a loading dialog over it while a page loads.
 * onCreate sets up the WebView and loads Constant.privacy_policy_url through MyWebViewClient. That
 * client keeps followed links inside the same WebView and shows the dialog on each page start
 * through ShowLoadingDialog and LoadingDialog. It dismisses the dialog when the page finishes. The
 * dialog and its message view live in static fields shared across instances, and onDestroy
 * dismisses and clears them.
 */
package com.melbelia.system.info.Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;
import com.melbelia.system.info.Utils.ConstantMethod;

public class PrivacyPolicyActivity extends AppCompatActivity {
    protected WebView webView;
    /**
     * Static, so these outlive one instance until onDestroy sets them to null; only the most
     * recently built dialog is referenced.
     */
    private static TextView loading_dialog_message;
    private static Dialog loading_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        ConstantMethod.BottomNavigationColor(PrivacyPolicyActivity.this);
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen; the zoom settings let the user zoom back in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(Constant.privacy_policy_url);

    }

    public void LoadingDialog(String dialog_message)
    {
        // A new dialog is built on every page start. The one still showing from an earlier start
        // is closed first, since the static field keeps only the latest one.
        DismissLoadingDialog();
        loading_dialog = new Dialog(PrivacyPolicyActivity.this,R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        // The font is loaded from assets again each time a dialog is built.
        Typeface typeface = Typeface.createFromAsset(getAssets(), Constant.roboto_font_path);
        loading_dialog_message.setTypeface(typeface);
        loading_dialog_message.setText(dialog_message);
        loading_dialog.show();

    }

    private void ShowLoadingDialog(String dialog_message)
    {
        LoadingDialog(dialog_message);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing and lets go of it with this screen.
        DismissLoadingDialog();
        loading_dialog = null;
        loading_dialog_message = null;
        super.onDestroy();
    }

    /**
     * The null check covers a finish that comes before any start and calls after onDestroy has
     * cleared the field.
     */
    private static void DismissLoadingDialog()
    {
        if (loading_dialog!=null)
            loading_dialog.dismiss();
    }

private class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in this same WebView and returns true so the system does not hand the URL
        // elsewhere; each redirect or followed link therefore passes through onPageStarted again.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Every page start, including each redirect, builds a fresh dialog, and LoadingDialog
        // closes the previous one first.
        ShowLoadingDialog("Fetching Privacy & Policy");

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        DismissLoadingDialog();
    }

}}
