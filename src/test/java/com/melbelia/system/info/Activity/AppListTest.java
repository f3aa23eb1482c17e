/*
 * Robolectric tests of the installed-app list and the app detail screen. A fake package is
 * installed into the shadow PackageManager before the start screen builds the static pInfos list.
 * Each test then clicks list rows and checks the started intents, the detail text, the uninstall
 * request and the APK backup. The chosen package reaches AppInfoActivity through the
 * FireBaseInitializeApp application object, so the tests set or read it there. Backup work runs on
 * a paused executor, so the test decides when the copy happens.
 */
package com.melbelia.system.info.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melbelia.system.info.FireBaseInitializeApp;
import com.melbelia.system.info.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private static final String NOTES = "com.example.notes";
    /**
     * The application under test; the casts to FireBaseInitializeApp rely on it being that class.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * With withFeaturesAndPermissions false, reqFeatures and requestedPermissions stay null, which
     * is the case where the detail screen shows dashes.
     */
    private PackageInfo install(String apkPath, boolean withFeaturesAndPermissions) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = NOTES;
        packageInfo.versionName = "2.1";
        packageInfo.firstInstallTime = 1_600_000_000_000L;
        packageInfo.lastUpdateTime = 1_700_000_000_000L;
        if (withFeaturesAndPermissions) {
            FeatureInfo camera = new FeatureInfo();
            camera.name = "android.hardware.camera";
            packageInfo.reqFeatures = new FeatureInfo[]{camera};
            packageInfo.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        }
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = NOTES;
        // loadLabel returns this label, so the row shows Notes and the backup file is named
        // Notes.apk.
        applicationInfo.nonLocalizedLabel = "Notes";
        applicationInfo.sourceDir = apkPath;
        applicationInfo.targetSdkVersion = 30;
        packageInfo.applicationInfo = applicationInfo;
        // Must happen before openAppList, because the start screen reads the installed packages
        // only once, when it is created.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        return packageInfo;
    }

    /** Opens the app list the way the app does: the start screen loads the installed apps first. */
    private App_list_infoActivity openAppList() {
        Robolectric.buildActivity(StartActivity.class).setup();
        App_list_infoActivity list = Robolectric.buildActivity(App_list_infoActivity.class).setup().get();
        // Idling lets the RecyclerView lay out its rows, so view holders exist for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static RecyclerView.ViewHolder row(App_list_infoActivity list, String packageName) {
        RecyclerView recycler = list.findViewById(R.id.rv_App_list);
        // Assumes the adapter shows pInfos in order, so an index into pInfos is also the row's
        // adapter position.
        for (int i = 0; i < StartActivity.pInfos.size(); i++) {
            if (StartActivity.pInfos.get(i).pname.equals(packageName)) {
                RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
                assertNotNull(holder);
                return holder;
            }
        }
        throw new AssertionError(packageName + " not listed");
    }

    @Test
    public void appListRowOpensAppInfoWithTheChosenPackage() throws Exception {
        // A real temp file, since the detail screen's path and the later backup both use
        // sourceDir.
        File apk = File.createTempFile("notes", ".apk");
        install(apk.getPath(), true);
        App_list_infoActivity list = openAppList();

        RecyclerView.ViewHolder notes = row(list, NOTES);
        assertEquals("Notes", ((TextView) notes.itemView.findViewById(R.id.app_name)).getText().toString());
        assertEquals(NOTES, ((TextView) notes.itemView.findViewById(R.id.app_paackage)).getText().toString());

        notes.itemView.performClick();
        Intent appInfo = shadowOf(list).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), appInfo.getComponent().getClassName());
        // The click stores the chosen PackageInfo on the application rather than in the intent.
        assertEquals(NOTES, ((FireBaseInitializeApp) app).getPackageInfo().packageName);

        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, appInfo).setup().get();
        // Expected dates are formatted with the same pattern and the default time zone, so the
        // check does not depend on the machine's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals("Notes", text(info, R.id.txt_header));
        assertEquals(NOTES, text(info, R.id.txt_package_name));
        assertEquals("2.1", text(info, R.id.txt_version_name));
        assertEquals("30", text(info, R.id.andversion));
        assertEquals(apk.getPath(), text(info, R.id.txt_path));
        assertEquals(format.format(new Date(1_600_000_000_000L)), text(info, R.id.txt_insdate));
        assertEquals(format.format(new Date(1_700_000_000_000L)), text(info, R.id.txt_last_modify));
        assertTrue(text(info, R.id.txt_req_feature).contains("android.hardware.camera"));
        // Every permission, the last one included, is followed by a comma and a line break.
        assertEquals("android.permission.INTERNET,\nandroid.permission.CAMERA,\n", text(info, R.id.txt_req_permission));
    }

    @Test
    public void appInfoShowsDashesWithoutFeaturesOrPermissionsAndClosesWithoutAPackage() {
        ((FireBaseInitializeApp) app).setPackageInfo(null);
        // With no package stored, the screen finishes during its own creation.
        assertTrue(Robolectric.buildActivity(AppInfoActivity.class).setup().get().isFinishing());

        PackageInfo bare = install("/data/app/notes.apk", false);
        ((FireBaseInitializeApp) app).setPackageInfo(bare);
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals("-", text(info, R.id.txt_req_feature));
        assertEquals("-", text(info, R.id.txt_req_permission));
    }

    @Test
    public void appListOpenUninstallAndBackup() throws Exception {
        File apk = File.createTempFile("notes", ".apk");
        // A few bytes, so the backup copy can be compared byte for byte with its source.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4, 42});
        install(apk.getPath(), false);
        App_list_infoActivity list = openAppList();

        RecyclerView.ViewHolder own = row(list, app.getPackageName());
        own.itemView.findViewById(R.id.open).performClick();
        // Open first asks for confirmation; the positive button launches the chosen app, here this
        // app's own splash screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The launch is recorded on the application, not on the list activity.
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), launched.getComponent().getClassName());

        RecyclerView.ViewHolder notes = row(list, NOTES);
        notes.itemView.findViewById(R.id.uninstall).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult uninstall = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1111, uninstall.requestCode);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.intent.getAction());
        assertEquals("package:" + NOTES, uninstall.intent.getDataString());

        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now waits in this executor until runAll, and the override stays for the
        // rest of the test.
        ShadowPausedAsyncTask.overrideExecutor(background);
        File folder = new File(Environment.getExternalStorageDirectory(), "System Info");
        // A plain file where the backup folder should be makes the copy fail.
        assertTrue(folder.createNewFile());
        notes.itemView.findViewById(R.id.backup).performClick();
        background.runAll();
        // The background step has run; idling delivers its result on the main thread, where the
        // dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Backup Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(folder.delete());
        notes.itemView.findViewById(R.id.backup).performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        File copy = new File(new File(Environment.getExternalStorageDirectory(), "System Info"), "Notes.apk");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(done.isShowing());
        assertEquals("Backup Successfully \nCheck folder System Info.",
                shadowOf(done).getMessage().toString());

        apk.delete();
        notes.itemView.findViewById(R.id.backup).performClick();
        // No runAll is needed here: a missing source APK is caught on the click, before any
        // background work.
        assertEquals("APK NOT EXISTS", ShadowToast.getTextOfLatestToast());
    }
}
