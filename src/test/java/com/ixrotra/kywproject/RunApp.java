/*
 * Runs AppLauncher under JUnit from a plain main method, prints each failure's header and trace to
 * standard error, and exits with 0 on success and 1 otherwise.
 */
package com.ixrotra.kywproject;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app from a command (mvn -q test-compile exec:java): runs AppLauncher under Robolectric. */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        // A value given on the command line is kept; only a missing one defaults to false.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        // Robolectric's main-thread and SharedPreferences threads are not daemons
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
