// Stand-in for Google Cloud Messaging and Instance ID, which no registry reached here serves.
// Subscriptions are kept on the device, in the preference file "gcm_topics" (topic to token).
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GcmPubSub {
    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * Nothing is sent over the network and no IOException is ever thrown here. The GCM library
     * registers the subscription with its servers and can fail with IOException.
     */
    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        if (registrationToken == null || registrationToken.isEmpty()) {
            throw new IllegalArgumentException("Invalid registration token: " + registrationToken);
        }
        if (topic == null || !topic.matches("/topics/[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        context.getSharedPreferences("gcm_topics", Context.MODE_PRIVATE).edit()
                .putString(topic, registrationToken).apply();
    }
}
