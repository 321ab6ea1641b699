/*
 * Stand-in for the WF SDK's game server (not rebuilt here), part of the local server: test accounts
 * (/z/c/16 offers a free generated account, /z/c/17 registers one with the MD5 of its password,
 * /z/c/1 logs in with it and hands out a fresh token), orders (/z/2/<sdk>/ gives each a fresh order
 * id; minors' pay limits), role reports (/z/0), the anti-addiction play-time report (/z/11a: minors get no service from
 * 22 to 8 o'clock and 90 minutes a day, 180 on weekends) and the event and crash collector
 * (/api/z/e). What it keeps (accounts, orders, roles, reports, events, crash reports) stays in
 * memory; each kept item is printed as one line.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class WfAccountRoutes implements LocalServer.Routes {

    /** Minutes between two uploads of stored events, handed to the SDK with each answer. */
    private static final int EVENT_INTERVAL = 3;
    /** Seconds between two play-time reports at most. */
    private static final int REPORT_INTERVAL = 300;

    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, List<JSONObject>> kept = new HashMap<String, List<JSONObject>>();
    private static final Random random = new Random();
    private static int orders;

    /** What was kept under a kind: "account", "login", "order", "role", "report", "event", "crash". */
    public static synchronized List<JSONObject> received(String kind) {
        List<JSONObject> list = kept.get(kind);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        synchronized (WfAccountRoutes.class) {
            String path = request.path;
            if (path.startsWith("/api/z/e")) {
                return LocalServer.Response.json(collect(request.body.trim()).toString());
            }
            JSONObject body = new JSONObject(request.body);
            JSONObject answer;
            if (path.equals("/z/c/16")) {
                answer = offerAccount();
            } else if (path.equals("/z/c/17")) {
                answer = register(body.getJSONObject("user"));
            } else if (path.equals("/z/c/1")) {
                answer = login(body.getJSONObject("user"));
            } else if (path.matches("/z/2/[^/]+/")) {
                answer = order(path.split("/")[3], body);
            } else if (path.equals("/z/0")) {
                answer = role(body);
            } else if (path.equals("/z/11a")) {
                answer = playTime(body);
            } else {
                return null;
            }
            return LocalServer.Response.json(answer.toString());
        }
    }

    private static JSONObject offerAccount() throws Exception {
        String name;
        do {
            name = "wf" + (100000 + random.nextInt(900000));
        } while (accounts.containsKey(name));
        String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        return result(2000, "ok").put("user", new JSONObject().put("a", name).put("b", password));
    }

    private static JSONObject register(JSONObject user) throws Exception {
        String name = user.optString("a").trim();
        String password = user.optString("b");
        if (name.isEmpty()) {
            return result(2001, "账号不能为空");
        } else if (password.isEmpty() || password.equalsIgnoreCase(md5(""))) {
            return result(2002, "密码不能为空");
        } else if (!password.matches("[0-9a-fA-F]{32}")) {
            return result(2006, "密码须为MD5");
        } else if (accounts.containsKey(name)) {
            return result(2003, "账号已存在");
        }
        accounts.put(name, password.toLowerCase());
        keep("account", new JSONObject().put("a", name), "registered " + name);
        return session(name);
    }

    private static JSONObject login(JSONObject user) throws Exception {
        String name = user.optString("a").trim();
        if (name.isEmpty()) {
            return result(2001, "账号不能为空");
        } else if (!accounts.containsKey(name)) {
            return result(2004, "账号不存在");
        } else if (!accounts.get(name).equalsIgnoreCase(user.optString("b"))) {
            return result(2005, "密码错误");
        }
        return session(name);
    }

    private static JSONObject session(String name) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        keep("login", new JSONObject().put("a", name).put("token", token), "session of " + name + " " + token);
        return result(2000, "ok").put("user", new JSONObject().put("a", name)).put("session", new JSONObject().put("a", token));
    }

    private static JSONObject order(String sdk, JSONObject body) throws Exception {
        if (body.optString("f").isEmpty() || body.optInt("o") <= 0) {
            return new JSONObject().put("resultCode", 1).put("errMsg", "商品或金额有误");
        }
        JSONObject limit = payLimit(body.optString("j"), body.optInt("o"));
        if (limit != null) {
            return limit.put("resultCode", 1).put("errMsg", "充值受限");
        }
        String orderId = "WF" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orders);
        keep("order", new JSONObject(body.toString()).put("orderId", orderId).put("sdk", sdk),
                "order " + orderId + " " + body.optString("f") + " " + body.optInt("o") + " fen, game order " + body.optString("i"));
        return new JSONObject().put("resultCode", 0)
                .put("a", new JSONObject().put("ab", orderId).put("aa", body.optString("f")).put("ad", body.optInt("o")));
    }

    /**
     * The minors' pay limits, by the age the server's real-name records give the paying user (the
     * back-end setting -Dlocalserver.wf.payerAge; unset: an adult): under 8 no pay (3033); 8 to 16 at
     * most 50 yuan an order (3034) and 200 a month (3035); 16 to 18 at most 100 an order (3036) and 400
     * a month (3037). "m" is what is left to pay, in yuan.
     */
    private static JSONObject payLimit(String user, int fen) throws Exception {
        int age = Integer.parseInt(System.getProperty("localserver.wf.payerAge", "18"));
        if (age >= 18) {
            return null;
        } else if (age < 8) {
            return new JSONObject().put("payLimitCode", 3033);
        }
        int single = age < 16 ? 5000 : 10000;
        int monthly = age < 16 ? 20000 : 40000;
        int paid = 0;
        for (JSONObject order : received("order")) {
            paid += user.equals(order.optString("j")) ? order.optInt("o") : 0;
        }
        if (fen > single) {
            return new JSONObject().put("payLimitCode", age < 16 ? 3034 : 3036).put("m", single / 100);
        } else if (paid + fen > monthly) {
            return new JSONObject().put("payLimitCode", age < 16 ? 3035 : 3037).put("m", (monthly - paid) / 100);
        }
        return null;
    }

    private static JSONObject role(JSONObject body) throws Exception {
        JSONObject role = body.optJSONObject("role");
        if (role == null) {
            return new JSONObject().put("resultCode", 1).put("errMsg", "没有角色信息");
        }
        keep("role", role, "role report " + role.optInt("m") + " user " + role.optString("c") + " role " + role.optString("d", "-"));
        return new JSONObject().put("resultCode", 0);
    }

    /** Play-time rules for a player who has not been verified as an adult (a10 is not "1"). */
    private static JSONObject playTime(JSONObject body) throws Exception {
        long minutes = body.optLong("a12") / 60000;
        int code = 1;
        long next = REPORT_INTERVAL;
        if (!"1".equals(body.optString("a10"))) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(body.optLong("a11"));
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int weekday = now.get(Calendar.DAY_OF_WEEK);
            boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
            long limit = weekend ? 180 : 90;
            if (hour >= 22 || hour < 8) {
                code = 21;
            } else if (minutes >= limit) {
                code = weekend ? 23 : 22;
            } else {
                next = Math.max(1, Math.min(next, (limit - minutes) * 60));
            }
        } else {
            next = 0;
        }
        keep("report", new JSONObject(body.toString()).put("resultCode", code),
                "play time of role " + body.optString("a8", "-") + ": " + minutes + " min, answer " + code);
        return new JSONObject().put("resultCode", code).put("data", code == 1 ? next : 0);
    }

    /** An array is a batch of events; an object is one crash report. */
    private static JSONObject collect(String text) throws Exception {
        if (text.startsWith("[")) {
            JSONArray events = new JSONArray(text);
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                keep("event", event, "event " + event.optInt("a3") + (event.has("d1") ? " pay_sdk " + event.optString("d1") : "")
                        + (event.has("b8") ? " product " + event.optString("b8") : "") + (event.has("d2") ? " " + event.optString("d2") : ""));
            }
            return new JSONObject().put("resultCode", 0).put("result", new JSONObject().put("time", EVENT_INTERVAL));
        }
        JSONObject report = new JSONObject(text);
        keep("crash", report, "crash report " + report.optString("e4") + " at " + report.optString("e2") + ":" + report.optString("e3")
                + (report.has("tags") ? " tag " + report.optString("tags") : "") + ": " + report.optString("e6").split("\n")[0]);
        return new JSONObject().put("code", 0);
    }

    private static void keep(String kind, JSONObject item, String line) {
        List<JSONObject> list = kept.get(kind);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            kept.put(kind, list);
        }
        list.add(item);
        System.out.println("server <- " + line);
    }

    private static JSONObject result(int code, String message) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("a", code).put("b", message));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
