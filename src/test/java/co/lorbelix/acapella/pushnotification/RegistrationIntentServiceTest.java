/*
 * Drives push handling under Robolectric. The first test signs up a fresh profile, opens the main
 * screen, runs the registration service that screen started, then checks the SNS replacement, the
 * preferences, the broadcast and the stored profile. The second test feeds a message to the GCM
 * listener and inspects the notification it posts.
 */
package co.lorbelix.acapella.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.MainActivity;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.loginmodel.Profile;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.sns.SnsServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void theMainScreenRegistersAFreshInstallWithSnsAndTheSignedInProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A random address gives each run a new account; the session stays signed in until the
        // finally block logs out.
        Profile me = LorbelixSDK.session().register("alto" + UUID.randomUUID() + "@example.com", "secret", "alto").toBlocking().first();
        final List<Intent> broadcasts = new ArrayList<>();
        // Collects every local broadcast of the completion action so that their count can be
        // checked afterwards.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("registrationComplete"));

        SnsServer sns = SnsServer.start();
        String token;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(app).getNextStartedService();
            // Other services may be started first, so the queue is drained until the registration
            // service's intent turns up.
            while (!started.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                started = shadowOf(app).getNextStartedService();
            }
            // handleIntent runs the service's work on this thread, so all it writes is in place
            // for the next line.
            Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
            // Asks for the token again with the same sender and scope, giving the value to look
            // for on the SNS replacement and in the profile.
            token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            assertNotNull(sns.endpoint("YOUR_SNS_PLATFORM_APPLICATION_ARN", token));
        } finally {
            sns.stop();
            // Cleared together with the server's stop so the endpoint setting does not outlive
            // this test.
            System.clearProperty("aws.sns.endpoint");
            LorbelixSDK.session().logout();
        }

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        assertEquals(1, broadcasts.size());
        // Reads the profile straight from the API host, bypassing the SDK; its snsEndpoint must
        // equal the token.
        HttpURLConnection profile = (HttpURLConnection) new URL(System.getProperty("host.api.lorbelix.co") + "/profiles/" + me.getProfileID()).openConnection();
        profile.setRequestProperty("Authorization", "x-token app-token");
        try (InputStreamReader in = new InputStreamReader(profile.getInputStream(), StandardCharsets.UTF_8)) {
            assertEquals(token, JsonParser.parseReader(in).getAsJsonObject().get("snsEndpoint").getAsString());
        }
    }

    @Test
    public void aReceivedMessageShowsANotificationThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent().putExtra("from", "/topics/global").putExtra("message", "New collab");
        // startCommand(0, 1) delivers the message as a started-service intent with flags 0 and
        // start id 1.
        Robolectric.buildService(ServiceGcmListener.class, message).create().startCommand(0, 1);

        // The tapped notification must reopen MainActivity with the message still in its extras.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Acapella", shadowOf(notification).getContentTitle().toString());
        assertEquals("New collab", shadowOf(notification).getContentText().toString());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("New collab", opened.getStringExtra("message"));
    }
}
