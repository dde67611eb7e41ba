/*
 * Handles the Facebook sign-in step. It owns a FacebookLogin helper, forwards activity results to
 * it, and reacts to the listener callbacks it implements. After a successful login it requests the
 * user's profile. onGetprofileSuccess copies the fields that are present into a map and saves the
 * names and picture URL in preferences. apiLogin then opens HomeActivity and finishes the current
 * activity if the device is online. The helper, dialog and prefs are created in onActivityCreated,
 * and every callback relies on that having run first.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.app.Dialog;
import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.utils.FacebookLogin;
import android.bollylearn.com.bollylearn.utils.FacebookLoginListener;
import android.bollylearn.com.bollylearn.utils.GeneralFunctions;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.facebook.GraphResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class SocialLoginFragment extends Fragment implements FacebookLoginListener {
    FacebookLogin mFacebookLogin;

    Dialog mProgressDialog;
    Prefs mPrefs;

    String fbId, firstname, lastname, dob, email;
    HashMap<String, String> hashmap = new HashMap<>();
    HashMap<String, RequestBody> hashMap = new HashMap<>();
    /**
     * The two maps differ only by the case of their names and hold different value types.
     */
    Boolean checkUsername = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFacebookLogin = new FacebookLogin(getActivity(), this);
        mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
        mPrefs = Prefs.with(getActivity());
        printHashKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the login helper, whatever its request code.
        mFacebookLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFbLoginSuccess() {
        // The dialog stays up while the profile request runs, and apiLogin dismisses it.
        mProgressDialog.show();
        mFacebookLogin.getUserProfile();
    }

    @Override
    public void onFbLoginCancel() {
        // A cancelled login only hides the dialog and leaves the user on this screen.
        mProgressDialog.dismiss();
    }

    @Override
    public void onFbLoginError() {
        mProgressDialog.dismiss();
        GeneralFunctions.showRetrofitError(getView());
    }

    @Override
    public void onGetprofileSuccess(JSONObject object, GraphResponse response) {
        // With a null profile nothing further runs, and the dialog shown in onFbLoginSuccess stays
        // up.
        if (object != null) {
            try {
                HashMap<String, String> data = new HashMap<>();

                // Each field is copied only when the profile contains it, so absent fields are
                // simply missing from the map rather than stored as null.
                if (object.has("id")) {
                    fbId = object.getString("id");
                    data.put("facebook_id", fbId);
                }
                if (object.has("first_name")) {
                    firstname = object.getString("first_name");
                    data.put("first_name", firstname);
                    mPrefs.save("first_name", firstname);
                }
                if (object.has("last_name")) {
                    lastname = object.getString("last_name");
                    data.put("last_name", lastname);
                    mPrefs.save("last_name", lastname);
                }
                if (object.has("email")) {
                    email = object.getString("email");
                    if (email != null) {
                        data.put("email_id", email);
                    }
                }
                // The picture field only triggers this step; the URL itself is built from fbId,
                // which was read from "id" above.
                if (object.has("picture")) {
                    data.put("user_pic", getFacebookImage(fbId));
                    mPrefs.save("user_pic", getFacebookImage(fbId));

                }
                if (object.has("birthday")) {
                    dob = object.getString("birthday");
                    if (dob != null) {
                    }
                }
                // The dialog is shown again so it covers the login step, which dismisses it on
                // both of its branches.
                mProgressDialog.show();

                apiLogin(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The dialog is dismissed on both branches. Online, HomeActivity starts with a slide-in
     * animation, and finish() removes the current activity so that back from home does not return
     * here.
     */
    public void apiLogin(HashMap<String, String> data) {
        if (GeneralFunctions.isOnline(getActivity())) {
            mProgressDialog.dismiss();
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
            getActivity().finish();
        } else {
            mProgressDialog.dismiss();
            GeneralFunctions.showNetworkError(getView());
        }
    }

    /**
     * Each signing certificate of the named package is hashed with SHA, Base64-encoded and logged
     * under "KeyHash:". Base64.DEFAULT adds a trailing newline to each logged hash. If the package
     * is not installed or the algorithm is unavailable, nothing is logged.
     */
    private void printHashKey() {
        PackageInfo info;
        try {
            info = getActivity().getPackageManager().getPackageInfo("com.facebook.samples.loginhowto", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", sign);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    private String getFacebookImage(String id) {
        return "http://graph.facebook.com/" + id + "/picture?width=600&height=600";
    }
}
