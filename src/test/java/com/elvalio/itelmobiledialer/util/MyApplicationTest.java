/*
 * Checks that Robolectric creates the application as MyApplication and that starting it passes an
 * instance to f.a, which in the f code shown is the only place where the static started field is
 * assigned.
 */
package com.elvalio.itelmobiledialer.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void processStartsWithCrashReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(io.fabric.sdk.android.f.started);
    }
}
