/*
 * Checks where the splash screen leads once its delay has passed. Each test builds the activity,
 * confirms nothing started right away, then advances the main looper's clock by two seconds so the
 * delayed step runs. Without a stored user the tutorial opens; with one, home opens and the user
 * id is set globally; leaving during the delay starts nothing.
 */
package android.bollylearn.com.bollylearn.activities;

import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.utils.ApplicationGlobal;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    /**
     * Returns the intent the splash screen started once its delay ran out.
     */
    private Intent startAfterSplash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Nothing may start before the delay, so a start here would mean the delay was skipped.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Runs every task posted for the next two seconds of looper time, so the splash delay must
        // be no longer than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutStoredUserOpensTutorial() {
        assertEquals(TutorialActivity.class.getName(), startAfterSplash().getComponent().getClassName());
    }

    @Test
    public void withStoredUserOpensHomeAndSetsUserId() {
        prefs().save("user_data", ASHA);
        assertEquals(HomeActivity.class.getName(), startAfterSplash().getComponent().getClassName());
        // The global id is the stored user's id 1 as a string.
        assertEquals("1", ApplicationGlobal.user_id);
    }

    @Test
    public void leavingWithinTheDelayOpensNothing() {
        // Uses a controller so the test can take the activity through pause, stop and destroy
        // before the delay ends.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().onBackPressed();
        // The activity is destroyed while its delayed step is still pending; the assertion below
        // then shows that step starts nothing afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
