package com.alleno.njch_hospital;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start command: runs {@link AppLaunch} under Robolectric, the app's host here. */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(AppLaunch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app started OK" : "app FAILED to start");
        // Robolectric leaves a non-daemon main thread running, which exec:java would wait for.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
