/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification, and also
 * schedules two daily alarms whenever the service is created. onMessageReceived takes the
 * "message" and "AnotherActivity" values from the data payload and passes them, with the launcher
 * icon as the large image, to sendNotification. That method builds a notification whose tap opens
 * SplashScreenActivity carrying the AnotherActivity extra. Morning9AmTask and Morning10AmTask each
 * work out the next occurrence of a fixed clock time and register a daily repeating broadcast to
 * their own receiver.
 */
package com.melbelia.system.info.Services;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melbelia.system.info.Activity.SplashScreenActivity;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Receiver.Morning10AmReceiver;
import com.melbelia.system.info.Receiver.Morning9AmReceiver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Set only inside sendNotification on Android 8.0 and later; on older versions it stays null.
     */
    String channel_id;
    /**
     * Reassigned on every received message, always from the launcher drawable.
     */
    Bitmap bitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        Morning9AmTask();
        Morning10AmTask();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // These checks only log; the values used below are read from the data map whether or not
        // they pass.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // get returns null for a missing key, and that null is passed on unchanged as the body
        // text or the intent extra.
        String title = remoteMessage.getData().get("message");
        String imageUrl = remoteMessage.getData().get("image");
        String moveToActivity = remoteMessage.getData().get("AnotherActivity");
        // Any exception while building or posting the notification is logged and swallowed, so a
        // bad message does not stop the service.
        try {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            sendNotification(title, bitmap, moveToActivity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }
    }

    private void sendNotification(String messageBody, Bitmap image, String moveToActivity) {
        // This constructor sets no channel; the channel is added below only on Android 8.0 and
        // later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AnotherActivity", moveToActivity);
        // The notification id is also the request code, so each notification gets its own tap
        // intent with its own extra. FLAG_ONE_SHOT lets that intent be sent only once.
        int notificationId = getRandomInteger(1000, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // From Android 8.0 a notification must name a channel, so the channel is registered on
        // every send before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            channel_id = "id_product";
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationBuilder.setChannelId(channel_id);
            notificationBuilder.setSmallIcon(getNotificationIcon());
            notificationManager.createNotificationChannel(notificationChannel);

        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int iconId = getNotificationIcon();
        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSmallIcon(iconId);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from 0 to 999, so a later message that draws the same id replaces the
        // earlier notification instead of adding another.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Math.random() lies in [0, 1), so the result runs from minimum up to maximum - 1; for (1000,
     * 0) that is 0 to 999. The maximum is the first argument.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }

    /**
     * Both branches yield the same drawable, so the icon is the same on every API level.
     */
    private int getNotificationIcon() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ? R.drawable.ic_stat_name
                : R.drawable.ic_stat_name;
    }

    /**
     * Opens a connection, decodes the response body into a Bitmap, and closes the stream and
     * disconnects in every case; any failure, such as a bad URL, returns null, and an undecodable
     * body also gives null. It blocks on the network, so it must run off the main thread.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("FireBase Service:", "On Task Removed Call...");
    }

    /**
     * Schedules a daily broadcast to Morning9AmReceiver at 18:28 local time.
     */
    public void Morning9AmTask() {
        Calendar morning9 = Calendar.getInstance();
        morning9.set(Calendar.HOUR_OF_DAY, 18);
        morning9.set(Calendar.MINUTE, 28);
        morning9.set(Calendar.SECOND, 0);
        morning9.set(Calendar.MILLISECOND, 0);

        // If 18:28 has already passed today, the first trigger moves to tomorrow: called at 19:00,
        // it first fires at 18:28 the next day. An alarm set in the past would otherwise fire at
        // once.
        if (Calendar.getInstance().after(morning9)) {
            morning9.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(MyFireBaseMessagingService.this, Morning9AmReceiver.class);
        // Request code 10000 is shared with Morning10AmTask, but the intents name different
        // receivers, so the two PendingIntents stay distinct and neither alarm replaces the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyFireBaseMessagingService.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats every day (24 h). From API 19 setRepeating is inexact, so delivery may drift.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, morning9.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Works the same way as Morning9AmTask, but fires at 18:30 and targets Morning10AmReceiver.
     */
    public void Morning10AmTask() {
        Calendar morning10 = Calendar.getInstance();
        morning10.set(Calendar.HOUR_OF_DAY, 18);
        morning10.set(Calendar.MINUTE, 30);
        morning10.set(Calendar.SECOND, 0);
        morning10.set(Calendar.MILLISECOND, 0);

        if (Calendar.getInstance().after(morning10)) {
            morning10.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(MyFireBaseMessagingService.this, Morning10AmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MyFireBaseMessagingService.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Repeats daily and may drift in the same way as the 18:28 alarm.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, morning10.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
