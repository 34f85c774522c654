/*
 * Process-wide entry point that builds one Session on the first call to production or staging and
 * hands it out through the static session(). create wires a Gson with date and boolean adapters,
 * loads PreferencesShared, opens a private SharedPreferences file for CacheImpl tagged with the
 * environment name, reads the app version from PackageManager, then builds Repository, Session and
 * the singleton in that order. session() reads the singleton directly, so production or staging
 * must run before it. The other static setters and getters hold app-level settings with no checks;
 * each is null until set.
 */
package co.lorbelix.sdk.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import co.lorbelix.sdk.core.CacheImpl;
import co.lorbelix.sdk.repository.Repository;
import co.lorbelix.sdk.util.BooleanTypeAdapter;
import co.lorbelix.sdk.util.PreferencesShared;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

public class LorbelixSDK {
    /**
     * Name of the SharedPreferences file behind the cache; both environments open the same file,
     * and CacheImpl is told which environment it serves.
     */
    private static final String PREFS_NAME = "lorbelix.co.sdk.cache";
    private static String appGalleryDir;
    private static String appDirectoryForDownloadingVideos;
    private static String applicationId;
    /**
     * Rewritten by every production or staging call, even when the existing instance is returned,
     * so it can differ from the token the Repository was built with.
     */
    private static String appAuthorizationToken;
    private static Class<?> appRootClass;

    // static reference to the singleton SDK

    private static LorbelixSDK sharedInstance;

    // Properties

    private Session session;

    // Initialization

    private LorbelixSDK(Session session) {
        this.session = session;
    }

    // Session access

    public static Session session() { return sharedInstance.session; }

    // API

    public static LorbelixSDK production(String athorizationToken, Context ctx) {
        // The host can be overridden through the system property host.api.lorbelix.co; otherwise
        // the default production URL is used.
        return LorbelixSDK.create(athorizationToken, System.getProperty("host.api.lorbelix.co", "https://api.lorbelix.co"), ctx, "PRODUCTION");
    }

    /**
     * Same as production, but reads host.staging-api.lorbelix.co and labels the cache with
     * "STAGING".
     */
    public static LorbelixSDK staging(String athorizationToken, Context ctx) {
        return LorbelixSDK.create(athorizationToken, System.getProperty("host.staging-api.lorbelix.co", "https://staging-api.lorbelix.co"), ctx, "STAGING");
    }

    /**
     * Stored as given with no validation; getGalleryDir returns null until this is called.
     */
    public static void setGalleryDir(String directory){
        appGalleryDir=directory;
    }
    public static String getGalleryDir(){
        return appGalleryDir;
    }
    public static void setDownloaderDir(String directory){
        appDirectoryForDownloadingVideos=directory;
    }
    public static String getDownloaderDir(){
        return appDirectoryForDownloadingVideos;
    }
    public static void setApplicationId(String applicationID){
        applicationId=applicationID;
    }
    public static String getApplicationId(){
        return applicationId;
    }

    public static String getAppAuthorizationToken(){
        return appAuthorizationToken;
    }
    public static void setAppRootClass(Class<?> classOfRootActivity){
        appRootClass=classOfRootActivity;
    }
    public static Class<?> getAppRootClass(){
        return appRootClass;
    }


    /**
     * The token is recorded before the singleton check, so later calls only replace the static
     * token; the first instance, with its base URL, cache environment and Repository, is returned
     * unchanged.
     */
    private static LorbelixSDK create(String authorizationToken, String baseUrl, Context context, String enviroment) {
        appAuthorizationToken = authorizationToken;
        if (sharedInstance != null) {
            return sharedInstance;
        }

        // This one Gson instance serializes the cache and is also passed to Repository.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
                .create();

        // Loaded before the cache and Session are built, so its stored values are available once
        // the SDK exists.
        PreferencesShared.getInstance().load(context);
        SharedPreferences cacheSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        CacheImpl cache = new CacheImpl(cacheSharedPreferences, gson, enviroment);

        PackageManager manager = context.getPackageManager();
        // Stays empty if the package lookup fails, because the exception is only printed and
        // creation continues.
        String appVersion = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, Build.VERSION.RELEASE "13" gives "Android 13".
        String platfromVersion = "Android " + Build.VERSION.RELEASE;
        Version version = new Version(appVersion, platfromVersion);

        Repository repository = new Repository(
                authorizationToken, baseUrl,
                cache, version, gson, context);
        // The Session constructor restores any cached profile and access token, so a previous
        // login carries over.
        Session session = new Session(repository);
        sharedInstance = new LorbelixSDK(session);
        return sharedInstance;
    }
}
