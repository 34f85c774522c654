package com.google.android.gms.gcm;

/**
 * Stand-in for Play services' GoogleCloudMessaging (play-services-gcm is not served): the token
 * scope only.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
