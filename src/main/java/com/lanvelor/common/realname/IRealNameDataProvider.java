package com.lanvelor.common.realname;

import android.content.Context;

import java.util.Map;

/**
 * The server port of the library, handed in by its caller through
 * RealNameManager.setRealNameProvider. Each request is named by its tag and answered once through
 * the callback, from any thread; data is the server's JSON text.
 */
public interface IRealNameDataProvider {

    /** The account's state: data {"needAuth":bool,"age":int,"antiAddiction":0|1}. */
    String CHECK_LOGIN = "check_login";
    /** Whether this payment follows the real-name rules: data {"isAuth":0|1,"subType":int}. */
    String CHECK_PAY = "check_pay";
    /** Whether the account may pay; params "subType": code 1 allowed, 2 refused. */
    String CHECK_PAY_AUTH = "check_pay_auth";
    /** The account's identity: data {"age":int,"antiAddiction":0|1}. */
    String QUERY_AUTH_INFO = "query_auth_info";
    /** params "name" and "idCard": code 7 accepted, 8 refused. */
    String SUBMIT_REAL_NAME = "submit_real_name";
    /**
     * Records the played time (params "user_id", "mode", "time", "played_time", "unsaved_time",
     * "report_failed_count", "remain_time"): data {"serverTime":seconds,"onlineTime":seconds}.
     */
    String RECORD_ONLINE_TIME = "record_online_time";
    /** params "user_id", "mode": answered like RECORD_ONLINE_TIME, under that tag. */
    String QUERY_ONLINE_TIME = "query_online_time";

    void request(Context context, String tag, Map<String, String> params, IRealResultCallback callback);
}
