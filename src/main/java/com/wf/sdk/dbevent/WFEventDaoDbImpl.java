/*
 * Implements event storage on the helper's single table as one shared DAO. Each instance method is
 * synchronized on that instance and asks the helper for a writable database. If none is available
 * it returns early with null, 0 or nothing. Otherwise it runs one SQL statement, then closes any
 * cursor and the database, so the next call reopens it. Reads return event_data either as raw
 * strings or parsed into JSON objects, with the oldest-N operations ordered by id. Age-based
 * queries compare occur_time against a cutoff of dates days before WFTimeUtils.getZeroTime().
 */
package com.wf.sdk.dbevent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wf.sdk.obj.WFEventBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFEventDaoDbImpl implements WFEventBeanDao {

    private static final String TAG = WFEventDaoDbImpl.class.getSimpleName();

    private static WFEventBeanDao sInstance;

    private WFDBHelper mDbHelper;

    /**
     * Shared by addEvent, findAllEvents and findEventCountsByTime; these are synchronized, so
     * through this instance two of them never write it at once.
     */
    private SQLiteDatabase mSqliteDatabase;

    /**
     * Age threshold in days, read by findEventCountsByTime and delOldTimeEvent. It is public and
     * not final, so a change applies from the next call on. The day arithmetic is done in int, so
     * values above 24 overflow: 86,400,000 × 25 exceeds 2,147,483,647.
     */
    public static int dates = 7;

    /**
     * 判断表是否存在（0：不存在,>0：存在）
     */
    private static final String TABLE_IS_EXITS_SQL = "select count(*) as c from Sqlite_master  where type ='table' and name =?";


    private WFEventDaoDbImpl(Context context) {
        mDbHelper = WFDBHelper.getInstance(context);
    }

    /**
     * 获取DAO的实例
     */
    public synchronized static WFEventBeanDao getInstance(Context context) {
        // Only the first context passed reaches WFDBHelper.getInstance; later ones are ignored.
        if (sInstance == null) {
            sInstance = new WFEventDaoDbImpl(context);
        }

        return sInstance;
    }

    @Override
    public synchronized void addEvent(WFEventBean wfEventBean) {
        mSqliteDatabase = mDbHelper.getWritableDatabase();

        if (null == mSqliteDatabase) {
            WFLogUtil.iT(TAG, "addCkEvent 方法 mSqliteDatabase 为空");
            return;
        }
        /**
         * 向数据库中插入数据
         */
        ContentValues values = new ContentValues();
        values.put("sid", wfEventBean.sid);
        values.put("sid_index", wfEventBean.sid_index);
        values.put("occur_time", wfEventBean.occur_time);
        values.put("event_data", wfEventBean.event_data);
        WFLogUtil.iT("插入的event_data",wfEventBean.event_data);

        // No id is supplied, so SQLite assigns one. insert returns -1 rather than throwing on an
        // SQL error.
        mSqliteDatabase.insert(WFDBHelper.SDK_EVENT_TABLE_NAME, null, values);
        mSqliteDatabase.close();
    }

    @Override
    public synchronized JSONArray findAllEvents() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();

        JSONArray jsonArray = null;

        if (null == mSqliteDatabase) {
            WFLogUtil.iT(TAG, "findAllEvents 方法 mSqliteDatabase 为空");
            return jsonArray;
        }
        String sql = "select * from " + WFDBHelper.SDK_EVENT_TABLE_NAME;
        Cursor cursor = mSqliteDatabase.rawQuery(sql, null);
        // An empty table yields an empty array, while a missing database yields null. Each element
        // is the stored event_data string, not a parsed object.
        jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            String eventdata = cursor.getString(cursor.getColumnIndex("event_data"));
            jsonArray.put(eventdata);
        }
        cursor.close();
        mSqliteDatabase.close();

        return jsonArray;
    }


    @Override
    public synchronized int findEventCountsByTime() {
        mSqliteDatabase = mDbHelper.getWritableDatabase();
        int count = 0;
        if (null == mSqliteDatabase) {
            WFLogUtil.iT(TAG, "finEventCountByTime 方法 mSqliteDatabase 为空");
            return count;
        }

        /**
         * dates 天前的零点时间
         */
        long timeWeekAgo = WFTimeUtils.getZeroTime() - (24 * 60 * 60 * 1000 *dates) ;
        // Example: with dates 7 the cutoff is the zero time minus 604,800,000 ms, and every row
        // whose occur_time is below it is counted.
        String sql = "select count(id) from " + WFDBHelper.SDK_EVENT_TABLE_NAME + " where occur_time <"
                + timeWeekAgo;
        Cursor cursor = mSqliteDatabase.rawQuery(sql, null);

        /**
         * 得到查询的条数
         **/
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        mSqliteDatabase.close();

        return count;
    }

    @Override
    public synchronized JSONArray findEventsByCounts(int count) {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        JSONArray jsonArray = null;
        if (null == database) {
            WFLogUtil.iT(TAG, "findEventsByCount 方法 mSqliteDatabase 为空");
            return jsonArray;
        }

        // Smallest ids first. A count of 0 returns no rows, and in SQLite a negative count means
        // no limit.
        String sql = "select  * from " + WFDBHelper.SDK_EVENT_TABLE_NAME
                + " order by id limit  " + count;

        WFLogUtil.iT("findEventsByCount>>sql==", sql);
        Cursor cursor = database.rawQuery(sql, null);
        jsonArray = new JSONArray();
        while (cursor.moveToNext()) {
            String eventdata = cursor.getString(cursor.getColumnIndex("event_data"));
            try {
                // A row whose data is not valid JSON is logged and left out, so the array can hold
                // fewer than count items.
                JSONObject jsonObject = new JSONObject(eventdata);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        database.close();

        return jsonArray;
    }


    @Override
    public synchronized void delAllEvents() {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();

        if (null == database) {
            WFLogUtil.iT(TAG, "delAllCkEvent 方法 mSqliteDatabase 为空");
            return;
        }
        if (database.isOpen()) {

        } else {
            database = mDbHelper.getWritableDatabase();
        }
        // Removes every row but keeps the table.
        String sql = String.format(WFDBHelper.CLEAR_TABLE_DATA_SQL, WFDBHelper.SDK_EVENT_TABLE_NAME);
        database.execSQL(sql);
        database.close();

    }

    @Override
    public synchronized void delEventByCounts(int count) {
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        if (null == database) {
            WFLogUtil.iT(TAG, "delEventByCount 方法 mSqliteDatabase 为空");
            return;
        }
        if (database.isOpen()) {

        } else {
            database = mDbHelper.getWritableDatabase();
        }
        // Uses the same ordering and limit as findEventsByCounts, so calling both with one count
        // removes exactly the rows just read, including any skipped for bad JSON, provided no rows
        // were deleted in between. New inserts always get larger ids.
        String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME
                + " where id  in(select  id from " + WFDBHelper.SDK_EVENT_TABLE_NAME
                + " order by id limit " + count + ")";
        database.execSQL(sql);
        database.close();
    }

    @Override
    public synchronized int delOldTimeEvent() {
        /**
         * 删除早于设定天数的数据所在会话的全部数据
         */

        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        if (null == database) {
            WFLogUtil.iT(TAG, "delOldEvent 方法 mSqliteDatabase 为空");
            return 0;
        }


        long timeWeekAgo = WFTimeUtils.getZeroTime() - (24 * 60 * 60 * 1000 * dates);
        // Picks the sid of every row older than the cutoff, and the delete then drops every row of
        // those sessions, newer ones included. Example: with dates 7, a session with rows from 8
        // days and 1 day ago loses both. Rows with a null sid never match IN.
        String selectSql = "select sid from "
                + WFDBHelper.SDK_EVENT_TABLE_NAME
                + " where occur_time <" + timeWeekAgo;

        String sql = "delete  from " + WFDBHelper.SDK_EVENT_TABLE_NAME
                + " where sid  in(" + selectSql + ")";

        WFLogUtil.iT("delEventBySid  >>  sql===", sql);

        database.execSQL(sql);


        database.close();
        // Returns 1 whenever a database was available, not the number of deleted rows.
        return 1;
    }

    /**
     * Works on a database the caller supplies and leaves it open. A null name, a failed query or a
     * count of 0 all give false.
     */
    public static boolean tableIsExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }


        String sql = TABLE_IS_EXITS_SQL;
        WFLogUtil.iT("tableIsExists>>sql", sql);
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, new String[]{tableName});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return result;
    }
}
