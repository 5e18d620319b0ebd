/*
 * Checks connectivity through the system ConnectivityManager, and the banner code calls it before
 * it loads an ad.
 */
package adds;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AddsControl {

    /**
     * @return true when the device has a connected network
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means there is no network at all, so it counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
