/*
 * Stand-in for two servers the GDT stat part reaches (not rebuilt here), part of the local server:
 * /sdk/api/init_info.php, the FN SDK server's init info, answers its clock (serverTime, in
 * seconds); /stdlog, the Dp3 collector of the GDT action service, takes a report and answers for
 * which action set and how many actions it took.
 */
package localserver;

import org.json.JSONObject;

public class GdtRoutes implements LocalServer.Routes {

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        if (request.path.equals("/sdk/api/init_info.php")) {
            return LocalServer.Response.json(new JSONObject().put("serverTime", System.currentTimeMillis() / 1000).toString());
        }
        if (request.path.equals("/stdlog") && request.method.equals("POST")) {
            JSONObject report = new JSONObject(request.body);
            return LocalServer.Response.json(new JSONObject().put("ret", 0).put("actionSetId", report.opt("actionSetId"))
                    .put("received", report.getJSONArray("body").length()).toString());
        }
        return null;
    }
}
