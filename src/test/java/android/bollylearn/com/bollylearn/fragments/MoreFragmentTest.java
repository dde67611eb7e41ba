/*
 * Opens the More section of a signed-in Home before each test and checks what it shows and where
 * its entries lead. tap clicks a view, runs the main looper so the fragment transaction commits,
 * and returns the fragment then in flContainer; text reads a TextView from that fragment. Tests
 * cover the profile header, the web pages behind two links, the liked-posts list from the backend,
 * editing the profile with its empty-name check and stored result, and logout through the helper
 * shared with HomeActivityTest.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.activities.HomeActivityTest;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreFragmentTest extends AppTest {

    private HomeActivity home;

    /**
     * The user is stored before Home starts so the header has a name, username and like total to
     * show.
     */
    @Before
    public void openMore() {
        prefs().save("user_data", ASHA);
        home = Robolectric.setupActivity(HomeActivity.class);
        tap(R.id.lMore);
    }

    private Fragment tap(int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /**
     * Looks the view up in whatever fragment is shown now, so after an edit it reads the rebuilt
     * More screen.
     */
    private String text(int id) {
        return ((TextView) home.getSupportFragmentManager().findFragmentById(R.id.flContainer).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUser() {
        assertEquals("Asha Rao", text(R.id.tvName));
        assertEquals("asha.dances", text(R.id.tvUsername));
        // The like total comes from total_post_like in the stored user.
        assertEquals("2", text(R.id.tvLike));
    }

    @Test
    public void linkOpensItsPageAndBackReturns() {
        Fragment page = tap(R.id.relPrivacyPolicy);
        // The link pages load fixed URLs from the app, not from the backend; back then returns to
        // More before the second link is tried.
        assertEquals("http://stepstudio.example/privacy", shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(tap(R.id.ivBack) instanceof MoreFragment);
        page = tap(R.id.relResources);
        assertEquals("http://stepstudio.example/resources", shadowOf((WebView) page.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void likesListWhatTheBackendSaysTheUserLiked() throws Exception {
        LikeFragment likes = (LikeFragment) tap(R.id.relLike);
        // The list is filled from the backend's answer, in its order, and cached under "like".
        waitFor(() -> likes.mAdapter.getItemCount() == 2);
        assertEquals("Hip sway", likes.list.get(0).getTitle());
        assertEquals("Performance 1", likes.list.get(1).getTitle());
        assertEquals(2, prefs().getPosts("like").size());
    }

    @Test
    public void editIsStoredAndShownAndAnEmptyFirstNameIsNotSent() throws Exception {
        EditFragment edit = (EditFragment) tap(R.id.tvEdit);
        assertEquals("Asha", edit.edFirstName.getText().toString());
        assertEquals("asha.dances", edit.edUsername.getText().toString());
        // A name of one space counts as empty: the field shows an error and no progress dialog
        // opens, so no request was sent.
        edit.edFirstName.setText(" ");
        edit.getView().findViewById(R.id.btnSave).performClick();
        assertNotNull(edit.edFirstName.getError());
        assertTrue(!edit.mProgressDialog.isShowing());
        edit.edFirstName.setText("Ashwini");
        edit.edUsername.setText("ashwini.dances");
        edit.getView().findViewById(R.id.btnSave).performClick();
        // The edit screen goes back to More only after the backend's answer, so waiting for More
        // is waiting for that answer.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof MoreFragment);
        assertEquals("Ashwini Rao", text(R.id.tvName));
        assertEquals("ashwini.dances", text(R.id.tvUsername));
        // The stored user is replaced with the edited one, so the header and later screens read
        // the new names.
        UserDetail stored = prefs().getObject("user_data", UserDetail.class);
        assertEquals("Ashwini", stored.getFirstName());
        // The token must stay the same after the edit, or later calls would go out with a
        // different token.
        assertEquals("tok-asha-1", stored.getToken());
    }

    @Test
    public void logoutClearsPrefs() {
        // Same logout check as from Home's drawer, started from More's own logout row.
        HomeActivityTest.assertLogsOut(home, R.id.relLogout);
    }
}
