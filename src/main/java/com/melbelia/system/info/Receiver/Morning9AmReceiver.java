/*
 * Builds and posts one notification each time its alarm broadcast arrives, with the text taken
 * from getMessage, so a subclass changes only the message and reuses the rest. On Android O and
 * later it first registers the channel the notification is posted to. The notification id and the
 * PendingIntent request code are both the hash of the runtime class's simple name. A second
 * broadcast to the same receiver class therefore replaces its earlier notification.
 */
package com.melbelia.system.info.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melbelia.system.info.Activity.SplashScreenActivity;
import com.melbelia.system.info.R;
import com.melbelia.system.info.Utils.Constant;

/**
 * Daily reminder set by MyFireBaseMessagingService.Morning9AmTask: posts the 6 pm message, and a
 * tap opens the app.
 */
public class Morning9AmReceiver extends BroadcastReceiver {

    /**
     * Shared by every subclass; creating a channel whose id already exists does not add a second
     * one.
     */
    private static final String CHANNEL_ID = "id_product";

    /**
     * Override point; the only part of the notification a subclass varies.
     */
    protected String getMessage() {
        return Constant.firebase_message_6_pm;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = getMessage();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

        Intent splash = new Intent(context, SplashScreenActivity.class);
        // CLEAR_TOP clears any activities above an existing splash screen in the task when the
        // notification opens it.
        splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each reminder's notification id is its request code, so one tap does not use up the other's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getClass().getSimpleName().hashCode(), splash,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so older devices skip this block and post without a
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Product", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationBuilder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_name);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        // Tapping the notification removes it as well as opening the splash screen.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(getClass().getSimpleName().hashCode(), notificationBuilder.build());
    }
}
