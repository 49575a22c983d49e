/*
 * Robolectric tests for the speed test: a full run against a local server process, failure without
 * network or without a server, and formatSpeed in each unit. runSpeedTest and rows are shared
 * helpers. The task runs on its own thread, so the helper polls while idling the main looper to
 * let its callbacks run.
 */
package internet.speed.saaddev.checker.network.master;

import static internet.speed.saaddev.checker.network.master.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;
import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    // opens the home screen (which creates the history table), then runs the speed test to its end
    static SpeedTestActivity runSpeedTest() throws InterruptedException {
        Robolectric.setupActivity(MainActivity.class);
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        // Polls every 20 ms for up to 30 s of sleeping; each idle runs the posted progress and
        // result callbacks.
        for (int waited = 0; waited < 30000 && activity.task.getStatus() != AsyncTask.Status.FINISHED; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static ArrayList<SpeedModelClass> rows(SpeedTestActivity activity) {
        SQLiteHelper helper = new SQLiteHelper(activity);
        helper.openDB();
        ArrayList<SpeedModelClass> rows = helper.getSpeedRows();
        helper.closeDB();
        return rows;
    }

    @Test
    public void measuresSavesAndOpensTheResultAgainstTheServer() throws Exception {
        // the README's command for the server stand-in
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/SpeedTestServer.java", "8089").redirectErrorStream(true).start();
        try {
            // Reading the server's first output line blocks until the process has started and
            // printed it.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // Two runs show that each test adds a row: run n expects n rows, the last one matching
            // the saved speeds.
            for (int run = 1; run <= 2; run++) {
                SpeedTestActivity activity = runSpeedTest();
                assertEquals(SpeedResultActivity.class.getName(), started(activity));
                assertTrue(activity.isFinishing());
                SharedPrefs prefs = new SharedPrefs(activity);
                // For example 93.25 Mbps: one to three digits, two decimals and a K, M or G unit.
                assertTrue(prefs.getDownloadSpeed(), prefs.getDownloadSpeed().matches("\\d{1,3}\\.\\d\\d [KMG]bps"));
                assertTrue(prefs.getUploadSpeed(), prefs.getUploadSpeed().matches("\\d{1,3}\\.\\d\\d [KMG]bps"));
                ArrayList<SpeedModelClass> rows = rows(activity);
                assertEquals(run, rows.size());
                SpeedModelClass row = rows.get(run - 1);
                // No network is set here, so the expected Mobile label relies on the test
                // environment's default active network being of mobile type.
                assertEquals(prefs.getDownloadSpeed() + prefs.getUploadSpeed() + "Mobile",
                        row.getDownloadSpeed() + row.getUploadSpeed() + row.getNetworkType());
                assertTrue(row.getDate().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
            }
        } finally {
            server.destroy();
            // waitFor after destroy makes sure the process is gone before the next test.
            server.waitFor();
        }
    }

    @Test
    public void noNetworkOrNoServerSavesNothing() throws Exception {
        MainActivityTest.setNetwork(-1);
        SpeedTestActivity activity = Robolectric.setupActivity(SpeedTestActivity.class);
        // No network means the task is never created and the no-network dialog shows at once.
        assertNull(activity.task);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowAlertDialog.getLatestDialog().dismiss();

        MainActivityTest.setNetwork(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is connected but no server is started in this test, so the transfer fails: a
        // dialog, no result screen, no saved prefs and no rows.
        activity = runSpeedTest();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new SharedPrefs(activity).getDownloadSpeed());
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void speedsFitTheHistoryColumnsInEveryUnit() {
        assertEquals("950.00 Kbps", SpeedTestActivity.formatSpeed(118_750, 1_000_000_000L));
        assertEquals("93.25 Mbps", SpeedTestActivity.formatSpeed(11_656_250, 1_000_000_000L));
        // 1.5e9 bytes in one second are 12,000 Mbps, shown as 12.00 Gbps.
        assertEquals("12.00 Gbps", SpeedTestActivity.formatSpeed(1_500_000_000L, 1_000_000_000L));
    }
}
