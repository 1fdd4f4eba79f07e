package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * "Starts the app" under Robolectric from the command line: runs {@link LaunchApp} (a Robolectric-runner
 * class, not a test that surefire picks up) through JUnitCore, so the sandbox, the manifest's Application
 * and the resources are set up exactly as in the tests.
 *
 * System properties: launcher.activity (class name, default: the manifest's LAUNCHER activity),
 * launcher.idleSeconds (main-looper clock to advance, default 3), launcher.follow (how many
 * startActivity() hops to follow, default 3), launcher.screenshot (PNG path, default target/launch.png),
 * launcher.allowNetwork (default false: HTTP to non-loopback hosts is refused, see LaunchApp).
 */
public final class AppLauncher {
    private AppLauncher() {}

    public static void main(String[] args) {
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
