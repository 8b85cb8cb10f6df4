package com.elvalio.itelmobiledialer;

import java.io.IOException;
import java.nio.file.Paths;

import operator.Switch;

/** The stand-in switch, started once for the test run on 127.0.0.1. */
public final class TestSwitch {
    private static Switch running;

    public static synchronized Switch get() throws IOException {
        if (running == null) {
            running = new Switch(Paths.get("stubs/server"), "127.0.0.1", 5060, 80, 0, 0);
        }
        return running;
    }
}
