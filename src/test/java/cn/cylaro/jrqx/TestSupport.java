package cn.cylaro.jrqx;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import server.Store;
import server.StubServer;

/**
 * Test helpers: the stand-in server on the port of R.string.server_host, and waiting on the main
 * looper while requests run on other threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Store server() {
        return StubServer.start(8310).store();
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
