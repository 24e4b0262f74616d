/*
 * Tests EltefenMessagingService against the catalogue server that TestApp starts. A message with
 * only data posts no notification. A message with notification fields posts one carrying its title
 * and body, the ic_notification icon, the catalogue_news channel and a tap intent that opens
 * SplashScreenActivity. A new token is saved in preferences and registered with the server, and it
 * is removed from the server once push notifications are turned off.
 */
package com.eltefen.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.eltefen.android.ui.SplashScreenActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPreferences;
import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CatalogueServer server;
    private EltefenMessagingService service;

    @Before
    public void setUp() {
        // start returns the running server, so the test can read the push tokens registered with
        // it.
        server = TestApp.start();
        service = Robolectric.setupService(EltefenMessagingService.class);
    }

    @Test
    public void onlyMessagesWithANotificationAreShown() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        // The bundle has only a data field and no gcm.n. keys, so the service has nothing to
        // display.
        data.putString("refresh", "genres");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(manager).size());

        Bundle message = new Bundle();
        // In the FCM message bundle, the gcm.n. keys carry the notification part, and gcm.n.e
        // marks that part as present.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New this week");
        message.putString("gcm.n.body", "Five new titles");
        service.onMessageReceived(new RemoteMessage(message));

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New this week", shadowOf(notification).getContentTitle().toString());
        assertEquals("Five new titles", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        assertEquals("catalogue_news", notification.getChannelId());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsStoredAndRegisteredByTheSetting() {
        service.onNewToken("token-on");
        assertEquals("token-on", AppPreferences.getPushNotificationToken(context));
        // Registration goes over the network, so the looper runs until the server lists the token.
        TestApp.idleUntil(() -> server.pushTokens().containsKey("token-on"));

        AppPreferences.setPushNotification(context, false);
        // The same token arrives again with the setting off, and this time it must be dropped from
        // the server.
        service.onNewToken("token-on");
        TestApp.idleUntil(() -> !server.pushTokens().containsKey("token-on"));
    }
}
