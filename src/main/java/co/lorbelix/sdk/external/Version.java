/*
 * Immutable pair of the app version name and the platform label, built in LorbelixSDK.create and
 * passed to Repository, for example ("", "Android 13") when the package lookup fails.
 */
package co.lorbelix.sdk.external;

public class Version {
    private final String appVersion;
    private final String appPlatformVersion;

    public Version(String appVersion, String appPlatformVersion) {
        this.appVersion = appVersion;
        this.appPlatformVersion = appPlatformVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppPlatformVersion() {
        return appPlatformVersion;
    }
}
