/*
 * Drives the login screen under Robolectric: before each test, showLogin builds TutorialActivity
 * and takes the WelcomeFragment from its container. Each test then calls signIn once to tap the
 * Google or Facebook button and answer the launched sign-in screen with a chosen result. A
 * successful sign-in must open HomeActivity, finish the login activity and leave the user in
 * preferences. An unknown account, an empty email or a cancellation must start nothing and leave
 * the progress dialog closed, and a teardown before the reply must start nothing.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Activity;
import android.bollylearn.com.bollylearn.AppTest;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.activities.TutorialActivity;
import android.bollylearn.com.bollylearn.utils.ApplicationGlobal;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeFragmentTest extends AppTest {

    private ActivityController<TutorialActivity> controller;
    private TutorialActivity activity;
    private WelcomeFragment fragment;

    @Before
    public void showLogin() {
        // setup() takes the activity through create, start and resume, so the fragment is attached
        // and its buttons exist before any test clicks them.
        controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        activity = controller.get();
        // The cast assumes the fragment in flContainer is the WelcomeFragment; the tests reach its
        // mProgressDialog through this field.
        fragment = (WelcomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    /** Taps the button and answers the sign-in that it starts with the given result. */
    private void signIn(int button, String action, int resultCode, Intent account) {
        activity.findViewById(button).performClick();
        // Takes the launch that the click made for a result; receiveResult below needs this exact
        // intent to find its request code.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same launch is also queued as a plain started activity, so taking it here means
        // later getNextStartedActivity checks see only what the app starts after the sign-in.
        assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
        // Calls the activity's onActivityResult with the request code recorded for the intent, as
        // if the sign-in screen had returned.
        shadowOf(activity).receiveResult(request.intent, resultCode, account);
    }

    private void assertHomeOpened() throws Exception {
        // Peeks without taking, so the next line can still take and check the launched intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening home must also finish the login activity, not just stack HomeActivity on top of
        // it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInStoresTheBackendsUserAndOpensHome() throws Exception {
        signIn(R.id.btnGmail, Auth.ACTION_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra("email", "vikram@example.com").putExtra("display_name", "Vikram Mehta"));
        assertHomeOpened();
        UserDetail user = prefs().getObject("user_data", UserDetail.class);
        assertEquals("tok-vikram-2", user.getToken());
        assertEquals("2", ApplicationGlobal.user_id);
    }

    @Test
    public void unknownGoogleAccountStaysOnLoginWithDialogClosed() throws Exception {
        signIn(R.id.btnGmail, Auth.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("email", "nobody@example.com"));
        // The dialog is already up straight after the result, which shows that the backend reply
        // is awaited asynchronously and the dialog must be closed when it fails.
        assertTrue(fragment.mProgressDialog.isShowing());
        waitFor(() -> !fragment.mProgressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Null means no user was stored under the key that the success path fills.
        assertNull(prefs().getObject("user_data", UserDetail.class));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedTokenFetchClosesTheDialog() throws Exception {
        signIn(R.id.btnGmail, Auth.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("email", ""));
        waitFor(() -> !fragment.mProgressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheBackendRepliesOpensNothing() throws Exception {
        // Any AsyncTask now runs its background work inline on the calling thread, so only the
        // main-looper delivery of its result is still pending when the activity is torn down
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        signIn(R.id.btnGmail, Auth.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("email", "vikram@example.com"));
        controller.pause().stop().destroy();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelledGoogleSignInClosesTheDialog() {
        signIn(R.id.btnGmail, Auth.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        // No wait is needed: a cancelled result must close the dialog within onActivityResult
        // itself.
        assertFalse(fragment.mProgressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookLoginSavesTheNamesAndOpensHome() throws Exception {
        signIn(R.id.btnFacebook, LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra("id", "fb-77").putExtra("first_name", "Leela").putExtra("last_name", "Nair"));
        assertHomeOpened();
        assertEquals("Leela", prefs().getString("first_name", null));
        assertEquals("Nair", prefs().getString("last_name", null));
    }

    @Test
    public void cancelledFacebookLoginStays() {
        signIn(R.id.btnFacebook, LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        // The cast reaches mProgressDialog through SocialLoginFragment, the type that declares the
        // dialog for the Facebook path.
        assertFalse(((SocialLoginFragment) fragment).mProgressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(prefs().getString("first_name", null));
    }
}
