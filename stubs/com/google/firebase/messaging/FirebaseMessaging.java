// Stand-in for the Firebase SDK (not the real one): only the members this project calls.
// It keeps the set of subscribed topics, which a test reads with getSubscribedTopics.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return new Task<>();
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return new Task<>();
    }

    public Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(topics);
    }
}
