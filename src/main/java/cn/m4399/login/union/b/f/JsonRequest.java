/*
 * Sends a Volley request whose JSON reply becomes a Result passed to a Callback, with the reply's
 * data filled into a fresh instance of T. A caller builds it as a POST with form params or as a
 * GET, then calls send, which sets one 15-second attempt and queues it. On Volley's worker thread,
 * parseNetworkResponse turns the body into JSON and marks it with response_code 100 when T's
 * isSuccess accepts it; deliverResponse then builds the Result. Transport failures map to codes
 * 181 to 187, and 301 to 303 redirects are fetched again as a new GET. cancel clears the callback
 * under a lock, so deliverResponse drops later replies.
 */
package cn.m4399.login.union.b.f;

import android.text.TextUtils;

import cn.m4399.login.union.R;
import cn.m4399.login.union.b.Callback;
import cn.m4399.login.union.b.Logger;
import cn.m4399.login.union.b.Result;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonRequest<T extends ResponseParser> extends
        Request<JSONObject> {
    // Protect callback unsafe of volley.
    private final Object lock = new Object();
    /**
     * One parser per request: parseNetworkResponse asks it about success, and deliverResponse
     * fills it and hands it out as the Result data.
     */
    private final T bean;
    /**
     * Kept so that a redirect can build a follow-up request with the same type.
     */
    private final Class<T> type;
    // unsafe callback
    private Callback<T> callback;
    private final Map<String, String> params;

    public JsonRequest(String url, Map<String, String> params, Class<T> type, Callback<T> callback) {
        this(Method.POST, url, params, type, callback);
    }

    public JsonRequest(String url, Class<T> type, Callback<T> callback) {
        this(Method.GET, url, null, type, callback);
    }

    /**
     * Both public constructors end here. The error listener must be built before the fields are
     * set because it is passed to super, and it reports through the callback argument captured
     * here.
     */
    private JsonRequest(int method, String url, Map<String, String> params, Class<T> type,
                        Callback<T> callback) {
        super(method, url, new Response.ErrorListener() {
            // The order matters because Volley's NoConnectionError extends NetworkError and
            // ClientError extends ServerError; testing each subclass first keeps codes 184 and 182
            // reachable. Any other error type falls back to 181 with the network-error text.
            private Result<T> toResult(VolleyError error) {
                if (error instanceof AuthFailureError) {
                    return new Result<>(181L, false, R.string.m4399_login_volley_auth_failure_error);
                } else if (error instanceof ClientError) {
                    return new Result<>(182L, false, R.string.m4399_login_volley_client_error);
                } else if (error instanceof NoConnectionError) {
                    return new Result<>(184L, false, R.string.m4399_login_volley_no_connection_error);
                } else if (error instanceof NetworkError) {
                    return new Result<>(183L, false, R.string.m4399_login_volley_network_error);
                } else if (error instanceof ParseError) {
                    return new Result<>(185L, false, R.string.m4399_login_volley_parse_error);
                } else if (error instanceof ServerError) {
                    return new Result<>(186L, false, R.string.m4399_login_volley_server_error);
                } else if (error instanceof TimeoutError) {
                    return new Result<>(187L, false, R.string.m4399_login_volley_timeout_error);
                } else {
                    return new Result<>(181L, false, R.string.m4399_login_volley_network_error);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("error response: %s, %s", url, error.toString());
                callback.onResult(toResult(error));
            }
        });
        this.params = params;
        this.bean = newBean(type);
        this.type = type;
        this.callback = callback;
    }

    /**
     * T needs an accessible no-argument constructor. If instantiation fails, the stack trace is
     * printed and null is returned.
     */
    private T newBean(Class<T> type) {
        T bean = null;
        try {
            bean = type.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Builds a JSON-style text of params, used only for the debug log. Null or empty values become
     * "", digit-only values stay bare and others are quoted. For {a=x, b=12} this gives {"a":"x",
     * "b":12}, and null or empty params give {}.
     */
    private String encodeParams() {
        if (params == null || !params.entrySet().iterator().hasNext()) {
            return "{}";
        }

        StringBuilder encodeParams = new StringBuilder();
        for (Iterator<Map.Entry<String, String>>
             iterator = params.entrySet().iterator();
             iterator.hasNext(); ) {
            // The first entry opens the brace; each later entry starts with a space after the
            // comma added at the end of the previous pass.
            char start = encodeParams.length() == 0 ? '{' : ' ';
            encodeParams.append(start);

            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            if (TextUtils.isEmpty(value)) {
                value = "\"\"";
            } else if (!TextUtils.isDigitsOnly(value)) {
                value = "\"" + value + "\"";
            }

            encodeParams.append('"')
                    .append(entry.getKey())
                    .append('"')
                    .append(':')
                    .append(value);

            if (iterator.hasNext()) {
                encodeParams.append(',');
            } else {
                encodeParams.append('}');
            }
        }
        return encodeParams.toString();
    }

    @Override
    public void cancel() {
        // super.cancel marks the request canceled in Volley. Clearing the callback under the lock
        // pairs with the locked read in deliverResponse.
        super.cancel();
        synchronized (lock) {
            callback = null;
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // 重定向
        if (error.networkResponse != null) {
            // A 301, 302 or 303 reply with a non-empty Location header is fetched again by a new
            // GET that uses the same type and the current callback field, and this error is not
            // delivered. The original params are not sent again.
            int code = error.networkResponse.statusCode;
            if ((301 == code) || (302 == code) || (303 == code)) {
                String redirect = error.networkResponse.headers.get("Location");
                if (!TextUtils.isEmpty(redirect)) {
                    new JsonRequest<>(redirect, type, callback).send();
                    return;
                }
            }
        }
        // Every other error goes through Volley to the error listener built in the constructor.
        super.deliverError(error);
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map into the POST body; for a GET it is null.
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // callback is null, means Request#cancel() called manually.
        Callback<T> cb = null;
        synchronized (lock) {
            cb = callback;
        }
        if (cb == null) {
            return;
        }

        // response_code is present only when parseNetworkResponse or fallbackResponse found
        // success. Otherwise it defaults to 183 and the Result is a failure.
        long responseCode = response.optLong("response_code", 183L);
        String message = response.optString("message", "");
        // The body's own code wins when present. For example, HTTP 200 with
        // {"code":100,"message":"ok","result":{...}} passes UserInfo.isSuccess and gives
        // Result(100, true, "ok", bean), while {"code":201,"message":"bad"} gives Result(201,
        // false, "bad").
        long code = response.isNull("code") ? responseCode : response.optInt("code");

        final Result<T> result;
        if (responseCode == 100L) {
            JSONObject json = response.optJSONObject("result");
            // A result object is parsed when present, otherwise the whole body. fallbackResponse
            // supplies an empty result object, so a UserInfo bean ends up with empty strings.
            bean.parseResponse(json != null ? json : response);
            result = new Result<>(code, true, message, bean);
        } else {
            result = new Result<>(code, false, message);
        }
        cb.onResult(result);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the reply headers, defaulting to UTF-8.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            JSONObject origin = new JSONObject(json);
            if (bean.isSuccess(response.statusCode, origin)) {
                origin.put("response_code", 100L);
            }
            // Cache details for the reply come from its HTTP headers.
            return Response.success(new JSONObject(origin.toString()),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A body that is not JSON, or that has an unsupported charset, goes to
            // fallbackResponse.
            return fallbackResponse(response);
        } catch (JSONException je) {
            return fallbackResponse(response);
        }
    }

    @Override
    public int compareTo(Request<JSONObject> other) {
        // Volley's queue orders requests by this. Requests with the same priority run in sequence
        // order; otherwise the higher ordinal runs first. For example, HIGH (2) against NORMAL (1)
        // gives 1 - 2 = -1, so this request goes first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        return left == right ?
                this.getSequence() - other.getSequence() :
                right.ordinal() - left.ordinal();
    }

    public void send() {
        // All JsonRequests share this one tag, so they can be cancelled together by it.
        setTag(JsonRequest.class.getName());
        // A 15000 ms timeout, 0 retries and a backoff multiplier of 1.0 give exactly one attempt.
        setRetryPolicy(new DefaultRetryPolicy(
                15000,
                0,
                1.0F
        ));
        Logger.debug("URL=%s, ARGS=%s", getUrl(), encodeParams());
        // Needs Sdk.init to have created the queue first.
        RequestQueueHolder.getQueue().add(this);
    }

    /**
     * Only a T whose isSuccess accepts a null body gets a synthetic success, with response_code
     * 100 and an empty result object. UserInfo rejects a null body, so for it this always becomes
     * a ParseError, which deliverError then handles like any other error.
     */
    private Response<JSONObject> fallbackResponse(NetworkResponse response) {
        ParseError err = null;
        if (bean.isSuccess(response.statusCode, null)) {
            try {
                JSONStringer origin = new JSONStringer().object()
                        .key("response_code").value(100L)
                        .key("message").value("not standard response but success")
                        .key("result").object().endObject()
                        .endObject();
                return Response.success(new JSONObject(origin.toString()),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (JSONException e1) {
                err = new ParseError(response);
            }
        } else {
            err = new ParseError(response);
        }
        return Response.error(err);
    }
}
