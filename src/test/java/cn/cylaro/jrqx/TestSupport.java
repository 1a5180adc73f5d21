package cn.cylaro.jrqx;

import android.net.Uri;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.Store;
import server.StubServer;

/**
 * Test helpers: the stand-in server, and waiting on the main looper while requests run on other
 * threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in server (once) on the port that R.string.server_host names, and points the
     * upload stand-in at it.
     */
    public static Store server() {
        String host = RuntimeEnvironment.getApplication().getString(R.string.server_host);
        System.setProperty("stub.server", host);
        return StubServer.start(Uri.parse(host).getPort()).store();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
