package co.lorbelix.acapella.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import co.lorbelix.acapella.ui.MainActivity;
import co.lorbelix.sdk.external.LorbelixSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.sns.SnsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationIntentServiceTest {

    @Test
    public void registrationCreatesTheSnsEndpointStoresItWithTheTokenAndBroadcastsCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LorbelixSDK.production("app-token", app);
        // The device already holds Cognito credentials, cached where the AWS SDK keeps them.
        String pool = "YOUR_COGNITO_IDENTITY_POOL_ID.";
        app.getSharedPreferences("com.amazonaws.android.auth", Context.MODE_PRIVATE).edit()
                .putString(pool + "identityId", "us-east-1:device").putString(pool + "accessKey", "AK")
                .putString(pool + "secretKey", "SK").putString(pool + "sessionToken", "ST")
                .putLong(pool + "expirationDate", System.currentTimeMillis() + 3600000).commit();
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("registrationComplete"));

        SnsServer sns = SnsServer.start();
        try {
            Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        } finally {
            sns.stop();
            System.clearProperty("aws.sns.endpoint");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
        String token = prefs.getString("token", "");
        assertTrue(token, token.endsWith(":GCM:Gcm defaultSenderId"));
        assertTrue(prefs.getString("endpoint", ""), prefs.getString("endpoint", "").startsWith("YOUR_SNS_PLATFORM_APPLICATION_ARN/"));
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void aReceivedMessageShowsANotificationThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent().putExtra("from", "/topics/global").putExtra("message", "New collab");
        Robolectric.buildService(ServiceGcmListener.class, message).create().startCommand(0, 1);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Acapella", shadowOf(notification).getContentTitle().toString());
        assertEquals("New collab", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("New collab", opened.getStringExtra("message"));
    }
}
