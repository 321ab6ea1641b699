/*
 * Stand-in for the game's servers (not rebuilt here): one small HTTP server on this machine that
 * answers, from each request, what the project's code asks. Each area's answers are in its own
 * Routes class of this package.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LocalServer {

    /** The port the shipped settings point at. */
    public static final int PORT = 18089;

    private static final String RUNNING = "localserver.running";

    private static HttpServer server;
    // each path prefix's handler, kept for restart
    private static final Map<String, HttpHandler> handlers = new LinkedHashMap<>();

    /** One request: its path, query and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    /** One answer: status, content type and body bytes. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Where a redirect points (sent as the Location header), or null. */
        public String location;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String text) {
            return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers the requests under one path prefix. */
    public interface Routes {
        Response answer(Request request) throws Exception;
    }

    /** Starts the server once; later calls keep the running one. */
    public static synchronized void start() throws IOException {
        // Each Robolectric sandbox loads its own copy of this class: the one that starts last takes
        // the port over, so the answers come from the routes (and their state) of the caller's copy.
        Object running = System.getProperties().get(RUNNING);
        if (server != null && running == server) {
            return;
        }
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        System.getProperties().put(RUNNING, server);
        route("/sigmob", new SigmobRoutes());
        route("/union", new UnionRoutes());
        route("/fnsdk", new FNRoutes());
        route("/sdk/api/init_info.php", new GdtRoutes());
        route("/stdlog", new GdtRoutes());
        route("/z/16", new WfServiceRoutes());
        route("/z/13", new WfServiceRoutes());
        route("/z/s", new WfServiceRoutes());
        route("/z/1a", new WfServiceRoutes());
        route("/login/init", new WfServiceRoutes());
        route("/terms", new WfServiceRoutes());
        route("/download", new WfServiceRoutes());
        route("/z/1/", new WfServiceRoutes());
        route("/z/5", new WfServiceRoutes());
        route("/z/c", new WfAccountRoutes());
        route("/z/2", new WfAccountRoutes());
        route("/z/0", new WfAccountRoutes());
        route("/z/11a", new WfAccountRoutes());
        route("/api/z/e", new WfAccountRoutes());
        server.start();
        ServerHosts.install();
    }

    /** Takes the server down: connections are refused until restart. */
    public static synchronized void stop() {
        server.stop(0);
    }

    /** Brings the server up again after stop, with the same routes and their state. */
    public static synchronized void restart() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        System.getProperties().put(RUNNING, server);
        for (Map.Entry<String, HttpHandler> handler : handlers.entrySet()) {
            server.createContext(handler.getKey(), handler.getValue());
        }
        server.start();
    }

    static synchronized void route(String prefix, final Routes routes) {
        handlers.put(prefix, server.createContext(prefix, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Response response;
                try {
                    InputStream in = exchange.getRequestBody();
                    // A body sent gzip-compressed (Content-Encoding gzip) is read unzipped.
                    if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                        in = new GZIPInputStream(in);
                    }
                    String body = new String(readAll(in), StandardCharsets.UTF_8);
                    response = routes.answer(new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                            exchange.getRequestURI().getRawQuery(), body));
                } catch (Exception e) {
                    response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                if (response == null) {
                    response = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
                if (response.location != null) {
                    exchange.getResponseHeaders().set("Location", response.location);
                }
                exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        }).getHandler());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
