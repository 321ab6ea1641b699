/* Part of the Android host (see Launch): a library's example runs with a plain Application. */
package host;

import android.app.Application;

import org.robolectric.annotation.Config;

@Config(application = Application.class)
public class LibraryMain extends HostMain {
}
