/*
 * Reports game events to the GDT action SDK once the Application step has initialized it with the
 * action set ID and secret key. Each adapter init and each resume sends START_APP and logs an
 * "open" event through EventLogCenter. On the day after install it also sends, once, an extra
 * START_APP with length_of_stay 1. REGISTER carries the device id, and PURCHASE carries the price
 * in cents scaled by logPayPriceRate. mContext is set only by AbsStat.initInAdapter(Activity);
 * while it is null, the device id is null and the next-day check is false.
 */
package com.lanvelor.fnsdk.tool.gdt_action;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.support.v4.app.ActivityCompat;
import com.lanvelor.fnsdk.tool.stat.AbsStat;
import com.lanvelor.fnsdk.tool.stat.EventLogCenter;
import com.lanvelor.fnsdk.tool.stat.StatMgr;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtStatImpl extends AbsStat {
    private static double DEFAULT_LOG_PRICE_RATE = 1.0;

	private static final String FN_GDT_SHARENAME = "fn_gdt_share_action";
	/**
	 * SharedPreferences file and key recording whether the next-day start is still pending; a
	 * missing key reads as true.
	 */
	private static final String UPDATE_SECOND_DAY = "is_need_update_second_dat";

	public GdtStatImpl(String statPluginTag) {
		super(statPluginTag);
	}

	@Override
	protected void initInAdapter() {
		startApp();
	}

	@Override
	protected void initInApplication(Application app) {
		// Unless both values are non-empty, the SDK is not initialized and isInit() returns false.
		if (!TextUtils.isEmpty(FNToolConfig.gdtActionSetID) && !TextUtils.isEmpty(FNToolConfig.gdtAppSecretKey)) {
			com.qq.gdt.action.GDTAction.init(app, FNToolConfig.gdtActionSetID, FNToolConfig.gdtAppSecretKey);
			isInitOk = true;
			LogUtil.i("Init new gdt succ");
		} else {
			LogUtil.i("New gdt params is empty, cancel init new gdt");
			isInitOk = false;
		}
	}

	@Override
	public void postRegEvent(String userId) {
		JSONObject reg = new JSONObject();
		// userId is not used; REGISTER is keyed by the device id from getIMEI.
		String imeiStr = getIMEI(mContext);
		try {
			reg.put("outer_action_id", imeiStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.qq.gdt.action.GDTAction.logAction("REGISTER", reg);
        LogUtil.i("GDT --> 注册上报:" + imeiStr);
	}

	@Override
	public void postPayEvent(String productId, String productName, String productCount, String price) {
		// price转化为分
		JSONObject purchase = new JSONObject();
        // price must parse as a decimal or Double.valueOf throws; for example, "6.5" becomes 650.0
        // cents.
        double priceSource = Double.valueOf(price) * 100;
        // The int cast truncates: 650 cents at rate "0.33" is 214.5, sent as 214.
        int priceLast = (int) convertAmountByRate(priceSource, FNToolConfig.logPayPriceRate);
        LogUtil.i("GDT --> purchase source:" + priceSource + ",after:" + priceLast);
		try {
			purchase.put("value", priceLast);
			purchase.put("name", productName);
			purchase.put("productId", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		com.qq.gdt.action.GDTAction.logAction("PURCHASE", purchase);
	}

    //乘以充值上报比例，最低上报1分
    private double convertAmountByRate(double fen, String rate) {
        // The negated test makes NaN, which fails every comparison, also return 0.
        if (!(fen >= 0)) {
            return 0;
        }

        Double rateD;
        try {
            // A rate of "abc" or "-2" falls back to 1.0, while "0" is kept and then floored below.
            rateD = Double.parseDouble(rate);
            if (rateD < 0) {
                rateD = DEFAULT_LOG_PRICE_RATE;
            }
        } catch (Exception e) {
            rateD = DEFAULT_LOG_PRICE_RATE;
        }
        double priceLast = fen * rateD;
        // Any amount under one cent becomes 1, so a zero price or zero rate still reports 1; for
        // example, 50 cents at rate 0.01 gives 0.5, which is sent as 1.
        if (priceLast < 1) {
            priceLast = 1;
        }

        return priceLast;
    }

	@Override
	public void postCreatRole(String roleId, String roleName, String serverId, String roleLevel) {

	}

	@Override
	public void postRoleLevelUpEvent(int level) {

	}

	@Override
	public void postLoginEvent(Activity context, String userId) {
		if (FNToolConfig.isNeedUploadUid) {

			com.qq.gdt.action.GDTAction.setUserUniqueId(userId);
		}
	}

	@Override
	public void logout(Activity activity) {

	}

	@Override
	public void onResume() {
		startApp();
	}

	@Override
	public void onPuse() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void release() {

	}

	private void startApp() {
		LogUtil.i("GDT --> Start App");
		JSONObject action = new JSONObject();
		try {
			// 0：表示潜在用户，1：表示老用户，2：表示流失用户
			action.put("audience_type", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.qq.gdt.action.GDTAction.logAction("START_APP");

        //接入游云点数据
        EventLogCenter.logYdEvent(mContext, "open", EventLogCenter.getEnentValue("ret:succ", StatMgr.getInstance().getExtData()));

		// 上报次日启动
		logInstallPreserver(mContext);
	}

	private void logInstallPreserver(Context context) {
		// A fresh install has no stored flag, so this defaults to true and the check repeats on
		// each start until the next-day event goes out.
		boolean isNeedUpdate = getBooleanParam(context, FN_GDT_SHARENAME,
				UPDATE_SECOND_DAY, true);
		if (!isNeedUpdate)
			return;

		if (getIsSecondDay(context)) {
			try {
				LogUtil.i("GDT --> 次留上报");
				JSONObject action = new JSONObject();
				// 安装后第二天启动
				action.put("length_of_stay", 1);
				com.qq.gdt.action.GDTAction.logAction("START_APP",
						action);
				// The flag is cleared only after logAction returns; if an exception comes first,
				// it stays true and a later start that same day retries.
				setBooleanParam(context, FN_GDT_SHARENAME, UPDATE_SECOND_DAY,
						false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Counts whole days since first install by integer division of milliseconds: 30 or 47 hours
	 * give 1 (true), and 48 hours gives 2 (false). A lookup failure leaves diff at -1, so the
	 * result is false.
	 */
	public static boolean getIsSecondDay(Context context) {
		int diff = -1;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (pkgInfo != null) {
				long time = new Date().getTime();
				diff = (int) ((time - pkgInfo.firstInstallTime) / 24 / 60 / 60 / 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return diff == 1;
	}

	public static boolean getBooleanParam(Context context, String sharedName,
			String key, boolean defaultValue) {
		// Returns defaultValue without reading storage when context, file name or key is null or
		// empty.
		if (context != null && !TextUtils.isEmpty(sharedName)
				&& !TextUtils.isEmpty(key)) {
			SharedPreferences sp = context.getSharedPreferences(sharedName,
					Context.MODE_PRIVATE);
			return sp.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	public static void setBooleanParam(Context context, String sharedName,
			String key, boolean value) {
		if (context != null && !TextUtils.isEmpty(sharedName)
				&& !TextUtils.isEmpty(key)) {
			SharedPreferences sp = context.getSharedPreferences(sharedName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}

	/**
	 * Returns the telephony device id only when READ_PHONE_STATE is granted, else null; any
	 * exception, such as one from a null context, also yields null.
	 */
	static String getIMEI(Context context) {
		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int permissionCheck = ActivityCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE);
			// Without the permission the id stays null and REGISTER is sent with a null
			// outer_action_id.
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				imei = telephonyManager.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei;
	}

}
