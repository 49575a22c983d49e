/*
 * Robolectric test that Utils.getNetworkClass follows the shadow TelephonyManager's network type,
 * with one case from each branch except 4G.
 */
package internet.speed.saaddev.checker.network.master.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkClassFollowsTheTelephonyNetworkType() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_NR, TelephonyManager.NETWORK_TYPE_UNKNOWN};
        // Paired by index with types: EDGE gives 2G, HSPAP 3G, NR 5G, and UNKNOWN falls to the
        // default.
        String[] classes = {"2G", "3G", "5G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            // The same shadow manager is changed each round before the call reads it.
            shadowOf(manager).setNetworkType(types[i]);
            assertEquals(classes[i], Utils.getNetworkClass(context));
        }
    }
}
