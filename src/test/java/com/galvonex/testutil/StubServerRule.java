package com.galvonex.testutil;

import android.os.Looper;

import com.galvonex.stub.server.StubServer;
import com.kdweibo.android.util.UrlUtils;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement server in-process on a free port (once per test run), points the app's
 * base address at it, and loads its data and handlers afresh before every test.
 * Use: {@code @get:Rule val server = StubServerRule()} (Kotlin) or {@code @Rule public StubServerRule server = new StubServerRule();}.
 */
public class StubServerRule extends ExternalResource {

    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return server;
    }

    @Override
    protected void before() {
        StubServer s = server();
        s.reset();
        UrlUtils.setBaseUrl(s.getBaseUrl());
    }

    /**
     * Lets replies still on their way reach the main thread before Robolectric drops its queue, so
     * no request of this test is left half done for the next one.
     */
    @Override
    protected void after() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public StubServer getServer() {
        return server();
    }

    /**
     * Runs the main looper until done holds (enqueue/send callbacks arrive on it); fails after 10 s.
     */
    public static void awaitMain(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for a main-thread callback");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
