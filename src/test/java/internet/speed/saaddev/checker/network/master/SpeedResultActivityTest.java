/*
 * Checks that saved speeds show on the result screen and that each control leads on. Previous
 * results opens history, share opens a chooser, home finishes the screen, and test again opens
 * SecurityTestActivity while finishing.
 */
package internet.speed.saaddev.checker.network.master;

import static internet.speed.saaddev.checker.network.master.MainActivityTest.started;
import static internet.speed.saaddev.checker.network.master.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import internet.speed.saaddev.checker.network.master.utility.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class SpeedResultActivityTest {

    @Test
    public void showsTheSavedSpeedsAndEachButtonLeadsOn() {
        // Saved on the application context, upload first, before the screen reads them.
        new SharedPrefs(RuntimeEnvironment.getApplication()).setSpeedData("12.50 Mbps", "93.25 Mbps");
        SpeedResultActivity activity = Robolectric.setupActivity(SpeedResultActivity.class);
        assertEquals("93.25 Mbps", text(activity, R.id.download_speed));
        assertEquals("12.50 Mbps", text(activity, R.id.upload_speed));

        activity.findViewById(R.id.previous_result_btn).performClick();
        assertEquals(HistoryActivity.class.getName(), started(activity));

        activity.findViewById(R.id.share_btn).performClick();
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the app name, a newline and the store link built from the package
        // name.
        assertEquals("Internet Speed Checker\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        // A new activity is needed because the home item finished the first.
        activity = Robolectric.setupActivity(SpeedResultActivity.class);
        activity.findViewById(R.id.test_again_btn).performClick();
        assertEquals(SecurityTestActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }
}
