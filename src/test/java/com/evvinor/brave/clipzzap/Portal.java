package com.evvinor.brave.clipzzap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Test helper: starts the portal's server stand-in from stubs/, runs the main looper until the
 * app's answers have arrived, and finds what the screens show and start.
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root that holds the given text, or the TextView itself. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                if (withText(child, text) != null) return child;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        View view = withText(root, text);
        if (view == null) fail("nothing shows " + text);
        view.performClick();
    }

    /** Asserts that the activity started cls, with the given extra ending in the given text. */
    static Intent started(Activity activity, Class<?> cls, String extra, String ending) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        String value = intent.getStringExtra(extra);
        assertTrue(value + " should end with " + ending, value.endsWith(ending));
        return intent;
    }
}
