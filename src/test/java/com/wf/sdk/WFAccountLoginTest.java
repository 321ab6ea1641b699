/*
 * Runs the test-account login flow under the shipped settings. The first login opens the register
 * dialog with a generated account, and a later login opens the login dialog prefilled with that
 * account. Results are read from the game's notifications, the SDK's open id and its access-token
 * JSON. The second test replaces the local server on its port with one that answers every request
 * with an error payload, then puts the real server back.
 */
package com.wf.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.widget.EditText;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.wf.sdk.view.TeLoginDialog;
import com.wf.sdk.view.TeRegisterDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.cocos2dx.lib.GameNotifications;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** CP debug login (the shipped settings): the test account dialogs against the server. */
public class WFAccountLoginTest extends WFAccountTestBase {

    @Test
    public void registersAGeneratedAccountThenLogsInOnlyWithItsPassword() throws Exception {
        startProgram();
        QJavaSDK.login(1);
        final Dialog register = awaitDialog(TeRegisterDialog.class);
        final List<EditText> fields = fields(register);
        // The password field is filled only after the generated account comes in, so reading the
        // fields earlier could give empty text.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fields.get(1).getText().length() > 0;
            }
        }, "the generated account");
        String account = fields.get(0).getText().toString();
        String password = fields.get(1).getText().toString();
        // Clicks the view whose text is exactly this label, the register button here.
        tap(register, "一键注册");
        await("onLoginNotify[1, login success]");
        JSONObject token = new JSONObject(QJavaSDK.getAccessToken());
        assertEquals(account, QJavaSDK.getOpenId());
        // The token issued at register is 32 characters long and carries game id 20001.
        assertEquals(32, token.getString("token").length());
        assertEquals("20001", token.getString("gameId"));

        forgetLastLogin(); // login ignores a second call within a second
        // Clearing the notifications makes the next wait for login success need a new one, rather
        // than match the first login's.
        GameNotifications.clear();
        QJavaSDK.login(1);
        Dialog login = awaitDialog(TeLoginDialog.class);
        assertEquals(account, fields(login).get(0).getText().toString());
        // A wrong password (the real one plus one character) must fail first; the same dialog is
        // then tried again with the right one.
        fields(login).get(1).setText(password + "x");
        tap(login, "登录");
        await("onLoginNotify[0, 密码错误]");
        fields(login).get(1).setText(password);
        tap(login, "登录");
        await("onLoginNotify[1, login success]");
        // Each successful login gets a new token, so it must differ from the one issued at
        // register.
        assertNotEquals(token.getString("token"), new JSONObject(QJavaSDK.getAccessToken()).getString("token"));

        forgetLastLogin();
        QJavaSDK.login(1);
        // Backing out of the login dialog is reported as a failed login with its own message.
        awaitDialog(TeLoginDialog.class).onBackPressed();
        await("onLoginNotify[0, 关闭登录界面]");
    }

    @Test
    public void aRegisterOrLoginAnswerWithoutItsResultIsAFailure() throws Exception {
        startProgram();
        QJavaSDK.login(1);
        final Dialog register = awaitDialog(TeRegisterDialog.class);
        // Waiting for the generated account means the real server has answered that request before
        // it is stopped below.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fields(register).get(1).getText().length() > 0;
            }
        }, "the generated account");
        // The server answers an error payload, without the result object, to the
        // register and the login.
        LocalServer.stop();
        // Binds the port the SDK already uses, so its next requests reach this server without any
        // change to settings.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", LocalServer.PORT), 0);
        busy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().close();
                // HTTP status 200 with a code 500 body, so the failure must come from the
                // payload's content and not from the transport.
                byte[] body = "{\"code\":500,\"msg\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        busy.start();
        try {
            tap(register, "一键注册");
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The register failure is visible only as this toast text.
                    return "0_".equals(ShadowToast.getTextOfLatestToast());
                }
            }, "the register's failure toast");
            tap(register, "返回登录");
            Dialog login = awaitDialog(TeLoginDialog.class);
            // Any credentials will do, since every request gets the same error answer.
            fields(login).get(0).setText("wf100001");
            fields(login).get(1).setText("secret");
            tap(login, "登录");
            await("onLoginNotify[0, 登录失败]");
        } finally {
            // Stops at once and restarts the local server, so later tests find it on its port even
            // if an assertion above failed.
            busy.stop(0);
            LocalServer.restart();
        }
    }
}
