/*
 * Checks HttpRequester against the local test server. A GET and a POST each read the echoed body,
 * follow a redirect, and report a missing path as code -1. POST failures also carry a JSON body
 * whose result field gives the error: 80002 for a missing path, 80007 when nothing listens.
 */
package cn.com.chinatelecom.account.api.http;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequesterTest {
    private static final String SERVER = "http://127.0.0.1:" + LocalServer.PORT + "/union/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so the server is up before any request is made.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    private HttpResult post(String url) {
        return HttpRequester.post(app, url, "a=1", null, null, false, 0, "test", "req", false, false);
    }

    @Test
    public void getReadsBodyFollowsRedirectAndFailsOnStatus() {
        HttpResult result = HttpRequester.get(app, SERVER + "echo?a=1", null, "req");
        assertEquals(0, result.code);
        assertEquals("GET a=1", result.response);

        // %3F and %3D decode to ? and =, so the redirect target is /union/echo?b=2.
        result = HttpRequester.get(app, SERVER + "redirect?to=/union/echo%3Fb%3D2", null, "req");
        assertEquals("GET b=2", result.response);

        result = HttpRequester.get(app, SERVER + "missing", null, "req");
        assertEquals(-1, result.code);
        assertNull(result.response);
    }

    @Test
    public void postSendsBodyFollowsRedirectAndReportsErrors() throws Exception {
        HttpResult result = post(SERVER + "echo");
        assertEquals(0, result.code);
        assertEquals("POST a=1\n", result.response);

        // The redirected POST comes back echoed as a GET with a trailing newline.
        assertEquals("GET b=2\n", post(SERVER + "redirect?to=/union/echo%3Fb%3D2").response);

        result = post(SERVER + "missing");
        assertEquals(-1, result.code);
        assertEquals(80002, new JSONObject(result.response).getInt("result"));

        // Port 1 on the loopback address is expected to refuse the connection.
        assertEquals(80007, new JSONObject(post("http://127.0.0.1:1/").response).getInt("result"));
    }
}
