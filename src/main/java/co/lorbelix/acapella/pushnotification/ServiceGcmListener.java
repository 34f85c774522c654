package co.lorbelix.acapella.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.MainActivity;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * Receives GCM messages, whether sent directly or through a topic, and shows each one as a
 * notification.
 */
public class ServiceGcmListener extends GcmListenerService {

    /**
     * Called when message is received.
     *
     * @param from   SenderID of the sender.
     * @param bundle Data bundle containing message data as key/value pairs.
     *               For Set of keys use bundle.keySet().
     */

    @Override
    public void onMessageReceived(String from, Bundle bundle) {


        // Null when the payload has no "message" key; the null is passed to the notification
        // unchanged.
        String message = bundle.getString("message");
        Log.d("MyGcmListenerService", "From: " + from);
        Log.d("MyGcmListenerService", "Message: " + message);

        // Both branches are empty, so topic and direct messages are handled the same way.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        showNotification(message);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void showNotification(String message) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", message);
        // FLAG_ONE_SHOT makes the pending intent usable once; tapping opens MainActivity with the
        // message as an extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_acapella)
                .setContentTitle("Acapella")
                .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message)
                )
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentText(message)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 means each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
