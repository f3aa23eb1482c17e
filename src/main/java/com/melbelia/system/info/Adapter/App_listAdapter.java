/*
 * Shows installed apps in a RecyclerView, one row per PInfo entry, and gives each row four
 * actions. Tapping the row looks up the PackageInfo by package name and passes it to the host
 * context through OnAppClick. The open icon asks for confirmation, then starts the package's
 * launch intent. The uninstall icon saves the row position in UTILS.app_list_pos and starts the
 * system uninstaller for a result through App_list_infoActivity.activity. The backup icon copies
 * the app's APK into a folder on external storage, on a background task. The list lives in a
 * static field, so each new adapter replaces the list that every holder reads.
 */
package com.melbelia.system.info.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelia.system.info.Activity.App_list_infoActivity;
import com.melbelia.system.info.Interface.OnAppClick;
import com.melbelia.system.info.Model.PInfo;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.UTILS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class App_listAdapter extends RecyclerView.Adapter<App_listAdapter.AppListHolder> {
    /**
     * Static, so each constructor call overwrites it for all instances; holders index into it by
     * adapter position when clicked, not when bound.
     */
    public static ArrayList<PInfo> pInfos;
    /**
     * The uninstall screen's result is delivered to App_list_infoActivity.activity under this
     * request code.
     */
    int UNINSTALL_REQUEST_CODE = 1111;
    OnAppClick onAppClick;
    Context context;

    public App_listAdapter(ArrayList<PInfo> pInfo, Context context) {
        pInfos = pInfo;
        this.context = context;
        // The context is cast to OnAppClick, so a context that does not implement it throws
        // ClassCastException here.
        onAppClick = (OnAppClick) context;
    }

    @NonNull
    @Override
    public AppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int pos) {
        return new App_listAdapter.AppListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_install, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppListHolder holder, final int position) {
        // Both the icon and the open button show the app's own icon.
        holder.app_icon.setImageDrawable(pInfos.get(position).icon);
        holder.open.setImageDrawable(pInfos.get(position).icon);
        holder.app_paackage.setText(pInfos.get(position).pname);
        holder.app_name.setText(pInfos.get(position).appname);
    }

    @Override
    public int getItemCount() {
        return pInfos.size();
    }

    class AppListHolder extends RecyclerView.ViewHolder {
        ImageView app_icon, backup, uninstall, open;
        TextView app_paackage, app_name;

        public AppListHolder(View itemView) {
            super(itemView);
            app_icon = itemView.findViewById(R.id.app_icon);
            backup = itemView.findViewById(R.id.backup);
            uninstall = itemView.findViewById(R.id.uninstall);
            open = itemView.findViewById(R.id.open);
            app_paackage = itemView.findViewById(R.id.app_paackage);
            app_name = itemView.findViewById(R.id.app_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageInfo packageInfo = null;
                    try {
                        // The position is read at click time, so the package matches the row shown
                        // now. If the package is gone, NameNotFoundException is caught and
                        // AppClick receives null.
                        packageInfo = context.getPackageManager().getPackageInfo(pInfos.get(getAdapterPosition()).pname, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    onAppClick.AppClick(packageInfo);
                }
            });
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure, You want to open " + pInfos.get(getAdapterPosition()).appname);
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The position is read again when the user confirms, not when the
                            // dialog was opened.
                            Intent appIntent = context.getPackageManager()
                                    .getLaunchIntentForPackage(pInfos.get(getAdapterPosition()).pname);
                            // getLaunchIntentForPackage returns null for a package with no
                            // launchable activity; in that case confirming does nothing.
                            if (appIntent != null) {
                                context.startActivity(appIntent);
                                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
            });
            uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The row position goes into shared static state before the uninstaller
                        // starts, so it is set by the time a result can arrive.
                        UTILS.app_list_pos = getAdapterPosition();
                        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                        intent.setData(Uri.parse("package:" + pInfos.get(getAdapterPosition()).pname));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // EXTRA_RETURN_RESULT asks the system uninstaller to report success or
                        // failure back to the starting activity.
                        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                        App_list_infoActivity.activity.startActivityForResult(intent, UNINSTALL_REQUEST_CODE);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            backup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PInfo pInfo = pInfos.get(getAdapterPosition());
                    final File apkFile = new File(pInfo.directory);
                    // pInfo.directory is used as the APK file's path; if that file is missing, a
                    // toast reports it and nothing is copied.
                    if (apkFile.exists()) {

                        final File backupFolder = new File(Environment.getExternalStorageDirectory(),
                                context.getResources().getString(R.string.app_name));
                        if (!backupFolder.exists()) {
                            // mkdir creates only the last directory level and its result is
                            // ignored; if creation fails, the copy later throws IOException and
                            // the task reports failure.
                            backupFolder.mkdir();
                        }
                        try {
                            new AsyncTask<Void, Void, Void>() {
                                // Built on the UI thread when the task object is created, before
                                // execute runs.
                                ProgressDialog dialog = new ProgressDialog(App_list_infoActivity.activity);
                                // Written by doInBackground and read in onPostExecute, which
                                // AsyncTask runs after the background work ends.
                                boolean failed = false;

                                public void onPreExecute() {
                                    this.dialog.show();
                                }

                                public void onPostExecute(Void v) {
                                    this.dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(App_list_infoActivity.activity);
                                    builder.setMessage(failed ? "Backup Failed" : "Backup Successfully \nCheck folder "
                                            + context.getString(R.string.app_name) + ".").setCancelable(false)
                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            });
                                    builder.create().show();
                                }

                                public Void doInBackground(Void... params) {
                                    try {
                                        // The target is the folder plus the app name with .apk;
                                        // for a folder X and app Maps this gives X/Maps.apk. A
                                        // file with that name is overwritten, because
                                        // FileOutputStream truncates it.
                                        copy(apkFile, backupFolder + "/" + pInfo.appname + ".apk");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        failed = true;
                                    }
                                    return null;
                                }
                            }.execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "APK NOT EXISTS", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Copies src to the dst path. try-with-resources closes both streams even when the
         * transfer throws, and the IOException propagates to doInBackground.
         */
        public void copy(File src, String dst) throws IOException {
            try (FileInputStream inStream = new FileInputStream(src);
                 FileOutputStream outStream = new FileOutputStream(new File(dst))) {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Transfers from offset 0 for the full size the source has at the moment of the
                // call.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }
        }
    }
}
