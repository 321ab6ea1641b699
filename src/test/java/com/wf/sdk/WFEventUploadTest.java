/*
 * Checks that events which fail to upload are kept in the wfevent SQLite table and later sent by
 * WFUploadEventRunable. The test switches the event URL between a local port that takes no posts
 * and the real one. It counts stored rows with awaitStored and arrivals at the local server with
 * awaitEvents. Types from 9100 upward mark this test's events.
 */
package com.wf.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.dbevent.WFDBHelper;
import com.wf.sdk.dbevent.WFEventDaoDbImpl;
import com.wf.sdk.dbevent.WFUploadEventRunable;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import localserver.WfAccountRoutes;

import org.json.JSONObject;
import org.junit.Test;

/** Events go to the event URL; those it does not take wait in SQLite for WFUploadEventRunable. */
public class WFEventUploadTest extends WFAccountTestBase {

    @Test
    public void failedEventsAreStoredAndSentAgainOnTheInterval() throws Exception {
        startProgram();
        // Resetting the DAO and helper singletons makes them open the database in this test's data
        // folder, not one kept from an earlier test.
        reset(WFEventDaoDbImpl.class, "sInstance");
        reset(WFDBHelper.class, "instance");
        String eventUrl = WFSDK.getInstance().getSDKParams().getString(WFConstants.EVENT_URL_KEY);

        // With the URL on this local port each of the twelve submissions fails and is saved, as
        // awaitStored(12) expects.
        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        for (int type = 9101; type <= 9112; type++) {
            WFSubmitExtraDataUtil.submitOrSaveData(type);
        }
        awaitStored(12);

        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
        // A direct upload arriving shows the real URL works again before the saved rows are sent.
        WFSubmitExtraDataUtil.submitOrSaveData(9100);
        awaitEvents(9100, 9100);
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable is given the main handler so it can run again later. Its first run sends
        // the twelve saved events and empties the table.
        handler.post(new WFUploadEventRunable(handler, activity));
        awaitEvents(9101, 9112);
        awaitStored(0);

        setParam(WFConstants.EVENT_URL_KEY, "http://127.0.0.1:1");
        WFSubmitExtraDataUtil.submitOrSaveData(9113);
        awaitStored(1);
        setParam(WFConstants.EVENT_URL_KEY, eventUrl);
        WFSubmitExtraDataUtil.submitOrSaveData(9114);
        awaitEvents(9114, 9114);
        // Moving the main looper's clock three minutes ahead lets the upload runnable run again,
        // which is how the saved 9113 reaches the server here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        awaitEvents(9113, 9113);
        awaitStored(0);
    }

    private void awaitStored(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                File file = activity.getDatabasePath("wf_sdk.db");
                if (!file.exists()) {
                    // With no database file yet nothing is stored, which satisfies only a wait for
                    // zero.
                    return count == 0;
                }
                SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
                // The LIKE pattern matches event_data whose "a3" starts with 91. For example, type
                // 9105 is stored as "a3":9105, so only this test's types are counted.
                Cursor cursor = db.rawQuery("select count(*) from wfevent where event_data like '%\"a3\":91%'", null);
                cursor.moveToFirst();
                int stored = cursor.getInt(0);
                cursor.close();
                db.close();
                return stored == count;
            }
        }, count + " stored events");
    }

    private static void awaitEvents(final int from, final int to) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Set<Integer> types = new HashSet<Integer>();
                // Collects the a3 type of every event the local server has received. Each type
                // from "from" to "to" inclusive must be among them, so 9101 to 9112 needs all
                // twelve.
                for (JSONObject event : WfAccountRoutes.received("event")) {
                    types.add(event.optInt("a3"));
                }
                for (int type = from; type <= to; type++) {
                    if (!types.contains(type)) {
                        return false;
                    }
                }
                return true;
            }
        }, "events " + from + " to " + to + " at the server");
    }
}
