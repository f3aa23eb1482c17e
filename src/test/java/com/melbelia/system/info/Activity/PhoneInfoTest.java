/*
 * Robolectric tests for the phone info menu, the device details screen and the battery screen.
 * Each test stubs the system sources a screen reads, such as telephony, Wi-Fi, Bluetooth, secure
 * settings, a fake Google services provider or battery broadcasts. It then builds the activity and
 * compares its text views. Device_infoActivity also copies some values into the ShareAppDate
 * singleton, which outlives any one activity, so the permission test clears it first.
 */
package com.melbelia.system.info.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.melbelia.system.info.Model.ShareAppDate;
import com.melbelia.system.info.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

    /**
     * Its shadow grants permissions and keeps sticky broadcasts for the screens built in each
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void phoneMenuRowsOpenTheirScreens() {
        Phone_infoActivity menu = Robolectric.buildActivity(Phone_infoActivity.class).setup().get();
        // Rows and screens pair up by index, so a new menu row needs an entry in both arrays at
        // the same place.
        int[] rows = {R.id.device_info, R.id.memory_info, R.id.camera_info, R.id.battary_info, R.id.App_info};
        Class<?>[] screens = {Device_infoActivity.class, Memory_infoActivity.class, Camera_infoActivity.class,
                Battary_infoActivity.class, App_list_infoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Stands in for the Google services framework's id provider, which Robolectric lacks. */
    public static class GservicesProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Two columns, because getGSFId gives up when fewer than two exist and reads the id
            // from the second.
            MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
            // The key echoes the android_id argument that getGSFId passes. The value, parsed as a
            // long and printed in hex, becomes the 1234567890abcdef asserted below.
            cursor.addRow(new Object[]{selectionArgs[0], "1311768467294899695"});
            return cursor;
        }

        /**
         * Only query is used by the screen; the other operations return empty results.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
    }

    @Test
    public void deviceInfoShowsPhoneBuildAndNetworkDetails() throws Exception {
        // Granted before the screen is built, so it reads the phone state at once instead of
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The single-argument id feeds the first IMEI row, and slot 1 feeds the second.
        shadowOf(telephony()).setDeviceId("356938035643809");
        shadowOf(telephony()).setDeviceId(1, "356938035643817");
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony()).setNetworkOperatorName("Carrier One");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Registered under the authority of the URI that UTILS.getGSFId queries, so the screen
        // reaches this fake provider.
        Robolectric.buildContentProvider(GservicesProvider.class).create("com.google.android.gsf.gservices");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:AA:BB:CC");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 2, 15}));
        shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        Device_infoActivity device = Robolectric.buildActivity(Device_infoActivity.class).setup().get();

        assertEquals(Build.MODEL, text(device, R.id.txt_details_info_lable_model_value));
        assertEquals(Build.BRAND, text(device, R.id.txt_details_info_lable_manufacture_value));
        assertEquals("356938035643809", text(device, R.id.txt_details_info_lable_imei_value));
        assertEquals("356938035643817", text(device, R.id.txt_details_info_lable_imei_value_1));
        assertEquals("Carrier One", text(device, R.id.txt_details_info_lable_operator_value));
        assertEquals(Build.PRODUCT, text(device, R.id.txt_details_info_lable_product_value));
        // The codename here and the 35 below hold for the SDK level Robolectric runs this test at.
        assertEquals(Build.VERSION.RELEASE + " - VANILLA_ICE_CREAM", text(device, R.id.txt_details_info_lable_version_value));
        assertEquals("35", text(device, R.id.txt_details_info_lable_api_level_value));
        assertEquals(Build.DISPLAY, text(device, R.id.txt_details_info_lable_build_id_value));
        assertEquals(Build.FINGERPRINT, text(device, R.id.txt_details_info_lable_fingerprint_value));
        assertEquals("9774d56d682e549c", text(device, R.id.txt_tvDeviceId));
        assertEquals("1234567890abcdef", text(device, R.id.txt_tvGsfId));
        assertEquals("00:11:22:AA:BB:CC", text(device, R.id.txt_tvBlutoothMac));
        assertEquals("02:00:00:12:34:56", text(device, R.id.txt_tvWifi));
        assertEquals("10.0.2.15", text(device, R.id.txt_tvIp));

        // The screen also writes model, brand, OS version and API level into the shared singleton.
        ShareAppDate shared = ShareAppDate.getInstance();
        assertEquals(Build.MODEL, shared.getDevice_Model());
        assertEquals(Build.BRAND, shared.getDeviceManufactures());
        assertEquals(Build.VERSION.RELEASE + " - VANILLA_ICE_CREAM", shared.getOS_Version());
        assertEquals("35", shared.getApi_Level());
    }

    @Test
    public void deviceInfoOperatorAndSecondSlotBranches() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // With no SIM, the operator row gets a fixed message, and with no second id set, the
        // second IMEI row is hidden.
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Device_infoActivity noSim = Robolectric.buildActivity(Device_infoActivity.class).setup().get();
        assertEquals("Sorry, not available", text(noSim, R.id.txt_details_info_lable_operator_value));
        assertEquals(View.GONE, noSim.findViewById(R.id.txt_details_info_lable_imei_value_1).getVisibility());

        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM with an empty operator name shows Unknown instead.
        shadowOf(telephony()).setNetworkOperatorName("");
        Device_infoActivity unnamed = Robolectric.buildActivity(Device_infoActivity.class).setup().get();
        assertEquals("Unknown", text(unnamed, R.id.txt_details_info_lable_operator_value));
    }

    @Test
    public void deviceInfoAsksForPhoneStateAndFillsTheRestOnGrant() {
        // Clears the singleton so values left by earlier tests cannot stand in for the ones this
        // screen should not have written yet.
        ShareAppDate.instance = null;
        Device_infoActivity device = Robolectric.buildActivity(Device_infoActivity.class).setup().get();
        assertEquals(Build.MODEL, text(device, R.id.txt_details_info_lable_model_value));
        // Without the permission, the build rows still fill in, but the API level shows a dash and
        // is not shared.
        assertEquals("-", text(device, R.id.txt_details_info_lable_api_level_value));
        assertNull(ShareAppDate.getInstance().getApi_Level());

        ShadowActivity.PermissionsRequest request = shadowOf(device).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Mimics the user granting: the shadow grant and the delivered result together make the
        // screen fill in the rest.
        device.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("35", text(device, R.id.txt_details_info_lable_api_level_value));
        assertEquals("35", ShareAppDate.getInstance().getApi_Level());
    }

    /**
     * Every broadcast carries temperature 312, voltage 4123 and level 40 out of 50; callers vary
     * plug, status and health.
     */
    private static Intent battery(int plugged, int status, int health) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50);
    }

    @Test
    public void batteryInfoShowsTheStickyBroadcast() {
        // Sent as sticky before the screen exists, so the screen's registration picks it up at
        // once.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD));
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<Battary_infoActivity> screen = Robolectric.buildActivity(Battary_infoActivity.class).setup();
        Battary_infoActivity battery = screen.get();
        // Idling delivers the sticky broadcast's update to the rows on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("USB port", text(battery, R.id.txt_PowerSource));
        assertEquals("Charging", text(battery, R.id.txt_Status));
        // 312 tenths of a degree shows as 31.2 degrees Celsius.
        assertEquals("31.2 \u2103", text(battery, R.id.txt_Tempreture));
        assertEquals("Li-ion", text(battery, R.id.txt_Technology));
        assertEquals("4123 mV", text(battery, R.id.txt_Volltage));
        assertEquals("GOOD", text(battery, R.id.txt_Helth));
        // Level 40 out of scale 50 shows as 80 %.
        assertEquals("80 %", text(battery, R.id.txt_Level));

        // After a pause and resume, the screen still receives ordinary broadcasts.
        screen.pause().resume();
        // Level 25 out of 50, shown as 50 % below.
        app.sendBroadcast(battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 25));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("50 %", text(battery, R.id.txt_Level));
    }

    @Test
    public void batterySourceStatusAndHealthMapping() {
        // No sticky broadcast this time; each case below is delivered to the running screen.
        Battary_infoActivity battery = Robolectric.buildActivity(Battary_infoActivity.class).setup().get();
        // Each case lists plug, status and health, then the expected power source, status and
        // health text. Plug -1 gives a dash, and NOT_CHARGING and UNKNOWN both read as
        // Discharging.
        Object[][] cases = {
                {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_HEALTH_COLD,
                        "AC Power", "FULL", "COLD"},
                {BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_HEALTH_DEAD,
                        "WIRELESS Charger", "Discharging", "DEAD"},
                {0, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                        "Battery Power", "Discharging", "OVERHEAT"},
                {-1, BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
                        "-", "Discharging", "OVER_VOLTAGE"},
                {BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_UNKNOWN,
                        "USB port", "Charging", "UNKNOWN"},
                {BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING,
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, "USB port", "Charging", "UNSPECIFIED_FAILURE"},
        };
        for (Object[] c : cases) {
            app.sendBroadcast(battery((Integer) c[0], (Integer) c[1], (Integer) c[2]));
            // Idle after each send so the receiver updates the rows before they are checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(c[3], text(battery, R.id.txt_PowerSource));
            assertEquals(c[4], text(battery, R.id.txt_Status));
            assertEquals(c[5], text(battery, R.id.txt_Helth));
        }
    }
}
