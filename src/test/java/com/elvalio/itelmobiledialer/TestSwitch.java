package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.permission.PermissionUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import operator.Switch;

/** The stand-in switch, started once for the test run on 127.0.0.1, and what the tests share. */
public final class TestSwitch {
    /** Another loopback address (-Dswitch.host=127.0.0.2) lets two test runs share the machine. */
    public static final String HOST = System.getProperty("switch.host", "127.0.0.1");
    private static Switch running;

    /** Also drops the local broadcast receivers that earlier tests' screens left registered. */
    public static synchronized Switch get() throws IOException {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        if (running == null) {
            running = new Switch(Paths.get("stubs/server"), HOST, 5060, 80, 0, 0);
        }
        return running;
    }

    /** Runs the main looper until the condition holds; fails after 8 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher with the permissions it asks for granted, so that it asks for none. */
    public static RootActivity startRoot() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtil.getUngrantedStartupPermissions(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        return Robolectric.buildActivity(RootActivity.class).setup().get();
    }

    /**
     * Robolectric's TabHost records a tab's intent but starts no screen: this starts the tab's screen
     * as TabHost does, with the root as its parent.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openTab(TabActivity root, int tab) throws ClassNotFoundException {
        TabHost tabHost = root.getTabHost();
        tabHost.setCurrentTab(tab);
        Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<T> controller = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        shadowOf(controller.get()).setParent(root);
        return controller.setup().get();
    }
}
