/*
 * Part of the local server stand-in: the host setting that points the servers' names which the
 * code uses for https (the FN SDK server's time and update service, the GDT Dp3 collector, the
 * drift ad's ad server) at the local server. The names are listed, comma-separated, in the system
 * property localserver.hosts (its default is set here); https for other names, and every other
 * scheme, stay with the JDK's own handlers.
 */
package localserver;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

class ServerHosts {

    static final String HOSTS = "localserver.hosts";

    /** Installs the https handler once per JVM (each Robolectric sandbox has its own copy of this class). */
    static void install() throws MalformedURLException {
        System.getProperties().putIfAbsent(HOSTS, "api.sdk-server.example,dp3.collector.example,ads.sigmob.example");
        if (System.getProperties().putIfAbsent("localserver.https", "installed") != null) {
            return;
        }
        // URLs made before the factory keep the JDK's handlers; a URL made in their context uses them too.
        final URL jdkHttps = new URL("https://localhost/");
        final URL jdkHttp = new URL("http://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!Arrays.asList(System.getProperty(HOSTS, "").split(",")).contains(url.getHost())) {
                    return new URL(jdkHttps, url.toExternalForm()).openConnection();
                }
                System.out.println("server <- " + url);
                return new URL(jdkHttp, "http://127.0.0.1:" + LocalServer.PORT + url.getFile()).openConnection();
            }
        });
    }
}
