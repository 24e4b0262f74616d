/*
 * Token and topic calls return already-finished Tasks, unlike FCM's, which complete only after a
 * network round trip.
 */
package messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play services' push registration (Firebase Cloud Messaging), which cannot be
 * had here: a Robolectric shadow of FirebaseMessaging with the members the app calls, applied by
 * robolectric.properties. It issues one random token for this install and keeps the topic changes
 * asked of it. A test's own call may make it unavailable, as a device without Google Play services
 * is; nothing else does.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    /** The topic changes asked for, in order: "join TOPIC" or "leave TOPIC". */
    public static final List<String> operations = new ArrayList<>();
    private static String token;
    private static boolean available = true;

    public static void setAvailable(boolean available) {
        ShadowFirebaseMessaging.available = available;
    }

    @Implementation
    protected Task<String> getToken() {
        if (!available) return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        // Never refreshed, unlike an FCM token.
        if (token == null) token = UUID.randomUUID().toString();
        return Tasks.forResult(token);
    }

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        return changeTopic("join " + topic);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        return changeTopic("leave " + topic);
    }

    private static Task<Void> changeTopic(String operation) {
        if (!available) return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        operations.add(operation);
        return Tasks.forResult(null);
    }
}
