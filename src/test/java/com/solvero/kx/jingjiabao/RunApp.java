/*
 * Runs one JUnit method as a program: it prints each failure's trace and exits with 0 on success
 * or 1 otherwise.
 */
package com.solvero.kx.jingjiabao;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/** The start command (mvn -q test-compile exec:exec): runs AppLauncher.launch under Robolectric. */
public class RunApp {
    public static void main(String[] args) {
        // A value set on the command line wins; only an unset property gets "false".
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
