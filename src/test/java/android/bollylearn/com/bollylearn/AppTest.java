package android.bollylearn.com.bollylearn;

import android.bollylearn.com.bollylearn.utils.Prefs;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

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
    private String backendUrl;
    private HttpServer errors;
    /** The requests that the server of serveErrors has answered. */
    protected final AtomicInteger failed = new AtomicInteger();

    @Before
    public void startBackend() throws Exception {
        SoLoader.setInTestMode();
        // LocalBroadcastManager's one instance would keep the receivers of earlier tests' screens.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        backend = new BackendStub(DATA);
        backendUrl = backend.start(0);
        System.setProperty("bollylearn.base_url", backendUrl);
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (errors != null) {
            errors.stop(0);
        }
    }

    /**
     * Points the app at a server on 127.0.0.1 that answers every request with HTTP 500, or, with
     * false, back at the backend.
     */
    protected void serveErrors(boolean on) throws IOException {
        if (on) {
            errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            errors.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                failed.incrementAndGet();
            });
            errors.start();
        }
        System.setProperty("bollylearn.base_url", on ? "http://127.0.0.1:" + errors.getAddress().getPort() + "/api/" : backendUrl);
    }

    /**
     * Lets an answer that changes nothing on the screen reach the main looper, and runs it there.
     */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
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
