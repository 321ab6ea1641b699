/*
 * Stand-in for the WF SDK server's services (a game server, not rebuilt here), part of the local
 * server: the ad config (/z/16), the activity list and its pages (/z/13), the terms flag (/z/s/2)
 * and pages (/terms/...), the account migration (/z/1a/1, /z/1a/2), the update check
 * (/login/init/updateMsg), the update package (/download/...), a channel's login (/z/1/<sdk>/) and
 * the state of an order placed at /z/2 (/z/5/<sdk>/). What the game's operator would
 * set in the server's back end is read from system properties (-Dlocalserver.wf.<name>=value):
 * latestVersion and minVersion (the released and the oldest still allowed version code, both 1),
 * browserDownload (true: the update is fetched in a browser), termsVersion (1) and migrateTo (the
 * package of a new app the accounts move to; unset: no migration). Each JSON answer is printed as
 * one line.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WfServiceRoutes implements LocalServer.Routes {

    private static final String HOST = "http://127.0.0.1:" + LocalServer.PORT;
    private static final String DOWNLOAD = "/download/";
    /** The game's ad placements as the operator set them up: reward, common, and one on a network with no adapter. */
    private static final String REWARD_PLACE = "video_1";
    private static final String COMMON_PLACE = "insert_1";
    private static final String OTHER_NETWORK_PLACE = "video_2";
    /** The live operations activities: id and name. */
    private static final String[][] ACTIVITIES = {{"signin", "每日签到"}, {"lottery", "幸运转盘"}};

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        String path = request.path;
        if (path.startsWith(DOWNLOAD)) {
            return new LocalServer.Response(200, "application/vnd.android.package-archive", apk(path.substring(DOWNLOAD.length())));
        }
        if (path.startsWith("/terms/") || path.startsWith("/z/13/")) {
            return page(path, request.query);
        }
        JSONObject body = request.body.isEmpty() ? new JSONObject() : new JSONObject(request.body);
        int appId = body.optInt("a");
        Object answer;
        switch (path) {
            case "/z/16":
                answer = appId == 0 ? new JSONObject().put("resultCode", 1) : ads(appId, body.optInt("c"));
                break;
            case "/z/13":
                answer = activities(appId, body.optString("e"));
                break;
            case "/z/s/2":
                answer = new JSONObject().put("a", appId == 0 ? -1 : 1).put("b", Integer.getInteger("localserver.wf.termsVersion", 1));
                break;
            case "/z/1a/1":
                answer = migration();
                break;
            case "/z/1a/2":
                answer = accounts(body.optJSONArray("t"));
                break;
            case "/login/init/updateMsg":
                answer = update(appId, body.optInt("c"), body.optInt("d"));
                break;
            default:
                if (path.matches("/z/1/[^/]+/")) {
                    answer = channelLogin(path.split("/")[3], body);
                } else if (path.matches("/z/5/[^/]+/")) {
                    answer = orderState(body.optString("a"));
                } else {
                    return null;
                }
        }
        System.out.println("server -> " + path + " " + answer);
        return LocalServer.Response.json(answer.toString());
    }

    /** TopOn serves the reward and common placements; a network without an adapter here serves the other one. */
    private static JSONObject ads(int appId, int channel) throws Exception {
        JSONObject topOn = new JSONObject().put("name", "topon").put("appId", "a" + appId).put("appKey", md5(appId + "/" + channel))
                .put("priority", 1).put("time", 2)
                .put("rewardedVideoPlaceId" + REWARD_PLACE, "b" + appId + "_" + REWARD_PLACE)
                .put("normalVideoPlaceId" + COMMON_PLACE, "b" + appId + "_" + COMMON_PLACE);
        JSONObject other = new JSONObject().put("name", "unity").put("appId", "u" + appId).put("priority", 2).put("time", 1)
                .put("rewardedVideoPlaceId" + OTHER_NETWORK_PLACE, "u" + appId + "_" + OTHER_NETWORK_PLACE);
        return new JSONObject().put("resultCode", 0).put("result", new JSONArray().put(topOn).put(other));
    }

    /** All live activities, or none when the one asked for is not among them. */
    private static JSONArray activities(int appId, String asked) throws Exception {
        JSONArray list = new JSONArray();
        boolean found = asked.isEmpty();
        for (int i = 0; i < ACTIVITIES.length; i++) {
            found |= ACTIVITIES[i][0].equals(asked);
            list.put(new JSONObject().put("activityId", ACTIVITIES[i][0]).put("activityName", ACTIVITIES[i][1])
                    .put("activityUrl", HOST + "/z/13/" + appId + "/" + ACTIVITIES[i][0]).put("styleId", i + 1));
        }
        return found ? list : new JSONArray();
    }

    private static JSONObject migration() throws Exception {
        String target = System.getProperty("localserver.wf.migrateTo");
        if (target == null) {
            return new JSONObject().put("switch", 0);
        }
        return new JSONObject().put("switch", 1).put("url", HOST + DOWNLOAD + target + ".apk")
                .put("doc", "您的账号已迁移到新版游戏;账号：%s;密码：%s;请下载新版后用此账号登录");
    }

    /** The migrated account of each uid, its password taken from the uid's token. */
    private static JSONObject accounts(JSONArray uidTokens) throws Exception {
        if (uidTokens == null || uidTokens.length() == 0) {
            return new JSONObject().put("code", 1);
        }
        JSONArray accounts = new JSONArray();
        for (int i = 0; i < uidTokens.length(); i++) {
            JSONObject uidToken = uidTokens.getJSONObject(i);
            accounts.put(new JSONObject().put("a", "wf" + uidToken.getString("uid"))
                    .put("p", md5(uidToken.getString("uid") + uidToken.getString("token")).substring(0, 8)));
        }
        return new JSONObject().put("code", 0).put("accounts", accounts);
    }

    /** No update at the latest version; below the oldest allowed one the update is forced (uType 0), else it can wait. */
    private static JSONObject update(int appId, int channel, int versionCode) throws Exception {
        int latest = Integer.getInteger("localserver.wf.latestVersion", 1);
        if (appId == 0 || versionCode >= latest) {
            return new JSONObject().put("code", 1);
        }
        boolean forced = versionCode < Integer.getInteger("localserver.wf.minVersion", 1);
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("uType", forced ? 0 : 1)
                .put("dType", Boolean.getBoolean("localserver.wf.browserDownload") ? 0 : 1)
                .put("url", HOST + DOWNLOAD + appId + "_" + channel + "_" + latest + ".apk"));
    }

    /** A channel's login: its token stands for one channel user, who gets a session token and a token for later checks. */
    private static JSONObject channelLogin(String sdk, JSONObject body) throws Exception {
        JSONObject channelResult = body.optJSONObject("e");
        if (channelResult == null || channelResult.length() == 0) {
            return new JSONObject().put("resultCode", 1).put("errMsg", "渠道登录信息无效");
        }
        String uid = sdk + md5(channelResult.toString()).substring(0, 10);
        return new JSONObject().put("resultCode", 0).put("a", new JSONObject().put("aa", uid)
                .put("ab", UUID.randomUUID().toString().replace("-", "")).put("ckToken", md5(uid + body.optInt("a_"))));
    }

    /** An order placed at /z/2 stays unpaid (c 1): no channel here sends its payment notice. */
    private static JSONObject orderState(String orderId) throws Exception {
        for (JSONObject order : WfAccountRoutes.received("order")) {
            if (order.optString("orderId").equals(orderId)) {
                return new JSONObject().put("c", 1).put("msg", "未支付");
            }
        }
        return new JSONObject().put("c", 2).put("msg", "订单不存在");
    }

    private static LocalServer.Response page(String path, String query) {
        String html = "<html><body><h1>" + path + "</h1><p>" + (query == null ? "" : query) + "</p></body></html>";
        return new LocalServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A package named after the file asked for: a zip holding that name. */
    private static byte[] apk(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
