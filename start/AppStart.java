/*
 * The start: runs the backend stand-in on 127.0.0.1, points the app at it and starts the launcher
 * activity under Robolectric, this app's host here, then prints each screen it reaches. Run it with
 * the README's start command; `mvn test` leaves it out.
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import android.bollylearn.com.bollylearn.activities.SplashActivity;
import stub.BackendStub;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SoLoader.setInTestMode();
        BackendStub backend = new BackendStub("stubs/backend/stub/backend.json");
        System.setProperty("bollylearn.base_url", backend.start(0));
        System.out.println("Backend stand-in: " + System.getProperty("bollylearn.base_url"));
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        print(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(type, next).setup().get());
        backend.stop();
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName());
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            screen.append(" showing ").append(fragment.getClass().getSimpleName());
        }
        System.out.println(screen);
    }
}
