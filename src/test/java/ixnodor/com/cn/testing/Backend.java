package ixnodor.com.cn.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import ixnodor.com.cn.utils.IxnodorUtils;

/**
 * Test rule: starts the backend stand-in (stubs/backend) on a free port and points the app at it through
 * the setting, as the README's start does; stops it after the test.
 */
public final class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
        System.setProperty(OkGo.BACKEND_PROPERTY, server.address());
        // Each test starts as the app does: the clock of the one-tap-a-second throttle, a static field that
        // outlives a test, is cleared, so that a tap at a test's start isn't dropped for the last test's tap.
        ReflectionHelpers.setStaticField(IxnodorUtils.class, "lastClickTime", 0L);
    }

    @Override
    protected void after() {
        System.clearProperty(OkGo.BACKEND_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the calls answer on okhttp's threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
