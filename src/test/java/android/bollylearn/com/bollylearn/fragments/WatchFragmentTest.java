/*
 * Opens the Watch feed of a signed-in Home and waits for its first page of five posts before each
 * test. openDetail lays the list out and taps a row with a down and an up touch event, then
 * returns the detail fragment shown. pull imitates a pull at the bottom by setting the spinner and
 * calling the layout's listener, then waits until the fragment stops the spinner, which happens
 * when the answer is handled. Tests cover paging and its cache, a failed page, the detail's
 * contents, likes, comments, HTTP errors, sharing and the Learn button.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WatchFragmentTest extends AppTest {

    private HomeActivity home;
    private WatchFragment watch;

    @Before
    public void openWatch() throws Exception {
        prefs().save("user_data", ASHA);
        home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.lWatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        watch = (WatchFragment) current();
        // Five rows means page one of the feed has arrived.
        waitFor(() -> watch.mAdapter.getItemCount() == 5);
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    private WatchDetailFragment openDetail(int row) {
        watch.recyclerView.measure(0, 0);
        // Without this layout no row has a view holder; 8000 px is tall enough for all five rows.
        watch.recyclerView.layout(0, 0, 480, 8000);
        View rowView = watch.recyclerView.findViewHolderForAdapterPosition(row).itemView;
        // The touch point is 10 px inside the row's top-left corner, so it lands on the row
        // itself.
        float x = rowView.getLeft() + 10, y = rowView.getTop() + 10;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a single tap.
        watch.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        watch.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (WatchDetailFragment) current();
    }

    /** Pulls at the bottom, as the layout does with its spinner showing, and waits for the answer. */
    private void pull() throws Exception {
        SwipyRefreshLayout layout = (SwipyRefreshLayout) watch.getView().findViewById(R.id.swipeToRefesh);
        // The layout shows its spinner before calling the listener, so the fragment's code sees
        // the same state as after a real pull.
        layout.setRefreshing(true);
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The spinner is turned off when the fragment has handled the answer, success or failure.
        waitFor(() -> !layout.isRefreshing());
    }

    @Test
    public void feedShowsPageOneAndAPullAtTheBottomAppendsPageTwo() throws Exception {
        // Page one starts at Performance 1 and is cached whole under "all_posts".
        assertEquals("Performance 1", watch.list.get(0).getTitle());
        assertEquals(5, prefs().getPosts("all_posts").size());
        pull();
        // Page two is appended, not swapped in: 5 + 5 = 10 rows, with Performance 6 at index 5.
        assertEquals(10, watch.mAdapter.getItemCount());
        assertEquals("Performance 6", watch.list.get(5).getTitle());
    }

    @Test
    public void aFailedPullIsAskedForAgainAndPageOneReplacesTheCache() throws Exception {
        // The first pull hits a server that answers 500, so page two fails to load.
        serveErrors(true);
        pull();
        serveErrors(false);
        // After the error the next pull still asks for page two, shown by Performance 6 at index
        // 5; a skipped page would put Performance 11 there.
        pull();
        assertEquals("Performance 6", watch.list.get(5).getTitle());
        // Leaving Watch and coming back builds a new feed that loads page one again.
        home.findViewById(R.id.lLearn).performClick();
        home.findViewById(R.id.lWatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        watch = (WatchFragment) current();
        waitFor(() -> watch.isFirst);
        // The new feed and the cache hold only page one's five posts, so the ten loaded before
        // were replaced, not kept.
        assertEquals(5, watch.mAdapter.getItemCount());
        assertEquals(5, prefs().getPosts("all_posts").size());
    }

    @Test
    public void tapOpensThatPostsDetailWithItsCommentCount() {
        // The count wording by number of comments: 2 gives "2 Comments", 1 gives "1 Comment", 0
        // gives "No Comments".
        String[] wording = {"2 Comments", "1 Comment", "No Comments"};
        for (int row = 0; row < 3; row++) {
            WatchDetailFragment detail = openDetail(row);
            assertEquals("Performance " + (row + 1), detail.tvTitle.getText().toString());
            assertEquals(wording[row], detail.tvCommentCount.getText().toString());
            // Row 0 has two comments, row 1 one and row 2 none, matching the wording above.
            assertEquals(row == 0 ? 2 : row == 1 ? 1 : 0, detail.mAdapter.getItemCount());
            assertEquals("https://www.youtube.com/embed/watch0" + (row + 1), shadowOf(detail.webView).getLastLoadedUrl());
            // Back returns to the feed so the next row can be tapped.
            detail.ivBack.performClick();
        }
        // The post's video URL is swapped through reflection, as it has no setter, to the short
        // youtu.be form; opening the detail must still work with it.
        ReflectionHelpers.setField(watch.list.get(0), "videoUrl", "https://youtu.be/watch01");
        assertEquals("Performance 1", openDetail(0).tvTitle.getText().toString());
    }

    /**
     * Taps the heart, waits for the shown count, then checks the stored user's like total and
     * which heart drawable is shown.
     */
    private void assertLike(WatchDetailFragment detail, String count, int total, int heart) throws Exception {
        detail.ivLike.performClick();
        waitFor(() -> detail.tvLike.getText().toString().equals(count));
        assertEquals(total, (int) prefs().getObject("user_data", UserDetail.class).getTotalPostLike());
        assertEquals(heart, shadowOf(detail.ivLike.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unlikeThenLikeFollowTheBackend() throws Exception {
        WatchDetailFragment detail = openDetail(0);
        // Post 1 starts liked by this user with 2 likes, so the filled heart shows.
        assertEquals("2", detail.tvLike.getText().toString());
        assertEquals(R.drawable.heart_filled_, shadowOf(detail.ivLike.getDrawable()).getCreatedFromResId());
        // Unlike: count 2 to 1, stored total 2 to 1, empty heart; liking again brings both back to
        // 2 and refills the heart.
        assertLike(detail, "1", 1, R.drawable.heart_unfilled_);
        assertLike(detail, "2", 2, R.drawable.heart_filled_);
    }

    @Test
    public void commentIsAppendedAndCachedAndABlankOneIsNotSent() throws Exception {
        WatchDetailFragment detail = openDetail(1);
        // A comment of only spaces is not sent and the field keeps its text.
        detail.edComment.setText("   ");
        detail.btnSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("   ", detail.edComment.getText().toString());
        // Surrounding spaces are trimmed: " Nice moves " is stored as "Nice moves".
        detail.edComment.setText(" Nice moves ");
        detail.btnSend.performClick();
        // Post 2 had one comment, so the new one makes two and the field is cleared.
        waitFor(() -> detail.mAdapter.getItemCount() == 2);
        assertEquals("2 Comments", detail.tvCommentCount.getText().toString());
        assertEquals("", detail.edComment.getText().toString());
        // The new comment is written into the cached feed at its post, with the stored user's full
        // name as author.
        assertEquals("Nice moves", prefs().getPosts("all_posts").get(1).getComments().get(1).getContent());
        assertEquals("Asha Rao", prefs().getPosts("all_posts").get(1).getComments().get(1).getUserName());
    }

    @Test
    public void aPostWithoutACommentListTakesTheFirstComment() throws Exception {
        // A post with no comment list must still take a comment; the list is created with the
        // first one.
        watch.list.get(2).setComments(null);
        WatchDetailFragment detail = openDetail(2);
        detail.edComment.setText("First");
        detail.btnSend.performClick();
        waitFor(() -> detail.mAdapter.getItemCount() == 1);
        assertEquals("1 Comment", detail.tvCommentCount.getText().toString());
    }

    @Test
    public void anHttpErrorOnALikeOrACommentChangesNothing() throws Exception {
        WatchDetailFragment detail = openDetail(1);
        // Both the like and the comment go to a server that answers 500.
        serveErrors(true);
        detail.ivLike.performClick();
        detail.edComment.setText("Hello");
        detail.btnSend.performClick();
        // Two failed requests show both calls were made.
        waitFor(() -> failed.get() == 2);
        // The error answers change nothing visible, so settle gives them time to reach the main
        // looper before the checks.
        settle();
        // The like count stays 1 and the typed text stays in the field, so nothing changed on
        // error.
        assertEquals("1", detail.tvLike.getText().toString());
        assertEquals("Hello", detail.edComment.getText().toString());
    }

    @Test
    public void shareAndLearn() {
        WatchDetailFragment detail = openDetail(2);
        // Share starts a chooser wrapping a send intent.
        detail.ivShare.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the post title followed directly by the app link string.
        assertEquals("Performance 3" + home.getString(R.string.strAppLink), share.getStringExtra(Intent.EXTRA_TEXT));
        // The Learn button opens a web page in the container rather than a new activity.
        detail.btnLearn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof WebViewFragment);
        assertEquals("http://tutorsite.example/request", shadowOf((WebView) current().getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
