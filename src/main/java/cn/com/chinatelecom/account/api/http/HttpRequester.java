/*
 * Sends HTTP and HTTPS requests and returns an HttpResult. On a 200 its code is 0 and response
 * holds the body; on other outcomes of the post path, response holds an error from
 * ErrorMessages.format. post goes through dispatch, which picks doHttpsRequest or doRequest by the
 * URL's scheme. Each of those follows a 302 by calling dispatch again with redirectCount + 1, for
 * up to ten hops. The HTTPS path can swap the API host for an address from HostHelper and still
 * present the real host for the Host header, the certificate check and SNI. get is a separate GET
 * path that follows one redirect and reports only through ReportBuilder.
 */
package cn.com.chinatelecom.account.api.http;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.SSLCertificateSocketFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.AppLog;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.util.ConnectionInfo;
import cn.com.chinatelecom.account.api.util.DeviceUtil;
import cn.com.chinatelecom.account.api.util.ErrorMessages;
import cn.com.chinatelecom.account.api.util.NetworkUtil;
import cn.com.chinatelecom.account.api.util.ReportBuilder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequester {
    /**
     * Tag passed to every AppLog call in this class.
     */
    private static final String logTag = "d";

    /**
     * Plain-HTTP request: method 0 sends GET and any other value sends POST. On a 200 it returns
     * code 0 with the body, and a 302 is handed to dispatch. On any other code or any exception,
     * code is left unset and response is set to a formatted error, with the outcome recorded in
     * ReportBuilder under reqId.
     */
    private static HttpResult doRequest(Context context, String url, String body, CtSetting ctSetting, Network network, boolean withCookie, int redirectCount, String label, String reqId, int method) {
        HttpResult httpResult = new HttpResult();
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            // Decides both the pre-API-21 route binding below and whether automatic redirects are
            // turned off.
            boolean directConnection = NetworkUtil.isDirectConnection(context);
            // Both timeouts come from ctSetting through CtSetting's static getters; get calls the
            // same getters with null.
            int connTimeout = CtSetting.getConnTimeout(ctSetting);
            int readTimeout = CtSetting.getReadTimeout(ctSetting);
            // Before API 21, each hop without a direct connection asks for a route to its host.
            if (!directConnection && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                bindRouteToHost(context, url);
            }
            URL requestUrl = new URL(url);
            HttpURLConnection httpURLConnection;
            // Network.openConnection exists only from API 21 and binds the socket to that network
            // rather than the default one, so older devices or a null network use the default
            // route.
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpURLConnection = (HttpURLConnection) network.openConnection(requestUrl);
            } else {
                httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
            }
            httpURLConnection.setRequestProperty("accept", "*/*");
            if (method != 0) {
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
            } else {
                httpURLConnection.setRequestMethod("GET");
            }
            httpURLConnection.setConnectTimeout(connTimeout);
            httpURLConnection.setReadTimeout(readTimeout);
            httpURLConnection.setUseCaches(false);
            // With route binding in use, automatic redirects are off, so each 302 returns here and
            // dispatch routes the new host before connecting to it.
            if (!directConnection && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                httpURLConnection.setInstanceFollowRedirects(false);
            }
            httpURLConnection.addRequestProperty("Accept-Charset", "UTF-8");
            // reqId and the device id travel as headers on every hop, so redirects keep the same
            // identifiers.
            httpURLConnection.addRequestProperty("reqId", reqId);
            httpURLConnection.addRequestProperty("deviceId", DeviceUtil.getDeviceId(context));
            // Without a body the connection is opened with nothing written, even for POST;
            // redirect hops always pass null here.
            if (TextUtils.isEmpty(body)) {
                httpURLConnection.connect();
            } else {
                // The body is written as UTF-8 bytes, and closing the stream completes the upload
                // before getResponseCode waits for the reply.
                DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(httpURLConnection.getOutputStream()));
                dataOutputStream.write(body.getBytes("UTF-8"));
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == 200) {
                inputStream = httpURLConnection.getInputStream();
                StringBuilder sb = new StringBuilder();
                // No charset is given, so the reader decodes with the platform default charset.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Every line, the last included, gets a trailing newline, so a body of "a"
                    // then "b" comes back as "a\nb\n"; get joins lines with nothing instead.
                    sb.append(line);
                    sb.append("\n");
                }
                httpResult.code = 0;
                httpResult.response = sb.toString();
                // A null detail marks the success record; the report info from the headers is
                // attached just after.
                ReportBuilder.record(reqId, httpResult.response, null);
                // Header data is read with the caller's withCookie choice, and a null result just
                // leaves the header fields of httpResult unset.
                ConnectionResult connectionResult = ConnectionInfo.read(context, httpURLConnection, withCookie);
                if (connectionResult != null) {
                    httpResult.headerValue = connectionResult.headerValue;
                    httpResult.headerExtra = connectionResult.headerExtra;
                    ReportBuilder.of(reqId).setReportInfo(connectionResult.reportInfo);
                }
            } else if (responseCode == 302) {
                // Starting from 0, hops at redirectCount 0 through 9 are followed, so ten
                // redirects are allowed and an eleventh 302 ends in error 80001.
                if (redirectCount < 10) {
                    // Location is passed on as given; dispatch checks its scheme again, so a hop
                    // may move between HTTP and HTTPS.
                    String location = httpURLConnection.getHeaderField("Location");
                    // This one-argument read supplies the report info and the method the response
                    // asks for on the next hop.
                    ConnectionResult connectionResult = ConnectionInfo.read(httpURLConnection);
                    ReportBuilder.of(reqId).setReportInfo(connectionResult.reportInfo);
                    // The redirect is sent as POST unless the response asks for "0" or gives nothing
                    int nextMethod = 1;
                    if (TextUtils.isEmpty(connectionResult.redirectMethod) || connectionResult.redirectMethod.equals("0")) {
                        nextMethod = 0;
                    }
                    AppLog.info(logTag, " method : " + nextMethod);
                    // The next hop has no body, is labelled "redirect" and passes useHost false,
                    // so it never swaps the host for an address; its result is returned as this
                    // call's result.
                    return dispatch(context, location, null, ctSetting, network, withCookie, redirectCount + 1, "redirect", reqId, nextMethod, false, false);
                }
                // The hop limit has been reached, so the 302 becomes error 80001 instead of
                // another request.
                httpResult.response = ErrorMessages.format(80001, "请求网络异常-Redirect more than 10 times");
                ReportBuilder.record(reqId, httpResult.response, "Redirect more than 10 times");
            } else {
                // Any other status, such as 404 or 500, becomes error 80002, with the label and
                // the numeric code in the message.
                httpResult.response = ErrorMessages.format(80002, "响应码错误-" + label + "-code : " + responseCode);
                String message = " Http response code :" + responseCode;
                ReportBuilder.record(reqId, httpResult.response, message);
                AppLog.info(logTag, message);
            }
        } catch (SocketTimeoutException e) {
            httpResult.response = ErrorMessages.format(80005, "Socket超时异常-" + label + "-" + e.getMessage());
            AppLog.error(logTag, "SocketTimeoutException-" + label + "-" + e.getMessage(), e);
            String message = "SocketTimeoutException ：" + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
        } catch (UnknownHostException e) {
            httpResult.response = ErrorMessages.format(80006, "域名解析异常-" + label + "-" + e.getMessage());
            AppLog.error(logTag, "UnknownHostException-" + label + "-" + e.getMessage(), e);
            String message = "UnknownHostException ：" + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
        } catch (IOException e) {
            httpResult.response = ErrorMessages.format(80007, "IO异常-" + label + "-" + e.getMessage());
            AppLog.error(logTag, "IOException-" + label + "-" + e.getMessage(), e);
            String message = "IOException ：" + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
        } catch (Throwable th) {
            // toString is used here so the message names the exception class even when getMessage
            // returns null.
            httpResult.response = ErrorMessages.format(80001, "请求网络异常-" + label + "-" + th.toString());
            AppLog.error(logTag, "Throwable-" + label + "-" + th.getMessage(), th);
            String message = "Throwable ：" + th.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return httpResult;
    }

    /**
     * Asks the platform to send traffic for the URL's host over the high-priority mobile network.
     * It does nothing for an empty URL or when that network is not connected, and every failure is
     * caught and logged.
     */
    public static void bindRouteToHost(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // compareTo returning 0 means the state is exactly CONNECTED; a null network info
            // throws here and lands in the catch below.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                // requestRouteToHost takes the host as an int address, so RouteHelper resolves the
                // URL's host into that form first.
                int hostAddress = RouteHelper.hostToAddress(RouteHelper.getHost(url));
                // The method is found by reflection at run time, so where it is absent the error
                // is only logged.
                Class.forName("android.net.ConnectivityManager").getMethod("requestRouteToHost", int.class, int.class).invoke(connectivityManager, ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
            }
        } catch (Throwable th) {
            AppLog.error(logTag, "http doPost > requestUrlToRoute error", th);
        }
    }

    // Lets a request sent to an IP address still verify the certificate and send SNI for the given host
    private static void configureHostVerification(HttpsURLConnection httpsURLConnection, final String host) {
        // The hostname the connection passes is the address in the URL, so it is ignored and the
        // session is checked against host with the default verifier.
        httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        });
        // Only the overload that wraps an existing socket builds anything; the other overloads
        // return null and both cipher-suite lists are empty.
        httpsURLConnection.setSSLSocketFactory(new SSLSocketFactory() {
            @Override
            public Socket createSocket(String hostname, int port) {
                return null;
            }

            @Override
            public Socket createSocket(String hostname, int port, InetAddress localAddress, int localPort) {
                return null;
            }

            @Override
            public Socket createSocket(InetAddress address, int port) {
                return null;
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
                return null;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            public Socket createSocket(Socket socket, String hostname, int port, boolean autoClose) {
                SSLSocket sslSocket = null;
                try {
                    // The argument is the handshake timeout in milliseconds, and 0 means no
                    // timeout.
                    SSLCertificateSocketFactory socketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
                    // Passing host instead of the address ties the TLS session to the real host
                    // name.
                    sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
                    sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
                    // Sets SNI so the server can choose the certificate for host even though the
                    // TCP target was an address.
                    socketFactory.setHostname(sslSocket, host);
                    return sslSocket;
                } catch (Throwable th) {
                    th.printStackTrace();
                    return sslSocket;
                }
            }

            @Override
            public String[] getDefaultCipherSuites() {
                return new String[0];
            }

            @Override
            public String[] getSupportedCipherSuites() {
                return new String[0];
            }
        });
    }

    /**
     * HTTPS version of doRequest with the same method, body, redirect and error handling. useHost
     * lets the host be swapped for an address, and it sets ipRequestFailed when that address-based
     * attempt throws and skipFlag is false.
     */
    private static HttpResult doHttpsRequest(Context context, String url, String postBody, CtSetting ctSetting, Network network, boolean withCookie, int redirectCount, String label, String reqId, int method, boolean useHost, boolean skipFlag) {
        HttpResult httpResult = new HttpResult();
        // True only when the URL was rewritten to an address; it drives the Host header, the
        // custom verification and the ipRequestFailed flag.
        boolean hostReplaced = false;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            boolean directConnection = NetworkUtil.isDirectConnection(context);
            int connTimeout = CtSetting.getConnTimeout(ctSetting);
            int readTimeout = CtSetting.getReadTimeout(ctSetting);
            String hostAddress = HostHelper.getHostAddress();
            String targetUrl;
            // The swap needs useHost, a non-null address from HostHelper and API 17 or higher for
            // setHostname; otherwise the URL is used unchanged.
            if (useHost && hostAddress != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                hostReplaced = true;
                targetUrl = url.replace(NetworkUtil.getApiHost(), hostAddress);
            } else {
                targetUrl = url;
            }
            if (!directConnection && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // The rewritten URL is routed, so on old devices the route goes to the address
                // actually contacted.
                bindRouteToHost(context, targetUrl);
            }
            URL requestUrl = new URL(targetUrl);
            HttpsURLConnection httpsURLConnection;
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpsURLConnection = (HttpsURLConnection) network.openConnection(requestUrl);
            } else {
                httpsURLConnection = (HttpsURLConnection) requestUrl.openConnection();
            }
            httpsURLConnection.setRequestProperty("accept", "*/*");
            if (hostReplaced) {
                // The Host header carries the real API host, since the URL now names only the
                // address.
                httpsURLConnection.addRequestProperty("Host", NetworkUtil.getApiHost());
                // Certificate checks and SNI must be set up before connecting to take effect for
                // this connection.
                configureHostVerification(httpsURLConnection, NetworkUtil.getApiHost());
            }
            if (method == 0) {
                httpsURLConnection.setRequestMethod("GET");
            } else {
                httpsURLConnection.setRequestMethod("POST");
                httpsURLConnection.setDoOutput(true);
                httpsURLConnection.setDoInput(true);
            }
            httpsURLConnection.setConnectTimeout(connTimeout);
            httpsURLConnection.setReadTimeout(readTimeout);
            httpsURLConnection.setUseCaches(false);
            if (!directConnection && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                httpsURLConnection.setInstanceFollowRedirects(false);
            }
            httpsURLConnection.addRequestProperty("Accept-Charset", "UTF-8");
            httpsURLConnection.addRequestProperty("reqId", reqId);
            httpsURLConnection.addRequestProperty("deviceId", DeviceUtil.getDeviceId(context));
            if (TextUtils.isEmpty(postBody)) {
                httpsURLConnection.connect();
            } else {
                DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(httpsURLConnection.getOutputStream()));
                dataOutputStream.write(postBody.getBytes("UTF-8"));
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            int responseCode = httpsURLConnection.getResponseCode();
            // Success handling matches doRequest: code 0, each line followed by a newline, then
            // header data read with the caller's withCookie.
            if (responseCode == 200) {
                inputStream = httpsURLConnection.getInputStream();
                StringBuilder sb = new StringBuilder();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    sb.append("\n");
                }
                httpResult.code = 0;
                httpResult.response = sb.toString();
                ReportBuilder.record(reqId, httpResult.response, null);
                ConnectionResult connectionResult = ConnectionInfo.read(context, httpsURLConnection, withCookie);
                if (connectionResult != null) {
                    httpResult.headerValue = connectionResult.headerValue;
                    httpResult.headerExtra = connectionResult.headerExtra;
                    ReportBuilder.of(reqId).setReportInfo(connectionResult.reportInfo);
                }
            } else if (responseCode == 302) {
                // Same ten-hop limit as doRequest; later hops run with useHost and skipFlag false.
                if (redirectCount < 10) {
                    String location = httpsURLConnection.getHeaderField("Location");
                    ConnectionResult connectionResult = ConnectionInfo.read(httpsURLConnection);
                    ReportBuilder.of(reqId).setReportInfo(connectionResult.reportInfo);
                    // The redirect is sent as POST unless the response asks for "0" or gives nothing
                    int nextMethod;
                    if (!TextUtils.isEmpty(connectionResult.redirectMethod) && !connectionResult.redirectMethod.equals("0")) {
                        nextMethod = 1;
                    } else {
                        nextMethod = 0;
                    }
                    AppLog.info(logTag, "method : " + nextMethod);
                    return dispatch(context, location, null, ctSetting, network, withCookie, redirectCount + 1, "redirect", reqId, nextMethod, false, false);
                }
                httpResult.response = ErrorMessages.format(80001, "请求网络异常-Redirect more than 10 times");
                ReportBuilder.record(reqId, httpResult.response, "Redirect more than 10 times");
            } else {
                httpResult.response = ErrorMessages.format(80002, "响应码错误-" + label + "-code : " + responseCode);
                String message = "response code ：" + responseCode;
                ReportBuilder.record(reqId, httpResult.response, message);
                AppLog.info(logTag, message);
            }
        } catch (SocketTimeoutException e) {
            // Marks the failure as belonging to the address-based attempt only when the host was
            // swapped and skipFlag is false; redirect hops never swap, so they never set it.
            if (!skipFlag && hostReplaced) {
                httpResult.ipRequestFailed = true;
            }
            httpResult.response = ErrorMessages.format(80005, "Socket超时异常-" + label + "-" + e.getMessage());
            String message = "SocketTimeoutException : " + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
            AppLog.error(logTag, "SocketTimeoutException-" + label + "-" + e.getMessage(), e);
        } catch (UnknownHostException e) {
            if (!skipFlag && hostReplaced) {
                httpResult.ipRequestFailed = true;
            }
            httpResult.response = ErrorMessages.format(80006, "域名解析异常-" + label + "-" + e.getMessage());
            String message = "UnknownHostException : " + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
            AppLog.error(logTag, "UnknownHostException-" + label + "-" + e.getMessage(), e);
        } catch (IOException e) {
            if (!skipFlag && hostReplaced) {
                httpResult.ipRequestFailed = true;
            }
            httpResult.response = ErrorMessages.format(80007, "IO异常-" + label + "-" + e.getMessage());
            String message = "IOException : " + e.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
            AppLog.error(logTag, "IOException-" + label + "-" + e.getMessage(), e);
        } catch (Throwable th) {
            if (!skipFlag && hostReplaced) {
                httpResult.ipRequestFailed = true;
            }
            httpResult.response = ErrorMessages.format(80001, "请求网络异常-" + label + "-" + th.toString());
            String message = "Throwable : " + th.getMessage();
            ReportBuilder.record(reqId, httpResult.response, message);
            AppLog.error(logTag, "Throwable-" + label + "-" + th.getMessage(), th);
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return httpResult;
    }

    /**
     * Sends https URLs to doHttpsRequest and all others to doRequest, which has no useHost or
     * skipFlag parameters.
     */
    private static HttpResult dispatch(Context context, String url, String body, CtSetting ctSetting, Network network, boolean withCookie, int redirectCount, String label, String reqId, int method, boolean useHost, boolean skipFlag) {
        return isHttps(url) ? doHttpsRequest(context, url, body, ctSetting, network, withCookie, redirectCount, label, reqId, method, useHost, skipFlag) : doRequest(context, url, body, ctSetting, network, withCookie, redirectCount, label, reqId, method);
    }

    private static boolean isHttps(String url) {
        // The check is case-sensitive, so only a lower-case https prefix takes the HTTPS path.
        return url.startsWith("https");
    }

    /**
     * Plain GET with default timeouts and no reqId or deviceId headers. It follows at most one 302
     * by hand and returns code 0 with the body on a final 200; on failure it only writes code,
     * message and detail to ReportBuilder and leaves response unset.
     */
    public static HttpResult get(Context context, String url, Network network, String reqId) {
        HttpResult httpResult = new HttpResult();
        String responseText = "";
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        int connTimeout = CtSetting.getConnTimeout(null);
        int readTimeout = CtSetting.getReadTimeout(null);
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection httpURLConnection;
            if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                httpURLConnection = (HttpURLConnection) network.openConnection(requestUrl);
            } else {
                httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
            }
            httpURLConnection.setRequestProperty("accept", "*/*");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(connTimeout);
            httpURLConnection.setReadTimeout(readTimeout);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.addRequestProperty("Accept-Charset", "UTF-8");
            httpURLConnection.connect();
            // A single redirect is followed by hand
            if (httpURLConnection.getResponseCode() == 302) {
                // The Location value becomes the new URL, and the new connection gets the same
                // settings as the first; a second 302 is not followed and falls into the non-200
                // branch below.
                URL redirectUrl = new URL(httpURLConnection.getHeaderField("Location"));
                if (network != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    httpURLConnection = (HttpURLConnection) network.openConnection(redirectUrl);
                } else {
                    httpURLConnection = (HttpURLConnection) redirectUrl.openConnection();
                }
                httpURLConnection.setRequestProperty("accept", "*/*");
                httpURLConnection.setRequestProperty("connection", "Keep-Alive");
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setConnectTimeout(connTimeout);
                httpURLConnection.setReadTimeout(readTimeout);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.addRequestProperty("Accept-Charset", "UTF-8");
                httpURLConnection.connect();
            }
            int responseCode = httpURLConnection.getResponseCode();
            // Any final status other than 200, including a second 302, returns the empty result
            // after reporting error 80002.
            if (responseCode != 200) {
                AppLog.info(logTag, "redirect 30002 Http response code : " + responseCode);
                ReportBuilder.of(reqId).setDetail("redirect Http response code ：" + responseCode).setCode(80002).setMessage("响应码错误-response code : " + responseCode);
                return httpResult;
            }
            inputStream = httpURLConnection.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Lines are joined with no separator, so a body of "a" then "b" becomes "ab".
                responseText = responseText + line;
            }
            httpResult.code = 0;
            httpResult.response = responseText;
            // Success is reported with code 0 only; unlike the post path, no response text or
            // report info is recorded.
            ReportBuilder.of(reqId).setCode(0);
            // withCookie is always true here, unlike the other paths, where the caller chooses it.
            ConnectionResult connectionResult = ConnectionInfo.read(context, httpURLConnection, true);
            if (connectionResult != null) {
                httpResult.headerValue = connectionResult.headerValue;
                httpResult.headerExtra = connectionResult.headerExtra;
            }
        } catch (SocketTimeoutException e) {
            AppLog.error(logTag, "SocketTimeoutException : " + e.getMessage(), e);
            ReportBuilder.of(reqId).setDetail("SocketTimeoutException -- " + e.getMessage()).setCode(80005).setMessage("Socket超时异常");
        } catch (UnknownHostException e) {
            AppLog.error(logTag, "UnknownHostException : " + e.getMessage(), e);
            ReportBuilder.of(reqId).setDetail("UnknownHostException -- " + e.getMessage()).setCode(80006).setMessage("域名解析异常");
        } catch (IOException e) {
            AppLog.error(logTag, "IOException : " + e.getMessage(), e);
            ReportBuilder.of(reqId).setDetail("IOException -- " + e.getMessage()).setCode(80007).setMessage("IO异常");
        } catch (Throwable th) {
            AppLog.error(logTag, "Throwable : " + th.getMessage(), th);
            ReportBuilder.of(reqId).setDetail("Throwable -- " + th.getMessage()).setCode(80001).setMessage("请求网络异常");
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return httpResult;
    }

    /**
     * Always sends POST through dispatch; later hops may switch to GET when a 302 asks for it.
     */
    public static HttpResult post(Context context, String url, String body, CtSetting ctSetting, Network network, boolean withCookie, int redirectCount, String label, String reqId, boolean useHost, boolean skipFlag) {
        return dispatch(context, url, body, ctSetting, network, withCookie, redirectCount, label, reqId, 1, useHost, skipFlag);
    }
}
