/*
 * Wraps the Facebook SDK login. The constructor registers a callback that stores the result and
 * tells the listener. performLogin starts the login from the activity or from the listening
 * fragment. The host must forward its onActivityResult here so the callback manager can deliver
 * the result. getUserProfile then needs a successful login first.
 */
package android.bollylearn.com.bollylearn.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook login for a screen: performLogin asks for the profile and email, the result comes back
 * through onActivityResult, and getUserProfile reads the signed-in user's profile. Each outcome
 * goes to the listener.
 */
public class FacebookLogin {

    private final Activity activity;
    private FacebookLoginListener listener;
    /**
     * False when the listener is the fragment that starts the login, so that the result comes
     * back to that fragment's onActivityResult.
     */
    private boolean fromActivity = true;
    /**
     * Routes the login result handed to onActivityResult into the callback registered in the
     * constructor.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private LoginResult loginResult;

    public FacebookLogin(Activity activity, FacebookLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                loginResult = result;
                // Reading FacebookLogin.this.listener at call time means a listener set later
                // through setFacebookLoginListener also gets the outcome.
                FacebookLogin.this.listener.onFbLoginSuccess();
            }

            @Override
            public void onCancel() {
                FacebookLogin.this.listener.onFbLoginCancel();
            }

            @Override
            public void onError(FacebookException error) {
                FacebookLogin.this.listener.onFbLoginError();
            }
        });
    }

    public void setFacebookLoginListener(FacebookLoginListener listener, boolean fromActivity) {
        this.listener = listener;
        this.fromActivity = fromActivity;
    }

    public void performLogin() {
        // Starting from the fragment sends the result to that fragment's onActivityResult, which
        // must pass it on to this object.
        if (!fromActivity && listener instanceof Fragment) {
            LoginManager.getInstance().logInWithReadPermissions((Fragment) listener, Arrays.asList("public_profile", "email"));
        } else {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    /**
     * Requires onSuccess to have run first, since it reads the access token from the stored
     * loginResult.
     */
    public void getUserProfile() {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                listener.onGetprofileSuccess(object, response);
            }
        });
        Bundle parameters = new Bundle();
        // Restricts the profile request to these fields.
        parameters.putString("fields", "id,first_name,last_name,email,picture,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult, or no callback ever fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
