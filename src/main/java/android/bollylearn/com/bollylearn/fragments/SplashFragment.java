/*
 * Shows the splash layout and, once the host activity exists, waits two seconds and then opens
 * either the tutorial or the home screen. The choice depends on whether a user object is saved in
 * preferences under "user_data". For a saved user, its id is copied into the shared static user id
 * before home opens. In both cases the splash activity is finished and a screen-specific
 * transition is applied.
 */
package android.bollylearn.com.bollylearn.fragments;

import android.bollylearn.com.bollylearn.R;
import android.bollylearn.com.bollylearn.activities.HomeActivity;
import android.bollylearn.com.bollylearn.activities.TutorialActivity;
import android.bollylearn.com.bollylearn.utils.ApplicationGlobal;
import android.bollylearn.com.bollylearn.utils.Prefs;
import android.bollylearn.com.bollylearn.webservices.pojo.UserDetail;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SplashFragment extends Fragment {

    /**
     * Set in init and read later by the delayed task, so it must be assigned before the task is
     * posted.
     */
    private Prefs mPrefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because Prefs.with needs getActivity(), which is
        // attached by this point.
        init();

    }

    private void init() {

        mPrefs = Prefs.with(getActivity());

        // After the splash delay, go to the tutorial if no user is stored, otherwise to home
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once back has closed the splash, the fragment has no activity to leave.
                if (!isAdded()) {
                    return;
                }
                // A null result from the preferences lookup is treated as "no user has signed in".
                if (mPrefs.getObject("user_data", UserDetail.class) == null) {
                    startActivity(new Intent(getActivity(), TutorialActivity.class));
                    getActivity().finish();
                    // overridePendingTransition is called right after startActivity and finish so
                    // it applies to this switch; the tutorial slides in while the splash stays
                    // put.
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay);

                } else {
                    // The user object is read a second time; its numeric id is stored as text in
                    // the static field before HomeActivity starts.
                    ApplicationGlobal.user_id = String.valueOf(mPrefs.getObject("user_data", UserDetail.class).getId());
                    startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.flip_in, R.anim.flip_out);

                }
            }
        }, 2000);
    }
}
