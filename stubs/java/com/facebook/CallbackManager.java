/*
 * Stand-in for the Facebook Android SDK, which needs the Facebook app or site to sign in: only
 * the members that this app calls. The login is started for a result; the result carries the
 * account that the user picked (extras id, first_name, last_name, email), or is cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> callback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Hands a login's result to the registered callback; false for any other request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            callback.onError(new FacebookException("Login failed"));
        } else {
            JSONObject account = new JSONObject();
            Bundle extras = data.getExtras();
            try {
                for (String key : extras.keySet()) {
                    account.put(key, extras.get(key));
                }
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
                return true;
            }
            callback.onSuccess(new LoginResult(new AccessToken(account)));
        }
        return true;
    }
}
