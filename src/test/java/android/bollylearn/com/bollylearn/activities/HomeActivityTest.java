/*
 * Drives HomeActivity in Robolectric with a user already in the store, so it opens signed in and
 * shows the Learn section. The tap helper clicks a navigation entry, runs the main looper so the
 * fragment transaction commits, and returns whatever fragment then sits in flContainer. The tests
 * check section switching, back navigation, state kept over recreation and logout; assertLogsOut
 * is public and static so MoreFragmentTest can run the same logout check from its own entry.
 */
package android.bollylearn.com.bollylearn.activities;

import android.app.AlertDialog;
import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.fragments.ImproveFragment;
import android.bollylearn.com.bollylearn.fragments.LearnFragment;
import android.bollylearn.com.bollylearn.fragments.MoreFragment;
import android.bollylearn.com.bollylearn.fragments.WatchFragment;
import android.bollylearn.com.bollylearn.fragments.WelcomeFragment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    /**
     * Kept so a test can recreate the same activity; home must be reread from it after each
     * recreate.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() {
        // Saved before setup() so the user is already stored when the activity is created and
        // fills its drawer.
        prefs().save("user_data", ASHA);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private Fragment tap(int entry) {
        home.findViewById(entry).performClick();
        // The click only schedules the transaction; without idling the main looper the container
        // would still hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void drawerShowsTheStoredUser() {
        home.openDrawer();
        assertEquals("Asha Rao", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void entriesSwitchTheSectionAndARepeatTapStartsNoTransaction() {
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof LearnFragment);
        assertTrue(tap(R.id.lWatch) instanceof WatchFragment);
        // A second tap on the section already shown must leave the back stack count unchanged,
        // which shows no new transaction was queued.
        int transactions = home.getSupportFragmentManager().getBackStackEntryCount();
        assertTrue(tap(R.id.lWatch) instanceof WatchFragment);
        assertEquals(transactions, home.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(tap(R.id.lImprove) instanceof ImproveFragment);
        assertTrue(tap(R.id.lMore) instanceof MoreFragment);
        assertTrue(tap(R.id.lLearn) instanceof LearnFragment);
    }

    @Test
    public void backReturnsToTheSectionBeforeWhoseEntryWorksAgainAndLeavesFromTheFirst() {
        // Trace: Learn is first, Improve is added, back returns to Learn without finishing the
        // activity.
        tap(R.id.lImprove);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof LearnFragment);
        assertTrue(tap(R.id.lImprove) instanceof ImproveFragment);
        // With Improve shown again, the first back returns to Learn and the second finishes the
        // activity, leaving Learn in the container.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof LearnFragment);
    }

    @Test
    public void recreationKeepsTheShownSectionAndItsFlag() {
        tap(R.id.lWatch);
        // Recreation destroys and rebuilds the activity as on a configuration change.
        home = controller.recreate().get();
        // Exactly one fragment means the restored section was not joined by a second one added on
        // the new creation.
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
        int transactions = home.getSupportFragmentManager().getBackStackEntryCount();
        // Tapping Watch again must still add no transaction, so the rebuilt activity still knows
        // Watch is the section shown.
        assertTrue(tap(R.id.lWatch) instanceof WatchFragment);
        assertEquals(transactions, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logoutClearsPrefsAndShowsTheLoginScreen() {
        tap(R.id.lWatch);
        assertLogsOut(home, R.id.lLogout);
    }

    /** Taps the entry, confirms, and checks that the store is empty and the login screen shows. */
    public static void assertLogsOut(HomeActivity home, int entry) {
        home.findViewById(entry).performClick();
        // Logout asks for confirmation first; the latest dialog is the one the entry just opened,
        // and its positive button confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks the whole "Prefs" file, not only "user_data", so every cached list must be gone
        // after logout.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0).getAll().isEmpty());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof WelcomeFragment);
        // One back press must finish the activity, so no signed-in section is left behind the
        // welcome screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
