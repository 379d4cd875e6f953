// Stand-in for Google Cloud Messaging and Instance ID, which no registry reached here serves.
package com.google.android.gms.gcm;

/**
 * Only the scope constant is kept in this stub. The GCM class also has getInstance, send and other
 * methods.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
