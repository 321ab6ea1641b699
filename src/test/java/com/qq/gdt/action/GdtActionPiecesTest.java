/*
 * Tests three pieces of the action library against its shared ActionConfig: the two report filters
 * across their modes, the Dp3 report against the local server, and w.a, whose output the test
 * expects to decompress back through GZIPInputStream. The tests change the config by writing its
 * fields directly, and the After method puts them back. The Dp3 test also needs the local server
 * started and GDTAction.init called before it reports.
 */
package com.qq.gdt.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.gdt.action.filter.ActionFilter;
import com.qq.gdt.action.h.w;
import com.qq.gdt.action.model.ActionEvent;
import com.qq.gdt.action.net.http.HttpCallback;
import com.qq.gdt.action.net.http.HttpResponse;
import com.qq.gdt.action.report.Dp3Reporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import localserver.LocalServer;

/** The GDT action pieces of the first commit: the action filter, the Dp3 report and the gzip helper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdtActionPiecesTest {

    /**
     * Writing this instance's fields is what changes the filters' and the reporter's results in
     * the tests below.
     */
    private final ActionConfig config = ActionConfig.getInstance(null);

    @After
    public void restoreConfig() {
        // Resets all four fields the tests write, so a later test starts from modes 0, an empty
        // whitelist and the Dp3 switch on.
        config.typeFilterMode = 0;
        config.actionFilterMode = 0;
        config.whitelist.clear();
        config.dp3ReportEnabled = true;
    }

    @Test
    public void filtersByTheirModes() throws Exception {
        JSONObject ticket = new JSONObject().put("actionType", "TICKET");
        JSONObject purchase = new JSONObject().put("actionType", "PURCHASE");
        ActionEvent ticketAction = new ActionEvent("TICKET", ticket);
        ActionEvent purchaseAction = new ActionEvent("PURCHASE", purchase);
        // Only PURCHASE is whitelisted, so each mode's result separates a listed action
        // (PURCHASE), an unlisted one (TICKET) and null.
        config.whitelist.add("PURCHASE");
        List<String> byType = new ArrayList<>();
        List<String> byAction = new ArrayList<>();
        // Mode 5 shows how a value outside 0 to 2 is handled. Each pass sets both modes to the
        // same value and records three results as one string.
        for (int mode : new int[] {0, 1, 2, 5}) {
            config.typeFilterMode = mode;
            config.actionFilterMode = mode;
            byType.add(ActionFilter.shouldReportByType(0, ticket) + " " + ActionFilter.shouldReportByType(0, purchase)
                    + " " + ActionFilter.shouldReportByType(0, null));
            byAction.add(ActionFilter.shouldReportAction(ticketAction) + " " + ActionFilter.shouldReportAction(purchaseAction)
                    + " " + ActionFilter.shouldReportAction(null));
        }
        // For the type filter, mode 0 passes only the listed type and null, 1 passes everything, 2
        // passes nothing, and 5 gives the same results as 0.
        assertEquals(Arrays.asList("false true true", "true true true", "false false false", "false true true"), byType);
        // The action filter differs: modes 0 and 1 both pass only the listed action and reject
        // null, 2 rejects all, and 5 passes all, null included.
        assertEquals(Arrays.asList("false true false", "false true false", "false false false", "true true true"), byAction);
    }

    @Test
    public void dp3ReportReachesTheCollectorWhenOnOrForATicket() throws Exception {
        LocalServer.start();
        GDTAction.init(RuntimeEnvironment.getApplication(), "set-7", "key");
        JSONArray body = new JSONArray().put(new JSONObject().put("actionType", "PURCHASE")).put(new JSONObject().put("actionType", "REGISTER"));
        final List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                answers.add(response.getBody().string());
            }

            @Override
            public void onFailure(Throwable e) {
                answers.add("failure " + e);
            }
        };
        // A null body is refused even when the second argument is true, and it produces no answer.
        assertFalse(Dp3Reporter.reportDp3(null, true, callback));
        config.dp3ReportEnabled = false;
        // With the switch off, only a call whose second argument is true goes out; with it on, a
        // false one does too. These two true results are the two answers awaited below.
        assertFalse(Dp3Reporter.reportDp3(body, false, callback));
        assertTrue(Dp3Reporter.reportDp3(body, true, callback));
        config.dp3ReportEnabled = true;
        assertTrue(Dp3Reporter.reportDp3(body, false, callback));
        // Polls up to 500 times at 10 ms, about five seconds, because the callback may come on
        // another thread; that is also why answers is a synchronized list.
        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            Thread.sleep(10);
        }
        // set-7 is the id passed to init, and 2 is the number of objects in body; both accepted
        // reports must get this same answer.
        String answer = "{\"ret\":0,\"actionSetId\":\"set-7\",\"received\":2}";
        assertEquals(Arrays.asList(answer, answer), answers);
    }

    @Test
    public void gzipRoundTripsAndLeavesEmptyInputAsItIs() throws Exception {
        // Each copy is 25 bytes, so forty copies make 1000 bytes, repetitive enough that w.a's
        // output is expected to be shorter.
        byte[] data = "{\"actionType\":\"PURCHASE\"}".repeat(40).getBytes(StandardCharsets.UTF_8);
        byte[] zipped = w.a(data);
        assertTrue(zipped.length < data.length);
        assertArrayEquals(data, new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes());
        // Null comes back as null, and an empty array comes back as the very same instance, not a
        // new one.
        assertNull(w.a(null));
        byte[] empty = new byte[0];
        assertSame(empty, w.a(empty));
    }
}
