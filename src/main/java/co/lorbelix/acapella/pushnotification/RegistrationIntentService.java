package co.lorbelix.acapella.pushnotification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.Session;
import co.lorbelix.sdk.server.models.loginmodel.Profile;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.Locale;

/**
 * Background registration: fetches the instance ID token, sends it to the Lorbelix session and to
 * SNS, subscribes to the topics, records the outcome under "sentTokenToServer", and broadcasts
 * "registrationComplete".
 */
public class RegistrationIntentService extends IntentService {

    private static final String className = RegistrationIntentService.class.getName();
    private static final String[] topics = {"global"};

    public RegistrationIntentService() {
        super(className);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // This is a blocking network call. It runs on the IntentService worker thread, so it
            // must stay off the main thread.
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // Upload comes before the topic subscription. If it throws, subscription is skipped
            // and the flag is stored as false.
            uploadToken(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            // Remember that the token has been sent to the server.
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Exception e) {
            // A failure in the token fetch, upload or subscription all end up here and leave
            // "sentTokenToServer" false.
            Log.d(className, "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        // The broadcast goes out on success and on failure alike, so listeners must read
        // "sentTokenToServer" for the result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void uploadToken(String token) {

        Session session = LorbelixSDK.session();
        // With no session or profile, the server patch is skipped but the SNS endpoint is still
        // created.
        if (session != null) {
            Profile profile = session.getProfile();
            if (profile != null) {
                String profileId = profile.getProfileID();

                session.patchGcmToken(profileId, token).toBlocking().first();
            }
        }

        //update endpoint in aws sns
        PackageInfo packageInfo;
        // Stays empty if the package lookup fails, which leaves "VersionName:" with nothing after
        // it.
        String appVersion = "";
        String userData;

        try {

            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int deviceType = telephonyManager.getPhoneType();
        String deviceTypeStr = "Phone";

        // A device with no phone radio is labelled "Tablet".
        if (deviceType == TelephonyManager.PHONE_TYPE_NONE) {
            deviceTypeStr = "Tablet";
        }


        String lang = Locale.getDefault().getLanguage();
        String deviceOSV = android.os.Build.VERSION.RELEASE;

        // Keeps the first three characters, e.g. "6.0.1" becomes "6.0"; "10" is unchanged.
        if (deviceOSV.length() > 3)
            deviceOSV = deviceOSV.substring(0, 3);

        // The result looks like "en,Maker(Model)-Phone,OS:6.0,US,VersionName:2.1".
        userData = lang + "," + android.os.Build.MANUFACTURER + "(" + android.os.Build.MODEL + ")-" + deviceTypeStr + ",";
        userData += "OS:" + deviceOSV + ",";
        userData += this.getResources().getConfiguration().locale.getCountry() + ",";
        userData += "VersionName:" + appVersion;

        //declare request parameters
        CreatePlatformEndpointRequest platformEndpoint = new CreatePlatformEndpointRequest();
        platformEndpoint.setCustomUserData(userData);
        platformEndpoint.setToken(token);
        platformEndpoint.setPlatformApplicationArn("YOUR_SNS_PLATFORM_APPLICATION_ARN");

        //create sns object
        CognitoCachingCredentialsProvider cognitoProvider = new CognitoCachingCredentialsProvider(
                this,
                "YOUR_COGNITO_IDENTITY_POOL_ID", // Identity Pool ID
                Regions.US_EAST_1 // Region
        );
        AmazonSNSClient sns = new AmazonSNSClient(cognitoProvider);
        // The "aws.sns.endpoint" setting points the client at another SNS host, such as a local one,
        // which takes plain local credentials in place of Cognito's.
        if (System.getProperty("aws.sns.endpoint") != null) {
            sns = new AmazonSNSClient(new BasicAWSCredentials("local", "local"));
            sns.setEndpoint(System.getProperty("aws.sns.endpoint"));
        }


        //execute createPlatformEndpoint request
        CreatePlatformEndpointResult createEndpointResult =
                sns.createPlatformEndpoint(platformEndpoint);
        String endpoint = createEndpointResult.toString();

    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the topics array.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : topics) {
            // Topic names get the "/topics/" prefix, e.g. "global" becomes "/topics/global".
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }


}
