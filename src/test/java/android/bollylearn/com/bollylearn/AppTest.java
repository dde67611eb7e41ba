package android.bollylearn.com.bollylearn;

import android.bollylearn.com.bollylearn.utils.Prefs;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.BackendStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, to which the app's base URL
 * setting points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Asha's user as the backend returns it: two likes, token tok-asha-1. */
    protected static final String ASHA = "{\"id\":1,\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"username\":\"asha.dances\","
            + "\"profile_picture_url\":\"https://pictures.example/asha.jpg\",\"token\":\"tok-asha-1\",\"total_post_like\":2}";

    /** The backend stand-in's data file. */
    protected static final String DATA = "stubs/backend/stub/backend.json";

    protected BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        SoLoader.setInTestMode();
        // LocalBroadcastManager's one instance would keep the receivers of earlier tests' screens.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        backend = new BackendStub(DATA);
        System.setProperty("bollylearn.base_url", backend.start(0));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static Prefs prefs() {
        return Prefs.with(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper, where the backend's answers arrive, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
