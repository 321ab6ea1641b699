/*
 * Opens the SQLite file wf_sdk.db, which holds the single event table, through one static helper.
 * getInstance builds the helper on the first call. getWritableDatabase then reuses a connection
 * that is still open, or opens one only when free memory exceeds 200,000,000 bytes and external
 * storage is mounted; otherwise, or if the open throws, it returns null.
 */
package com.wf.sdk.dbevent;

import android.app.ActivityManager;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.wf.sdk.utils.WFLogUtil;

public class WFDBHelper extends SQLiteOpenHelper {

    private static final String TAG = WFDBHelper.class.getSimpleName();

    private static String DB_NAME = "wf_sdk.db";

    private static WFDBHelper instance = null;

    /**
     * 事件数据表
     */
    public static String SDK_EVENT_TABLE_NAME = "wfevent";

    private Context context;

    /**
     * Built once, when the class loads, from the value the table name has at that moment.
     * Declaring id as integer primary key makes it the rowid, so SQLite fills it in when an insert
     * leaves it out.
     */
    public static final String CREATE_SDK_EVENT_TABLE_SQL = "create table " + SDK_EVENT_TABLE_NAME
            + "(id integer primary key ,"
            + "sid varchar,sid_index integer,occur_time long,"
            + "event_data varchar)";

    private SQLiteDatabase mSqLiteDatabase;


    public static final String CLEAR_TABLE_DATA_SQL = "delete from %s";


    private WFDBHelper(Context context) {
        // Version 4: opening a file whose stored version is lower calls onUpgrade, which only logs
        // and leaves the schema unchanged.
        super(context, DB_NAME, null, 4);
        this.context = context;
    }

    /**
     * 获取单次实例
     */
    public static synchronized WFDBHelper getInstance(Context context) {
        // Only the first caller's context is kept; later calls get the same helper whatever
        // context they pass.
        if (null == instance) {
            instance = new WFDBHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         *第一次创建数据库被执行
         */
        WFLogUtil.iT("DBHelper.onCreate", "第一创建数据库被执行,只被执行一次");
        db.execSQL(CREATE_SDK_EVENT_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        WFLogUtil.iT("DBHelper.onUpgrade", "数据库被更新了");
        WFLogUtil.iT("oldVersion", oldVersion);
        WFLogUtil.iT("newVersion", newVersion);
    }

    /**
     * 获得手机当前可用内存
     */
    public static long getAvailMemory(Context context) {
        // availMem is in bytes, the same unit as the 200,000,000 threshold checked when opening.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        WFLogUtil.i(TAG, "手机当前可用内存：" + mi.availMem);
        return mi.availMem;
    }


    @Override
    public synchronized SQLiteDatabase getWritableDatabase() throws SQLiteCantOpenDatabaseException {
        SQLiteDatabase result = null;

        if (null != mSqLiteDatabase && mSqLiteDatabase.isOpen()) {
            result = mSqLiteDatabase;
        } else if (null != context && getAvailMemory(context) > 200000000
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 仅在可用内存充足且外部存储已挂载时打开数据库
            try {
                // Runs onCreate when the file is new. The DAO closes the handle after each
                // operation, so most calls come back here to reopen it.
                mSqLiteDatabase = super.getWritableDatabase();
            } catch (Exception e) {
                mSqLiteDatabase = null;
            }
            // If the open threw, this is null, which callers test for.
            result = mSqLiteDatabase;
        }
        return result;
    }

}
