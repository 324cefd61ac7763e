package ixnodor.com.cn.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.lzy.okgo.OkGo;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import ixnodor.com.cn.utils.IxnodorUtils;

/**
 * Test rule: starts the backend stand-in (stubs/backend) on a free port and points the app at it through
 * the setting, as the README's start does, with Glide fetching through OkGo's client, so that pictures take
 * the same route; stops it after the test.
 */
public final class Backend extends ExternalResource {

    /**
     * Set in before(); null until then.
     */
    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
        // The address exists only once the server has started, so start comes first.
        System.setProperty(OkGo.BACKEND_PROPERTY, server.address());
        // Pictures take OkGo's route too: Glide fetches through its client. Its instance is static and would keep
        // the last test's app and caches: each test's app gets its own, as at a start (the last one is left to
        // the last test's pages, which outlive it).
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(OkGo.getInstance().getOkHttpClient()));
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
        // Ten seconds from the call, whatever the condition.
        long end = System.currentTimeMillis() + 10_000;
        // A condition that already holds costs one idle and no sleep.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Answers from okhttp's threads are posted to the main looper and only run when it is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the background threads time to answer between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what the last delivery posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
