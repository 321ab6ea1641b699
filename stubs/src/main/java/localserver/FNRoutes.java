/*
 * Stand-in for the FN SDK's update service (a game server, not rebuilt here), part of the local
 * server: /fnsdk/update?appId=<id> answers the newest version published for that app (an empty
 * JSON when there is none), and /fnsdk/apk/<appId>/<version>.apk serves its package. Versions are
 * published with publish(), as the game's operator would.
 */
package localserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FNRoutes implements LocalServer.Routes {

    private static final String APK = "/fnsdk/apk/";

    private static final Map<String, JSONObject> published = new HashMap<String, JSONObject>();
    private static final Map<String, byte[]> packages = new HashMap<String, byte[]>();

    /** Publishes version of appId (its package, whether it is forced, the text shown). */
    public static synchronized void publish(String appId, String version, boolean force, String message, byte[] apk) throws Exception {
        published.put(appId, new JSONObject().put("version", version).put("force", force).put("message", message)
                .put("url", "http://127.0.0.1:" + LocalServer.PORT + APK + appId + "/" + version + ".apk"));
        packages.put(appId + "/" + version, apk);
    }

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        synchronized (FNRoutes.class) {
            if (request.path.equals("/fnsdk/update")) {
                String appId = "";
                for (String pair : (request.query == null ? "" : request.query).split("&")) {
                    if (pair.startsWith("appId=")) {
                        appId = java.net.URLDecoder.decode(pair.substring(6), "UTF-8");
                    }
                }
                JSONObject version = published.get(appId);
                return LocalServer.Response.json(version == null ? "{}" : version.toString());
            }
            if (request.path.startsWith(APK) && request.path.endsWith(".apk")) {
                byte[] apk = packages.get(request.path.substring(APK.length(), request.path.length() - ".apk".length()));
                return apk == null ? null : new LocalServer.Response(200, "application/vnd.android.package-archive", apk);
            }
            return null;
        }
    }
}
