package co.lorbelix.acapella.pushnotification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ServiceInstanceIDListener extends InstanceIDListenerService {
    private static final String className = ServiceInstanceIDListener.class.getName();

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Hands the refresh to RegistrationIntentService, which fetches the new token and uploads
        // it again.
        startService(intent);
    }


}
