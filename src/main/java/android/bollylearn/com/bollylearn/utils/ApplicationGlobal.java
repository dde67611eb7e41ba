package android.bollylearn.com.bollylearn.utils;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application: holds the signed-in user's id for every screen and starts the Facebook SDK.
 */
public class ApplicationGlobal extends Application {

    public static String user_id;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
