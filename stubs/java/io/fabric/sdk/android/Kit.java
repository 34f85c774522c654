package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (crash reporting is not served): the type of what Fabric.with starts.
 */
public abstract class Kit {
}
