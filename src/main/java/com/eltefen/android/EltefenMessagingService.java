/*
 * Handles Firebase Cloud Messaging callbacks. A received message with a notification payload
 * becomes a system notification that opens SplashScreenActivity on top of its parent stack;
 * data-only messages show nothing. Each new token is stored in preferences and then registered or
 * unregistered with the backend, following the user's push setting, with failures logged. On
 * Android O and later, a notification channel is created before each notification is built.
 */
package com.eltefen.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import api.ApiClient;
import app.util.AppPreferences;
import app.util.Logger;

import com.eltefen.android.ui.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class EltefenMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.logDebug("TOKEN " + token);
        AppPreferences.setPushNotificationToken(this, token);
        // The same token is registered when push is enabled and unregistered otherwise. Both
        // success handlers are empty, and errors go to Logger.logException.
        if (AppPreferences.isPushNotificationEnabled(this)) {
            ApiClient.getInstance(this).registerPushToken(token,
                    EltefenMessagingService::onSubscribeSuccess, Logger::logException);
        } else {
            ApiClient.getInstance(this).unregisterPushToken(token,
                    EltefenMessagingService::onUnsubscribeSuccess, Logger::logException);
        }
    }

    private static void onUnsubscribeSuccess(Void unused) {
    }

    private static void onSubscribeSuccess(Void unused) {
    }

    private void showNotification(RemoteMessage message) {
        RemoteMessage.Notification notification = message.getNotification();
        // Data-only messages have no notification part, so they are dropped here.
        if (notification == null) return;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        Intent resultIntent = new Intent(this, SplashScreenActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the parent activities declared for SplashScreenActivity, so Back from it goes up
        // that hierarchy.
        stackBuilder.addParentStack(SplashScreenActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 303 is fixed. Below S, FLAG_UPDATE_CURRENT lets each new intent replace the
        // existing one's extras. From S on, an explicit mutability flag is required, and
        // FLAG_IMMUTABLE is used.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(303,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_IMMUTABLE);

        Notification finalNotification = new NotificationCompat.Builder(this, channelId())
                .setContentTitle(notification.getTitle())
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(this, R.color.green_eltefen))
                .setContentIntent(resultPendingIntent)
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // A fixed id of 303 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(303, finalNotification);
    }

    private String channelId() {
        // Channels don't exist below O; there the builder ignores the channel id, so an empty one
        // is passed.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? createChannel(getString(R.string.app_name)) : "";
    }

    private String createChannel(String channelName) {
        try {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this for each message keeps a single channel.
            String channelId = getString(R.string.notification_channel_id);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(notificationChannel);
            return channelId;
        } catch (Exception ex) {
            // On any failure the exception is logged and the empty id is returned; the
            // notification is still built with it.
            Logger.logException(ex);
        }
        return "";
    }
}
