/*
 * Stand-in for two servers the GDT stat part reaches (not rebuilt here), part of the local server:
 * /sdk/api/init_info.php, the FN SDK server's init info, answers its clock (serverTime, in
 * seconds); /stdlog, the Dp3 collector of the GDT action service, keeps each report (printed one
 * line per action) and answers for which action set and how many actions it took.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GdtRoutes implements LocalServer.Routes {

    private static final List<JSONObject> reports = new ArrayList<JSONObject>();

    /** The Dp3 reports received, in order. */
    public static synchronized List<JSONObject> received() {
        return new ArrayList<JSONObject>(reports);
    }

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        if (request.path.equals("/sdk/api/init_info.php")) {
            return LocalServer.Response.json(new JSONObject().put("serverTime", System.currentTimeMillis() / 1000).toString());
        }
        if (request.path.equals("/stdlog") && request.method.equals("POST")) {
            JSONObject report = new JSONObject(request.body);
            JSONArray actions = report.getJSONArray("body");
            synchronized (GdtRoutes.class) {
                reports.add(report);
            }
            for (int i = 0; i < actions.length(); i++) {
                System.out.println("server <- /stdlog action set " + report.opt("actionSetId") + ", user " + report.opt("user_unique_id")
                        + ": " + actions.getJSONObject(i).opt("actionType") + " " + actions.getJSONObject(i).opt("actionParams"));
            }
            return LocalServer.Response.json(new JSONObject().put("ret", 0).put("actionSetId", report.opt("actionSetId"))
                    .put("received", actions.length()).toString());
        }
        return null;
    }
}
