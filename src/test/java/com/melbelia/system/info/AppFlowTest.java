/*
 * Tests the app's navigation, privacy page, push and scheduled notifications and start-up setup
 * under Robolectric. Navigation tests click views or press back and read the next started
 * activity. Notification tests feed the messaging service and read the posted notifications and
 * their tap intents. Alarm tests create the service, which schedules two daily alarms, then fire
 * the alarms or check their dates under a chosen default time zone. The last tests read what the
 * Application subclass set at start-up and how it classifies installer packages.
 */
package com.melbelia.system.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.messaging.RemoteMessage;
import com.melbelia.system.info.Activity.ExitActivity;
import com.melbelia.system.info.Activity.HomeActivity;
import com.melbelia.system.info.Activity.Phone_infoActivity;
import com.melbelia.system.info.Activity.PrivacyPolicyActivity;
import com.melbelia.system.info.Activity.SplashScreenActivity;
import com.melbelia.system.info.Activity.StartActivity;
import com.melbelia.system.info.Activity.System_infoActivity;
import com.melbelia.system.info.Receiver.Morning10AmReceiver;
import com.melbelia.system.info.Receiver.Morning9AmReceiver;
import com.melbelia.system.info.Services.MyFireBaseMessagingService;
import com.melbelia.system.info.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads and removes the next started activity, so each call checks the screen started by the
     * action just before it.
     */
    private String nextScreen(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startScreenOpensHomeAndPrivacyAndBackOpensExit() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(start));
        start.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen(start));
        // Back on the start screen opens the exit screen rather than finishing.
        start.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextScreen(start));
    }

    @Test
    public void exitYesClosesAndNoOrBackReturnsToStart() {
        // Each case gets a fresh exit screen, since each button finishes the activity.
        ExitActivity yes = Robolectric.buildActivity(ExitActivity.class).setup().get();
        yes.findViewById(R.id.btn_yes).performClick();
        assertTrue(yes.isFinishing());

        ExitActivity no = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // No goes back to the start screen and also finishes the exit screen.
        no.findViewById(R.id.btn_no).performClick();
        assertEquals(StartActivity.class.getName(), nextScreen(no));
        assertTrue(no.isFinishing());

        ExitActivity back = Robolectric.buildActivity(ExitActivity.class).setup().get();
        back.onBackPressed();
        assertEquals(StartActivity.class.getName(), nextScreen(back));
    }

    @Test
    public void homeOpensPhoneAndSystemInfoAndBackFinishes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.phone_info).performClick();
        assertEquals(Phone_infoActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.system_info).performClick();
        assertEquals(System_infoActivity.class.getName(), nextScreen(home));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPageLoadsThePolicyWithALoadingDialog() {
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        // The policy URL is loaded during setup.
        assertEquals(Constant.privacy_policy_url, shadowOf(webView).getLastLoadedUrl());

        // Two starts in a row model a redirect: the second start dismisses the first dialog and
        // shows a new one, so dialogs do not stack.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, Constant.privacy_policy_url, null);
        Dialog redirected = ShadowDialog.getLatestDialog();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, Constant.privacy_policy_url, null);
        assertFalse(redirected.isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Fetching Privacy & Policy",
                ((TextView) loading.findViewById(R.id.dialog_loading_txt_message)).getText().toString());

        // Finishing the load dismisses the current dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, Constant.privacy_policy_url);
        assertFalse(loading.isShowing());

        String link = "http://apps-site.example/terms.html";
        // The client takes over links: it returns true and loads them in the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapIntent(Notification notification) {
        // The saved intent inside the notification's PendingIntent is what a tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheSplash() {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        // The "message" value becomes the notification text, and "AnotherActivity" is copied onto
        // the tap intent.
        service.onMessageReceived(new RemoteMessage.Builder("to")
                .addData("message", "New phone tips inside").addData("AnotherActivity", "HomeActivity").build());

        // The title is the app name, not a field of the message.
        Notification notification = notifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New phone tips inside", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapIntent(notification);
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("HomeActivity", tap.getStringExtra("AnotherActivity"));

        service.onMessageReceived(new RemoteMessage.Builder("to")
                .addData("message", "Battery tips").addData("AnotherActivity", "Battary_infoActivity").build());
        // Every posted notification with the second text must carry its own target; if none
        // matches, the loop asserts nothing.
        for (Notification posted : notifications()) {
            if ("Battery tips".equals(posted.extras.getString(Notification.EXTRA_TEXT))) {
                assertEquals("Battary_infoActivity", tapIntent(posted).getStringExtra("AnotherActivity"));
            }
        }
    }

    private List<ScheduledAlarm> alarmsOfANewService() {
        // Creating the service schedules the reminder alarms, which are then read from the
        // AlarmManager shadow.
        Robolectric.buildService(MyFireBaseMessagingService.class).create();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void dailyRemindersAreScheduledAndEachPostsItsMessage() {
        List<ScheduledAlarm> alarms = alarmsOfANewService();
        // Two alarms are expected: Morning9AmReceiver at 18:28 with the 6 pm message and
        // Morning10AmReceiver at 18:30 with the 10 am message.
        assertEquals(2, alarms.size());
        String[] messages = {Constant.firebase_message_6_pm, Constant.firebase_message_10_am};
        Class<?>[] receivers = {Morning9AmReceiver.class, Morning10AmReceiver.class};
        int[] minutes = {28, 30};
        PendingIntent[] taps = new PendingIntent[2];
        for (int i = 0; i < 2; i++) {
            ScheduledAlarm alarm = null;
            // Finds the alarm whose PendingIntent targets this receiver. If none matches, alarm
            // stays null and the test fails on the next line.
            for (ScheduledAlarm candidate : alarms) {
                if (shadowOf(candidate.operation).getSavedIntent().getComponent().getClassName().equals(receivers[i].getName())) {
                    alarm = candidate;
                }
            }
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // Both alarms repeat once a day as RTC_WAKEUP, so they fire at wall-clock time.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(minutes[i], at.get(Calendar.MINUTE));

            ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            // Notifications are cancelled just before firing so that get(0) is the one this
            // receiver posts.
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
            // Drained so that anything the receiver posted is done before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Notification reminder = notifications().get(0);
            assertEquals(messages[i], reminder.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(SplashScreenActivity.class.getName(), tapIntent(reminder).getComponent().getClassName());
            taps[i] = reminder.contentIntent;
        }
        // Each reminder gets its own PendingIntent object.
        assertNotSame(taps[0], taps[1]);
    }

    /** A zone whose local hour is now within [from, to). */
    private static TimeZone zoneWithLocalHour(int from, int to) {
        // Tries whole-hour offsets from GMT-12 to GMT+14, with names such as GMT-05:00. These 27
        // consecutive offsets cover every hour of the day, so any non-empty range finds a zone.
        for (int offset = -12; offset <= 14; offset++) {
            TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
            int hour = Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY);
            if (hour >= from && hour < to) {
                return zone;
            }
        }
        throw new AssertionError("no zone");
    }

    @Test
    public void reminderMovesToTheNextDayOnceItsTimeHasPassed() {
        TimeZone original = TimeZone.getDefault();
        try {
            int[] expectedDayShift = {0, 1};
            // At 6 to 11 local time 18:28 is still ahead, so the alarm falls today. At 20 to 22 it
            // has passed, so it moves one day on.
            TimeZone[] zones = {zoneWithLocalHour(6, 12), zoneWithLocalHour(20, 23)};
            for (int i = 0; i < 2; i++) {
                TimeZone.setDefault(zones[i]);
                AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
                // Alarms from the previous iteration are cancelled so that only the new service's
                // pair is checked.
                for (ScheduledAlarm old : shadowOf(alarmManager).getScheduledAlarms()) {
                    alarmManager.cancel(old.operation);
                }
                Calendar now = Calendar.getInstance();
                for (ScheduledAlarm alarm : alarmsOfANewService()) {
                    Calendar at = Calendar.getInstance();
                    at.setTimeInMillis(alarm.triggerAtTime);
                    // Shifts now by the expected days and compares day of year, then shifts back
                    // so the next alarm starts from today again.
                    now.add(Calendar.DAY_OF_MONTH, expectedDayShift[i]);
                    assertEquals(now.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                    now.add(Calendar.DAY_OF_MONTH, -expectedDayShift[i]);
                }
            }
        } finally {
            // Restores the JVM default zone so that other tests are not affected.
            TimeZone.setDefault(original);
        }
    }

    @Test
    public void appStartFillsConstantFromTheNativeIdsAndStoresTheInstallerFlag() {
        // Fields filled at app start; StringAdmobCode returns them joined with "::" in this order.
        String[] parts = {Constant.admob_pub_id, Constant.admob_app_id, Constant.admob_banner_ad_unit,
                Constant.admob_interstial_ad_id, Constant.ad_mob_native_ad_id, Constant.MERCHANT_ID,
                Constant.Inapp_PublicKey, Constant.firebase_key};
        assertEquals(String.join("::", parts), ((FireBaseInitializeApp) app).StringAdmobCode());
        for (String part : parts) {
            assertFalse(part.isEmpty());
        }
        // Passing a default of true tells a stored false apart from a missing key; this install
        // has no store installer, so false is stored.
        assertFalse(FastSave.getInstance().getBoolean(Constant.GOOGLE_PLAY_STORE_USER_KEY, true));
        // getInstance returns the running Application object itself.
        assertTrue(FireBaseInitializeApp.getInstance() == app);
    }

    @Test
    public void onlyTheStoreInstallersCountAsStoreInstalls() {
        // No installer is set at first, and that does not count as a store install.
        assertFalse(FireBaseInitializeApp.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(FireBaseInitializeApp.verifyInstallerId(app));
        // This feedback package counts as well as the store package; any other installer does not.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.google.android.feedback");
        assertTrue(FireBaseInitializeApp.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.otherstore");
        assertFalse(FireBaseInitializeApp.verifyInstallerId(app));
    }
}
