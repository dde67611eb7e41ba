/*
 * Starts the app by showing one fragment in the container layout. Subclasses choose that fragment
 * by overriding createFragment, as TutorialActivity does.
 */
package android.bollylearn.com.bollylearn.activities;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.fragments.SplashFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher activity: shows SplashFragment, which opens the next screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added only on a first start. After recreation the fragment manager
        // restores the fragment it already holds, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, createFragment()).commit();
        }
    }

    /**
     * The one fragment this activity shows.
     */
    protected Fragment createFragment() {
        return new SplashFragment();
    }
}
