package com.jalririo.yingyudiandu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric from the command line: mvn -q test-compile exec:java -Dexec.args="STEP ..."
 * Steps: click:ID, type:ID=TEXT, item:ID:N, back, pick:FILE, open:Activity[,key=value|key:int=n|key:bool=b]...,
 * wait:SECONDS (that much time passes, so timers tick and media plays on; every medium plays for one second).
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // the steps reach the sandboxed runner through a property (it loads its own copy of this package)
        System.setProperty("start.steps", String.join("\u0001", args));
        Result result = new JUnitCore().run(LauncherScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "START OK" : "START FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
