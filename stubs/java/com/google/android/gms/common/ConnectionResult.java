package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (not served): the status codes in use.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
