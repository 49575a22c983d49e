/*
 * Robolectric tests that drive SecurityTestActivity's timed checks by advancing the main looper
 * clock. They check that rows are marked in order with the speed test opening at the end, that a
 * lost network stops the checks with the dialog, that stopping the screen pauses them, and that
 * Back is refused.
 */
package internet.speed.saaddev.checker.network.master;

import static internet.speed.saaddev.checker.network.master.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SecurityTestActivityTest {

    static void tick(int times) {
        // Each tick advances the paused main looper clock by 80 ms and runs every message due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80L * times));
    }

    @Test
    public void ticksMarkEveryRowDoneThenOpenTheSpeedTest() {
        SecurityTestActivity activity = Robolectric.setupActivity(SecurityTestActivity.class);
        // 30 ticks are 2.4 s: rows up to good2 are marked, good3 is not yet.
        tick(30);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.good2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.good3).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 112 more make 142 ticks, 11.36 s in all, enough for the fifth row and the hand-over.
        tick(112);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.good5).getVisibility());
        assertEquals(SpeedTestActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lostNetworkStopsTheTicksWithTheDialog() {
        SecurityTestActivity activity = Robolectric.setupActivity(SecurityTestActivity.class);
        // The network drops after setup, so the loss is seen while ticking; good1 still GONE shows
        // no row got marked.
        MainActivityTest.setNetwork(-1);
        tick(200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.findViewById(R.id.good1).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One tick lets posted work from the click run before isFinishing is read.
        tick(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenHoldsTheTicksUntilItComesBack() {
        ActivityController<SecurityTestActivity> controller =
                Robolectric.buildActivity(SecurityTestActivity.class).setup();
        controller.pause().stop();
        // 200 ticks, 16 s, while stopped start nothing; after restart and resume, another 16 s
        // reach the speed test.
        tick(200);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.restart().resume();
        tick(200);
        assertEquals(SpeedTestActivity.class.getName(), started(controller.get()));
    }

    @Test
    public void backIsRefused() {
        SecurityTestActivity activity = Robolectric.setupActivity(SecurityTestActivity.class);
        activity.onBackPressed();
        assertEquals("You can not go back at this stage.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
