package com.melbelia.system.info.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.text.DecimalFormat;

/**
 * Helpers shared by the phone info screens: permissions, device ids and storage sizes.
 */
public class UTILS {

    /**
     * Row of the app list whose uninstall was last asked for.
     */
    public static int app_list_pos;

    /**
     * Shown when a permission is permanently denied: the user can only grant it from the app's
     * settings page, which the positive button opens.
     */
    public static void showSettingsDialog(final Activity activity, String permission_name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs " + permission_name + "permission. You can grant it in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 101);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The Google services framework id, read from its content provider and shown in hex; null when
     * the provider is missing or holds no id.
     */
    public static String getGSFId(Context context) {
        Uri uri = Uri.parse("content://com.google.android.gsf.gservices");
        Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{"android_id"}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst() || cursor.getColumnCount() < 2) {
                return null;
            }
            return Long.toHexString(Long.parseLong(cursor.getString(1)));
        } catch (NumberFormatException e) {
            return null;
        } finally {
            cursor.close();
        }
    }

    public static boolean checkWritePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean externalMemoryAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return getFileSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return getFileSize(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }

    /**
     * Also formats Memory_infoActivity's sizes, so the memory screen can compare the two.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{" B", " KB", " MB", " GB", " TB"};
        // digitGroups is the largest power of 1024 not above size. For example, 5,368,709,120
        // bytes gives about 9.73 / 3.01, so 3, which selects units[3] with a value of 5.
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
