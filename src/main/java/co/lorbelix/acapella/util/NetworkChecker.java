/*
 * Reports whether the device has a connected network, checking Wi-Fi first and then mobile. Both
 * checks read ConnectivityManager. On API 23 and later they go through Network objects; on older
 * versions they ask for a network of a fixed type. Any exception is logged and gives false.
 */
package co.lorbelix.acapella.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * The mobile check runs only when the Wi-Fi check returns false.
     */
    public boolean isOnline() {
        return isWifiConnected(context) ||
                isMobileConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        boolean active = false;

        try {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // From API 23 the loop accepts the first connected network of any type, so a
            // mobile-only connection also makes this return true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network[] networks = connManager.getAllNetworks();
                for(Network network : networks) {
                    NetworkInfo networkInfo = connManager.getNetworkInfo(network);
                    if(networkInfo.isConnected()) {
                        active = true;
                        break;
                    }
                }
            } else {
                // Before API 23 only the Wi-Fi network's state is read. On a device without Wi-Fi,
                // getNetworkInfo returns null and the call ends in the catch, giving false.
                NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifi.isConnected()) {
                    active = true;
                }
            }
        } catch(Exception e) {
            Log.e("", e.getMessage());
        }
        return active;
    }

    public static boolean isMobileConnected(Context context) {
        boolean active = false;

        try {
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Below API 23 the state of the mobile-type network is the result.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                active = mobile.isConnected();
            } else {
                // only the first known network is checked
                Network[] networks = connManager.getAllNetworks();
                if(networks.length > 0) {
                    NetworkInfo networkInfo = connManager.getNetworkInfo(networks[0]);
                    active = networkInfo.isConnected();
                }
            }
        } catch(Exception e) {
            Log.e("", e.getMessage());
        }
        return active;
    }
}
