// Stand-in for the Firebase SDK (not the real one): only the members this project calls.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final String messageId;
    private final Map<String, String> data;

    public RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }
}
