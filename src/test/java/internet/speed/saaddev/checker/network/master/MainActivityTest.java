/*
 * Robolectric tests for the home screen: how each connectivity state is shown, first-run and
 * saved-speed display, the check button with and without network, the history link and the quit
 * dialog. Its static helpers setNetwork, text and started are reused by the other activity tests.
 * Network state is set on the application's shadow ConnectivityManager, so it applies to
 * activities created after the call and also to later checks made by ones already running.
 */
package internet.speed.saaddev.checker.network.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;
import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // -1: no network, else a ConnectivityManager type
    static void setNetwork(int type) {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network means no connection; otherwise this is a connected, available
        // NetworkInfo of the given type with subtype 0.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type == -1 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent from the shadow's queue, so each call consumes one; with none it gets
     * null and fails, which is why tests expecting nothing call getNextStartedActivity directly.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static int icon(MainActivity activity) {
        // Returns the resource id the ImageView's drawable was created from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.centerWifiImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsEachNetworkState() {
        setNetwork(-1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.network_info_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_textview).getVisibility());
        assertEquals(R.drawable.no_wifi_icon, icon(activity));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_info_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_network_textview).getVisibility());
        assertEquals(R.drawable.wifi_icon, icon(activity));
        // No SSID is set in the test environment, so the Wi-Fi label is expected to read <unknown
        // ssid>.
        assertEquals("<unknown ssid>", text(activity, R.id.network_type));
        // The prefix must match the screen text exactly, spelling included.
        assertTrue(text(activity, R.id.ip_address).startsWith("IP Addrress = "));

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        // Operator name and network type are set before the next activity is built; with LTE,
        // Utils.getNetworkClass gives 4G, hence Carrier 4G.
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Carrier 4G", text(activity, R.id.network_type));
        assertEquals(R.drawable.data_connection_icon, icon(activity));
    }

    @Test
    public void firstRunCreatesTheTableThenSavedSpeedsShow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(((RippleBackground) activity.findViewById(R.id.content)).isRippleAnimationRunning());
        // -- is what the speed texts show when no speeds have been saved.
        assertEquals("--", text(activity, R.id.download_speed));
        SQLiteHelper helper = new SQLiteHelper(activity);
        helper.openDB();
        helper.insertSpeedRow("01/12/2026 10:00", "93.25 Mbps", "12.50 Mbps", "Wi-Fi");
        // A single row after one insert shows the table was created when the activity first ran.
        assertEquals(1, helper.getSpeedRows().size());
        helper.closeDB();

        // setSpeedData takes upload first, then download.
        new SharedPrefs(activity).setSpeedData("12.50 Mbps", "93.25 Mbps");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("93.25 Mbps", text(activity, R.id.download_speed));
        assertEquals("12.50 Mbps", text(activity, R.id.upload_speed));
    }

    @Test
    public void checkToastsWithoutNetworkElseOpensTheCheck() {
        setNetwork(-1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.check_btn).performClick();
        // Without network the button shows a toast, not the dialog, and starts nothing.
        assertEquals("No Network Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The same activity is clicked again, so the network is checked at click time, not only at
        // creation.
        activity.findViewById(R.id.check_btn).performClick();
        assertEquals(SecurityTestActivity.class.getName(), started(activity));
    }

    @Test
    public void historyOpensHistoryActivity() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.history_layout).performClick();
        assertEquals(HistoryActivity.class.getName(), started(activity));
    }

    @Test
    public void backAsksToQuitAndNoStays() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quit), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the posted dismissal before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog and leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
