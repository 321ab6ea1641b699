/*
 * Part of the Android host (see Launch): calls the asked main class inside Robolectric's sandbox,
 * with the manifest's Application.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostMain {

    @Test
    public void run() throws Throwable {
        String args = System.getProperty("host.args", "");
        Class.forName(System.getProperty("host.main")).getMethod("main", String[].class)
                .invoke(null, (Object) (args.isEmpty() ? new String[0] : args.split("\n")));
    }
}
