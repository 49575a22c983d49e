/*
 * Static helpers read connection state from ConnectivityManager, addresses from the Java network
 * interfaces and the mobile generation from TelephonyManager, and build the blocking no-network
 * dialog; none keeps state between calls. SpeedTestActivity uses checkType and
 * showNoNetworkDialog. The two address readers swallow every exception and return an empty string
 * instead.
 */
package internet.speed.saaddev.checker.network.master.utility;

import static android.telephony.TelephonyManager.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

//network helpers shared by the screens
public class Utils {

    //-1 with no connected network, else its type: TYPE_MOBILE (0), TYPE_WIFI (1) or another
    public static int checkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which the null check
        // covers before isConnected is called.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    //hardware address of the named interface as "AA:BB:..", or "" when it has none
    public static String getMACAddress(String interfaceName) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The hardware address can be null, for example on loopback, and such interfaces
                // are skipped even if the name matches.
                byte[] mac = networkInterface.getHardwareAddress();
                // Names compare case-insensitively; the first interface that matches and has an
                // address wins.
                if (!networkInterface.getName().equalsIgnoreCase(interfaceName) || mac == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints a byte unsigned in two uppercase hex digits, so -1 becomes FF
                    // and 10 becomes 0A, each followed by a colon.
                    builder.append(String.format("%02X:", b));
                }
                // Drops the trailing colon; an empty address array gives an empty string.
                return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //first non-loopback IPv4 or IPv6 address of this device, or "" when it has none
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // With useIPv4 true only Inet4Address values pass, with false only non-IPv4
                    // ones do; loopback is skipped either way, and the first address that passes
                    // is returned.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // drop the IPv6 zone suffix, such as %wlan0
                    int zone = host.indexOf('%');
                    // For example fe80::1%wlan0 becomes fe80::1.
                    return zone < 0 ? host : host.substring(0, zone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //generation of the mobile network, from the telephony network type
    public static String getNetworkClass(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (manager.getNetworkType()) {
            case NETWORK_TYPE_GPRS: case NETWORK_TYPE_EDGE: case NETWORK_TYPE_CDMA: case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN: case NETWORK_TYPE_GSM:
                return "2G";
            case NETWORK_TYPE_UMTS: case NETWORK_TYPE_EVDO_0: case NETWORK_TYPE_EVDO_A: case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA: case NETWORK_TYPE_HSPA: case NETWORK_TYPE_EVDO_B: case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP: case NETWORK_TYPE_TD_SCDMA:
                return "3G";
            // IWLAN is counted as 4G here.
            case NETWORK_TYPE_LTE: case NETWORK_TYPE_IWLAN:
                return "4G";
            case NETWORK_TYPE_NR:
                return "5G";
            // Covers NETWORK_TYPE_UNKNOWN and any type not listed above.
            default:
                return "Unknown";
        }
    }

    //tells that the network is gone; leaving the dialog leaves the screen
    public static void showNoNetworkDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("No Network Available");
        builder.setMessage("Check your connection and try again.");
        // Not cancelable, so Back or an outside touch cannot dismiss it; only OK closes it, and
        // that finishes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
        builder.create().show();
    }
}
