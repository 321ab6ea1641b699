/*
 * The Android host for the start command and the examples: runs a main class inside Robolectric
 * (Android SDK 35, the shipped manifest, resources and assets). With no class it starts the
 * program's console (host.Console) with the manifest's Application; an example runs with a plain
 * android.app.Application (LibraryMain), or under the runner class named by -Dhost.runner.
 */
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.util.Arrays;

import localserver.LocalServer;

public class Launch {

    public static void main(String[] args) throws Exception {
        String mainClass = args.length > 0 ? args[0] : "host.Console";
        System.setProperty("host.main", mainClass);
        if (mainClass.equals("host.Console")) {
            // The server is up before Robolectric creates the program's Application.
            LocalServer.start();
            // The device: as on Android, an uncaught exception ends the process (the program may
            // install its own handler in front of this one).
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    System.out.println("FATAL EXCEPTION in " + thread.getName() + ": " + e);
                    System.exit(1);
                }
            });
        }
        // The sandbox loads its own copy of every class: the arguments go over as a property.
        System.setProperty("host.args", String.join("\n", Arrays.asList(args).subList(Math.min(1, args.length), args.length)));
        String runner = System.getProperty("host.runner",
                mainClass.equals("host.Console") ? HostMain.class.getName() : LibraryMain.class.getName());
        Result result = new JUnitCore().run(Request.aClass(Class.forName(runner)));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
