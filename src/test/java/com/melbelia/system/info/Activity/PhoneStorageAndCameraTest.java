/*
 * Drives the memory and camera screens under Robolectric with faked system data and checks the
 * text they show. Each test seeds shadows first, then builds the activity, because the screens
 * read these values while starting: RAM goes through the activity manager, volume sizes through
 * ShadowStatFs, cameras through ShadowCamera and permissions through the shadow application.
 * Screens that ask through Dexter open its activity, which answerDexter builds and answers. Tests
 * that grant the permission up front skip that step. External storage is marked mounted before
 * every test.
 */
package com.melbelia.system.info.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.melbelia.system.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhoneStorageAndCameraTest {

    /**
     * Bytes in a binary gigabyte; the expected texts read 4 * GIB as "4 GB", so the screens count
     * units in powers of 1024.
     */
    private static final long GIB = 1L << 30;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails with a ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void mountExternalStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Replaces what ActivityManager.getMemoryInfo reports; it can be called mid-test so that a
     * later periodic refresh picks up the new values.
     */
    private void setRam(long total, long available) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = total;
        memoryInfo.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
    }

    /** Dexter asks through its own activity; the test answers the system prompt. */
    private void answerDexter(String permission, boolean grant) {
        // The prompt is read as the next started activity, so nothing else may start between
        // building the screen and this call.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        if (grant) {
            // Granting on the shadow application keeps later permission checks consistent with the
            // result delivered below.
            shadowOf(app).grantPermissions(permission);
        }
        dexter.onRequestPermissionsResult(42, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Drains posted work so the permission result reaches the screen before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memoryInfoAsksForStorageThenShowsRamInternalAndExternal() {
        // Sets 4 GiB total and 1 GiB free. The free RAM text shows 1 GiB as "1024 MB", while 2 and
        // 3 GiB later show as whole GB.
        setRam(4 * GIB, GIB);
        // With ShadowStatFs's 4096-byte block, 2621440 blocks are 10 GiB and 655360 free blocks
        // are 2.5 GiB. The external 262144 and 131072 blocks are 1 GiB and 512 MiB. Storage texts
        // put two spaces before the unit, unlike the RAM texts.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 655360, 655360);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 131072, 131072);

        ActivityController<Memory_infoActivity> screen = Robolectric.buildActivity(Memory_infoActivity.class).setup();
        Memory_infoActivity memory = screen.get();
        answerDexter(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        assertEquals("4 GB", text(memory, R.id.tvTotatal));
        assertEquals("1024 MB", text(memory, R.id.tvFree));
        assertEquals("10  GB", text(memory, R.id.tvInternalTotal));
        assertEquals("2.5  GB", text(memory, R.id.tvInternalFree));
        assertEquals(View.VISIBLE, memory.findViewById(R.id.llExternal).getVisibility());
        assertEquals("1  GB", text(memory, R.id.tvExternalTotal));
        assertEquals("512  MB", text(memory, R.id.tvExternalFree));

        setRam(4 * GIB, 2 * GIB);
        // One second of looper time triggers the periodic RAM refresh, which picks up the 2 GiB
        // set just above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 GB", text(memory, R.id.tvFree));

        // The refresh must keep running across a pause and resume cycle.
        screen.pause().resume();
        setRam(4 * GIB, 3 * GIB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3 GB", text(memory, R.id.tvFree));
    }

    @Test
    public void memoryHidesExternalStorageThatIsTheInternalVolume() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setRam(4 * GIB, GIB);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2621440, 655360, 655360);
        // External stats identical to the internal ones make the screen treat the external volume
        // as the internal one and hide its row.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2621440, 655360, 655360);

        Memory_infoActivity memory = Robolectric.buildActivity(Memory_infoActivity.class).setup().get();

        assertEquals(View.GONE, memory.findViewById(R.id.llExternal).getVisibility());
    }

    @Test
    public void fileSizeUnitsAndTheFieldEachSelectorFills() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Memory_infoActivity memory = Robolectric.buildActivity(Memory_infoActivity.class).setup().get();

        // Zero yields a bare "0" with no unit; other sizes get two spaces before the unit, and
        // byte counts below 1 KB get grouped digits.
        assertEquals("0", memory.getFileSize(0, 1));
        assertEquals("1,023  B", memory.getFileSize(1023, 0));
        assertEquals("1.5  KB", memory.getFileSize(1536, 0));
        // The second argument picks the field that receives the size in megabytes: 2 is total
        // internal (5 GiB → 5120), 1 is free internal (3 MB → 3), 4 is total external (2 TiB →
        // 2097152) and 3 is free external (7 MB → 7).
        assertEquals("5  GB", memory.getFileSize(5 * GIB, 2));
        assertEquals("3  MB", memory.getFileSize(3L << 20, 1));
        assertEquals("2  TB", memory.getFileSize(2048 * GIB, 4));
        assertEquals("7  MB", memory.getFileSize(7L << 20, 3));
        assertEquals(5120d, (double) ReflectionHelpers.getField(memory, "totalInternal"), 0);
        assertEquals(3d, (double) ReflectionHelpers.getField(memory, "freeInternal"), 0);
        assertEquals(2097152d, (double) ReflectionHelpers.getField(memory, "totalExtrnal"), 0);
        assertEquals(7d, (double) ReflectionHelpers.getField(memory, "freeExtrnal"), 0);
    }

    /**
     * Registers a camera with the given facing and stores its sizes as the comma-separated
     * "picture-size-values" parameter, which the screen reads back through getParameters.
     * Releasing the camera frees the id so the screen can open it.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        camera.getParameters().set("picture-size-values", pictureSizes);
        camera.release();
    }

    @Test
    public void cameraInfoShowsBackAndFrontCameras() {
        // 3120x3120 has the same 9,734,400 pixels as 4160x2340, so the expected resolution pins
        // which of two equal-area sizes is shown.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4160x2340,3120x3120,1920x1080");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "1920x1080,640x480");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Camera_infoActivity camera = Robolectric.buildActivity(Camera_infoActivity.class).setup().get();
        // Drains work the screen posted during setup so its filled texts are visible.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4160X2340", text(camera, R.id.txt_Resolution));
        // 4160x2340 is 9,734,400 pixels and shows as 10 MP; 1920x1080 is 2,073,600 pixels and
        // shows as 3 MP. Resolutions are written with an uppercase X.
        assertEquals("10 MP", text(camera, R.id.txt_megapixer));
        assertEquals("1920X1080", text(camera, R.id.txt_SecondarResolution));
        assertEquals("3 MP", text(camera, R.id.txt_SecondaryMp));
    }

    @Test
    public void cameraPermanentDenialLeadsToTheAppSettings() {
        // No permission is granted beforehand, so the screen asks through Dexter and receives the
        // denial.
        Camera_infoActivity camera = Robolectric.buildActivity(Camera_infoActivity.class).setup().get();
        answerDexter(Manifest.permission.CAMERA, false);

        // The denial is treated as permanent, so the screen shows a dialog whose positive button
        // leads to the app's settings page.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cleared so that the settings intent is the next started activity read below.
        shadowOf(app).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(camera).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
