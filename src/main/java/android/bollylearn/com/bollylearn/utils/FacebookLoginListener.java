package android.bollylearn.com.bollylearn.utils;

import com.facebook.GraphResponse;

import org.json.JSONObject;

/**
 * What FacebookLogin reports: the login's outcome, then the profile that getUserProfile reads.
 */
public interface FacebookLoginListener {

    void onFbLoginSuccess();

    void onFbLoginCancel();

    void onFbLoginError();

    void onGetprofileSuccess(JSONObject object, GraphResponse response);
}
