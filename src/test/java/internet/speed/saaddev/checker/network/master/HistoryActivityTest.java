/*
 * Saves two rows before opening HistoryActivity and checks the four texts of the second list row.
 * It then presses clear and checks that the list is empty both at once and after the screen is
 * rebuilt from the database.
 */
package internet.speed.saaddev.checker.network.master;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internet.speed.saaddev.checker.network.master.utility.SQLiteHelper;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Test
    public void listsEverySavedTestAndClearsThem() {
        // MainActivity is set up first because, as runSpeedTest in SpeedTestActivityTest notes,
        // opening it creates the history table.
        SQLiteHelper helper = new SQLiteHelper(Robolectric.setupActivity(MainActivity.class));
        helper.openDB();
        helper.insertSpeedRow("01/12/2026 10:00", "93.25 Mbps", "12.50 Mbps", "Wi-Fi");
        helper.insertSpeedRow("02/12/2026 11:30", "8.10 Mbps", "950.00 Kbps", "Mobile");
        helper.closeDB();

        HistoryActivity activity = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = activity.findViewById(R.id.history_list);
        // populateItems lays out the rows so getChildAt can return them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        String[] shown = new String[4];
        int[] ids = {R.id.date_time, R.id.download_speed, R.id.upload_speed, R.id.network_type};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        // The network type view is expected to add a Type: prefix.
        assertEquals("02/12/2026 11:30 8.10 Mbps 950.00 Kbps Type: Mobile", String.join(" ", shown));

        activity.findViewById(R.id.clear_history_btn).performClick();
        assertEquals(0, list.getAdapter().getCount());
        // A fresh activity rereads the table, proving the delete reached the database and not only
        // the in-memory list.
        activity = Robolectric.setupActivity(HistoryActivity.class);
        assertEquals(0, ((ListView) activity.findViewById(R.id.history_list)).getAdapter().getCount());
    }
}
