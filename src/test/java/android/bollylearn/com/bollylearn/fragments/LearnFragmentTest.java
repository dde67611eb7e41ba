/*
 * Exercises the Learn section's three level pages against the local backend. openLevel starts Home
 * once per test, moves the ViewPager to a page, runs the looper and finds that page's fragment
 * among Learn's child fragments; the cast to AdvanceFragment requires each level page to be one.
 * button waits until the page's list has the expected rows, lays the list out so row views exist,
 * and returns a row's Play or Subscribe label. Tests cover the lists and their cache keys, an
 * empty level, cached rows when the backend is down, opening a lesson, and the billing path for
 * locked lessons.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Activity;
import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LearnFragmentTest extends AppTest {

    /**
     * Indexed by pager page: 0, 1 and 2 map to the three level classes.
     */
    private static final Class<?>[] LEVELS = {BeginnerFragment.class, IntermediateFragment.class, AdvanceFragment.class};
    private HomeActivity home;

    private AdvanceFragment openLevel(int page) throws Exception {
        // Home is built on the first call only, so later calls in the same test switch pages
        // inside one activity.
        if (home == null) {
            prefs().save("user_data", ASHA);
            home = Robolectric.setupActivity(HomeActivity.class);
        }
        // Learn is the section Home shows first, so the container holds it.
        Fragment learn = home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        ((ViewPager) learn.getView().findViewById(R.id.vpData)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // Matching the exact class picks the page asked for among the pages the pager currently
        // keeps as children.
        for (Fragment fragment : learn.getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == LEVELS[page]) {
                return (AdvanceFragment) fragment;
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** Waits for the backend's list and returns the row's Play or Subscribe button. */
    private TextView button(AdvanceFragment level, int row, int rows) throws Exception {
        // The list fills when the backend's answer reaches the main looper, so the row count is
        // the sign the answer arrived.
        waitFor(() -> level.recyclerView.getAdapter().getItemCount() == rows);
        // Nothing lays out views on its own here; without measure and layout no row has a view
        // holder and the lookup returns null. The 4000 px height leaves room for every row.
        level.recyclerView.measure(0, 0);
        level.recyclerView.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = level.recyclerView.findViewHolderForAdapterPosition(row);
        return (TextView) holder.itemView.findViewById(R.id.tvPlay);
    }

    @Test
    public void eachLevelListsItsLessonsWithLockedOnesToSubscribe() throws Exception {
        // Cache keys of pages 0, 1 and 2.
        String[] actions = {"beg", "inter", "advance"};
        int[] rows = {3, 2, 2};
        int[] lockedRow = {2, 1, 0};
        for (int page = 0; page < 3; page++) {
            AdvanceFragment level = openLevel(page);
            assertEquals("Subscribe", button(level, lockedRow[page], rows[page]).getText().toString());
            // The Play row is the one after the locked row, wrapping: page 0 gives (2+1)%3 = 0,
            // page 1 gives (1+1)%2 = 0, page 2 gives (0+1)%2 = 1.
            assertEquals("Play", button(level, (lockedRow[page] + 1) % rows[page], rows[page]).getText().toString());
            assertEquals(View.GONE, level.relNoData.getVisibility());
            // Each page stores the backend's list under its own key, with the same row count as on
            // screen.
            assertEquals(rows[page], prefs().getPosts(actions[page]).size());
        }
    }

    @Test
    public void emptyLevelShowsNoData() throws Exception {
        // Reads the backend's data file and removes every post whose level is 2, so the page at
        // index 1 gets an empty list.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Iterator<JsonElement> it = data.getAsJsonArray("posts").iterator(); it.hasNext(); ) {
            JsonObject post = it.next().getAsJsonObject();
            if (post.has("level") && post.get("level").getAsInt() == 2) {
                it.remove();
            }
        }
        File file = File.createTempFile("backend", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The first backend is stopped and a new one is started on the edited file; the base URL
        // is then pointed at it before any page is opened.
        backend.stop();
        backend = new BackendStub(file.getPath());
        System.setProperty("bollylearn.base_url", backend.start(0));

        AdvanceFragment level = openLevel(1);
        // An empty answer hides the list and shows the no-data view instead.
        waitFor(() -> level.recyclerView.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, level.relNoData.getVisibility());
        // Even an empty answer is cached, so "inter" holds an empty list rather than old rows.
        assertTrue(prefs().getPosts("inter").isEmpty());
    }

    @Test
    public void cachedLessonsStayWhenTheBackendCantBeReached() throws Exception {
        // A cached beginner list is written before the page opens and the backend is stopped, so
        // the only rows the page can show are the cached ones.
        prefs().save("beg", "[{\"id\":1,\"title\":\"Cached footwork\",\"status\":0}]");
        backend.stop();
        AdvanceFragment level = openLevel(0);
        // The snackbar's text view appearing in the window shows the failed call was reported.
        waitFor(() -> level.getView().getRootView().findViewById(android.support.design.R.id.snackbar_text) != null);
        // After the failure the list still holds the cached row, and the no-data view stays
        // hidden.
        assertEquals("Cached footwork", level.list.get(0).getTitle());
        assertEquals(View.GONE, level.relNoData.getVisibility());
    }

    @Test
    public void playOpensTheLessonDetail() throws Exception {
        button(openLevel(0), 0, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        assertTrue(detail instanceof LearnDetailFragment);
        assertEquals("Basic footwork", ((TextView) detail.getView().findViewById(R.id.tvTitle)).getText().toString());
        // The lesson's video URL is loaded into the detail's WebView.
        assertEquals("https://www.youtube.com/embed/lesson01", shadowOf((android.webkit.WebView) detail.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void subscribeReachesBillingWhichAnswersUnpaid() throws Exception {
        AdvanceFragment level = openLevel(0);
        // Row 2 is the locked lesson on the beginner page, so its button reads Subscribe.
        button(level, 2, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap creates the billing processor and remembers the tapped row, 2.
        assertNotNull(level.bp);
        assertEquals(2, level.position);
        // Robolectric offers no billing service, so the processor reports it unavailable in a
        // toast and the lesson stays unpaid.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-app billing service is unavailable"));
        assertFalse(level.bp.isPurchased("lesson_3"));
    }

    @Test
    public void aPurchaseResultReturnedToHomeReachesBilling() throws Exception {
        button(openLevel(0), 2, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds a purchase result with response code 0 and purchase data naming the lesson's
        // product.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"lesson_3\",\"purchaseToken\":\"token-3\"}");
        // The result goes to Home, not to the fragment; the toast showing the product id proves
        // Home passes it on to billing.
        shadowOf(home).callOnActivityResult(32459, Activity.RESULT_OK, result);
        assertEquals("lesson_3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneSubscribeTapAfterTabChangesStartsBillingOnce() throws Exception {
        // The first call only makes the beginner page load; switching to the other pages and back
        // then rebuilds or reuses it before the single tap.
        button(openLevel(0), 2, 3);
        openLevel(1);
        openLevel(2);
        button(openLevel(0), 2, 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one toast means the one tap started billing once; a count above one would mean
        // the tap was handled more than once.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
