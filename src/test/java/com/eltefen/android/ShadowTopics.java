package com.eltefen.android;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the push topic changes asked of Firebase Messaging, whose servers cannot be reached here
 * (robolectric.properties applies it to every test).
 */
@Implements(FirebaseMessaging.class)
public class ShadowTopics {
    public static final List<String> operations = new ArrayList<>();

    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        operations.add("join " + topic);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> unsubscribeFromTopic(String topic) {
        operations.add("leave " + topic);
        return Tasks.forResult(null);
    }
}
