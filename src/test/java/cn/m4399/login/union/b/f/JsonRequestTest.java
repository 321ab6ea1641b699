/*
 * Checks how JsonRequest turns each Volley error type into a result code and a string resource.
 * The eight errors are delivered in order to one callback. The recorded "code message" strings
 * must equal the expected list built in the same order.
 */
package cn.m4399.login.union.b.f;

import android.app.Application;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.m4399.login.union.R;
import cn.m4399.login.union.a.UserInfo;
import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.Result;
import cn.m4399.login.union.b.Sdk;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonRequestTest {

    @Test
    public void volleyErrorsMapToCodesAndMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // Sdk is initialised with the test application before any request is built.
        Sdk.init(new Sdk.Options.OptionsBuilder(app).sdkName("union-test").build());
        final List<String> results = new ArrayList<>();
        Callback<UserInfo> callback = new Callback<UserInfo>() {
            @Override
            public void onResult(Result<UserInfo> result) {
                results.add(result.getCode() + " " + result.getMessage());
            }
        };
        // In Volley, NoConnectionError is a subclass of NetworkError, yet the two are expected to
        // map to different codes, 184 and 183.
        VolleyError[] errors = {new AuthFailureError(), new ClientError(), new NoConnectionError(), new NetworkError(),
                new ParseError(), new ServerError(), new TimeoutError(), new VolleyError()};
        for (VolleyError error : errors) {
            // deliverError is called directly, so no request queue is involved.
            new JsonRequest<>("http://127.0.0.1:" + LocalServer.PORT + "/union/exchange", UserInfo.class, callback).deliverError(error);
        }
        List<String> expected = new ArrayList<>();
        // Each row is {code, message id}, in the same order as errors. A plain VolleyError is
        // expected to give 181, the auth-failure code, but with the network-error message.
        int[][] codes = {{181, R.string.m4399_login_volley_auth_failure_error}, {182, R.string.m4399_login_volley_client_error},
                {184, R.string.m4399_login_volley_no_connection_error}, {183, R.string.m4399_login_volley_network_error},
                {185, R.string.m4399_login_volley_parse_error}, {186, R.string.m4399_login_volley_server_error},
                {187, R.string.m4399_login_volley_timeout_error}, {181, R.string.m4399_login_volley_network_error}};
        for (int[] code : codes) {
            expected.add(code[0] + " " + app.getString(code[1]));
        }
        assertEquals(expected, results);
    }
}
