package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Test helper: starts the portal's server stand-in from stubs/, and runs the main looper until the
 * app's answers have arrived.
 */
final class Portal {
    private Portal() {
    }

    static void start() throws Exception {
        PortalServer.ensureStarted();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for the server's answer", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
