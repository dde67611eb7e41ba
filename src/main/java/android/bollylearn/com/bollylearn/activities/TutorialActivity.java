package android.bollylearn.com.bollylearn.activities;

import android.bollylearn.com.bollylearn.fragments.WelcomeFragment;
import android.support.v4.app.Fragment;

/**
 * Shows WelcomeFragment, the login screen, when no user is stored.
 */
public class TutorialActivity extends SplashActivity {

    @Override
    protected Fragment createFragment() {
        return new WelcomeFragment();
    }
}
