/*
 * Wraps platform-specific calls behind static helpers. Each helper packs its arguments into a
 * SsjjFNParams under the PARAM_KEY_* names. It then hands those params, an API_* name and the
 * caller's listener to SsjjFNSpecial.getInstance().invoke, and the result comes back through that
 * listener. Results arrive as CODE_* values, with extra data looked up under KEY_* names such as
 * KEY_ASSI_FUNCS. AssiFunc turns the ids in the list returned by getAssiSupportFuncs into display
 * labels, and ShareItem carries the content that share sends.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * 4399特有API, 可能会调用到{@link SsjjFNSpecial#invoke(Activity, Object, SsjjFNParams, SsjjFNListener)}
 */
public class FNSpecialApi4399 {

	/**
	 * Generic result codes, delivered as the code argument of SsjjFNListener.onCallback. In the
	 * upload flow, LOADING arrives as a progress report before the final code.
	 */
	public static final int CODE_FAILED   = 0;
	public static final int CODE_SUCCEED  = 1;
	public static final int CODE_CANCLE   = 2;
	public static final int CODE_LOADING   = 3;
	public static final int CODE_SUCCESS_SENSELESS_UNBIND = 4;
	public static final int CODE_SUCCESS_SENSELESS_BINDED = 5;


	/**
	 * 返回码, 获取小助手功能支持列表
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED = 1;
	/**
	 * These list codes have the same values as CODE_SUCCEED and CODE_FAILED, so a listener may
	 * compare against either set. CODE_PAY_SUPPORT below also reuses 1, so a code has to be read
	 * according to the API that was invoked.
	 */
	public static final int CODE_4399_GET_ASSI_SUPPORT_LIST_FAILED = 0;

	/**
	 * 返回码, 是否支持支付码
	 */
	public static final int CODE_PAY_SUPPORT = 1;
	public static final int CODE_PAY_NOT_SUPPORT = 2;

	/**
	 * 小助手应用版本号和SDK版本号
	 */
	public static final String Ssjj_SDK_API_VERSION = "3.7.14.0";
	public static final String Ssjj_ASSI_API_VERSION = "3.7.6.0";


//#############################################################################//
//#############################################################################//
//###################### apis #################################################//
//#############################################################################//
	
	/**
	 * 获取当前小助手中可用功能列表的接口名
	 */
	public static final String API_4399CheckAssiSupportFunc = "4399CheckAssiFupportFunc";
	/**
	 * Each API_* string is the name passed as the second argument of invoke and the name asked
	 * about through SsjjFNSpecial.isSurportApi. Seven of them have a helper in this class.
	 */
	public static final String API_4399UploadPictureFunc = "4399UploadPictureFunc";
	public static final String API_4399Share = "4399Share";
	public static final String API_4399LoginByQRCodeFunc = "4399LoginByQRCodeFunc";
	public static final String API_4399ConfirmQRCodeLoginFunc = "4399ConfirmQRCodeLoginFunc";
	public static final String API_4399GiftcodeUpload = "4399GiftcodeUpload";
	public static final String API_4399AssiSupportFunc = "4399AssiSupportFunc";
	public static final String API_4399SetRegisterListener = "4399SetRegisterListener";
	public static final String API_4399SetRealNameListener = "4399SetRealNameListener";
	public static final String API_4399SenselessIsSupportPay = "4399SenselessIsSupportPay";
	public static final String API_4399SenselessAccountSetFunc = "4399SenselessAccountSetFunc";
	public static final String API_4399SenselessGetBindInfo = "4399SenselessGetBindInfo";

//#############################################################################//
//###################### params ###############################################//
//#############################################################################//
	
	public static final String PARAM_KEY_UPLOAD_PICTURE = "4399_param_upload_picture";
	public static final String PARAM_KEY_UPLOAD_IS_SHRINK = "4399_param_upload_is_shrink";
	
	public static final String PARAM_KEY_SHARE_TYPE = "4399_param_share_type";
	public static final String PARAM_KEY_SHARE_ITEM_LINK = "4399_param_share_item_link";
	public static final String PARAM_KEY_SHARE_ITEM_IMAGE_PATH = 
		"4399_param_share_item_image_path";
	public static final String PARAM_KEY_SHARE_ITEM_TITLE = "4399_param_share_item_title";
	public static final String PARAM_KEY_SHARE_ITEM_DESC = "4399_param_share_item_desc";
	public static final String PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS = "4399_param_share_item_is_add_params";
	public static final String PARAM_KEY_QRC_URL = "4399_param_qrc_url";
	
	public static final String PARAM_KEY_REGISTER_USERNAME = "4399_param_register_username";
	public static final String PARAM_KEY_REGISTER_UID = "4399_param_register_uid";
	public static final String PARAM_KEY_GIFTCODE_VALUE = "4399_param_giftcode_value";
	public static final String PARAM_KEY_GIFTCODE_SERVERID = "4399_param_giftcode_serverId";
	public static final String PARAM_KEY_GIFTCODE_ROLENAME = "4399_param_giftcode_roleName";
	public static final String PARAM_KEY_SENSELESS_GET_BINDINFO = "4399_param_get_bindinfo";
	
	
//#############################################################################//
//###################### call back keys #######################################//
//#############################################################################//
	/**
	 * additional info of onCallback() when codes equal {@link #CODE_4399_GET_ASSI_SUPPORT_LIST_SUCCEED}<br/>
	 * this key will map to a SparseArray(keys can refer to {@link FNSpecialApi4399.AssiFunc})
	 */
	public static final String KEY_ASSI_FUNCS = "4399_api_assi_funcs";
	/**
	 * Progress keys carried in the callback params while an upload reports CODE_LOADING.
	 * FNTestDialog4399 reads them with params.get as strings.
	 */
	public static final String KEY_UPLOAD_LOADING_TOTAL_FUNCS = "4399_api_upload_loading_total_funcs";
	public static final String KEY_UPLOAD_LOADING_CURRENT_FUNCS = "4399_api_upload_loading_current_funcs";

	/**
	 * 图片上传
	 * @param activity
	 * @param shrink 是否压缩
	 * @param callback
	 * @param picture 要上传的图片
	 * @see SsjjFNSpecial#invoke(Activity, Object, SsjjFNParams, SsjjFNListener)
	 */
	public static void uploadPicture(Activity activity, Object picture,boolean shrink,
			SsjjFNListener callback) {
		// The picture goes in unchanged as an Object, so which types are accepted is decided by
		// whatever handles API_4399UploadPictureFunc. The same callback receives the CODE_LOADING
		// progress reports as well as the final code.
		SsjjFNParams params = new SsjjFNParams();
		params.addObj(PARAM_KEY_UPLOAD_PICTURE, picture);
		params.addObj(PARAM_KEY_UPLOAD_IS_SHRINK, shrink);
		SsjjFNSpecial.getInstance().invoke(activity, API_4399UploadPictureFunc, params, callback);
	}
	
	/**
	 * 分享
	 * @param activity
	 * @param item 分享内容, 为null时使用空内容
	 * @param type 分享类型
	 * @param callback
	 */
	public static void share(Activity activity, ShareItem item, String type, SsjjFNListener callback) {
		SsjjFNParams params = new SsjjFNParams();
		// A null item becomes an empty ShareItem, so title, desc, link and imgUrl are all added as
		// null instead of item.title throwing a NullPointerException.
		if (item == null) {
			item = new ShareItem();
		}
		
		params.add(PARAM_KEY_SHARE_ITEM_TITLE, item.title);
		params.add(PARAM_KEY_SHARE_ITEM_DESC, item.desc);
		params.add(PARAM_KEY_SHARE_ITEM_LINK, item.link);
		params.add(PARAM_KEY_SHARE_ITEM_IMAGE_PATH, item.imgUrl);
		// type is passed exactly as given, with no check against the ShareItem TYPE_* values.
		params.add(PARAM_KEY_SHARE_TYPE, type);
		// The add-params flag is always sent as an empty string, and share offers no argument to
		// change it.
		params.add(PARAM_KEY_SHARE_ITEM_IS_ADD_PARMS, "");
		SsjjFNSpecial.getInstance().invoke(activity, API_4399Share, params, callback);
	}
	
	/**
	 * 扫码登录, 需要手动确认登录
	 * @param activity
	 */
	public static void loginByQRCode(Activity activity, String qrcUrl,SsjjFNListener callback) {
		SsjjFNParams params = new SsjjFNParams();
		// First step of a two-step login. CODE_SUCCEED here only completes the scan, and the login
		// is finished by a later confirmQRCodeLogin call; FNTestDialog4399 makes that call from
		// its confirm dialog.
		params.add(PARAM_KEY_QRC_URL, qrcUrl);
		SsjjFNSpecial.getInstance().invoke(activity, API_4399LoginByQRCodeFunc, params, callback);
	}
	
	/**
	 * 确认扫码登录
	 * @param activity
	 * @param callback
	 */
	public static void confirmQRCodeLogin(Activity activity,SsjjFNListener callback) {
		// No params are sent, so this call carries no link of its own. In FNTestDialog4399 it runs
		// only after loginByQRCode has reported CODE_SUCCEED.
		SsjjFNSpecial.getInstance().invoke(activity, API_4399ConfirmQRCodeLoginFunc, null, callback);
	}

	/**
	 * 获取当前小助手中可用功能列表
	 * @param activity
	 * @param callback  当其code有{@link #CODE_SUCCEED}回调时
	 */
	public static void getAssiSupportFuncs(Activity activity,SsjjFNListener callback) {
		// On success the listener's params hold a SparseArray under KEY_ASSI_FUNCS. Its keys are
		// AssiFunc ids, and FNTestDialog4399 casts its values to View.OnClickListener.
		SsjjFNSpecial.getInstance().invoke(activity, API_4399CheckAssiSupportFunc, null, callback);
	}

	/**
	 * 显示无感账号设置
	 * @param activity
	 */
	public static void showSenselessAccountSet(Activity activity) {
		// No callback is passed, so the caller receives no result code from this call.
		SsjjFNSpecial.getInstance().invoke(activity, API_4399SenselessAccountSetFunc, null, null);
	}

	/**
	 * 获取无感账号绑定信息
	 * @param activity
	 * @param callback
	 */
	public static void getSenselessBindInfo(Activity activity, SsjjFNListener callback) {
		// Sends no params; the bind information can only come back through callback.
		SsjjFNSpecial.getInstance().invoke(activity, API_4399SenselessGetBindInfo, null, callback);
	}

	/**
	 * {@link FNSpecialApi4399#getAssiSupportFuncs(Activity, SsjjFNListener)}接口返回的数据列表中的Key代号
	 */
	public static class AssiFunc {
		/**小助手功能项的页面代号: 活动*/
		public static final int WEB_ACTIVITY = 3005;
		/**小助手功能项的页面代号: 论坛*/
		public static final int WEB_BBS = 3002;
		/**小助手功能项的页面代号: 充值*/
		public static final int WEB_CHARGE = 3003;
		/**小助手功能项的页面代号: 礼包*/
		public static final int WEB_GIFT = 3006;
		/**小助手功能项的页面代号: 主页*/
		public static final int WEB_HOME = 3004;
		/**小助手功能项的页面代号: 个人中心*/
		public static final int WEB_USER = 3001;
		
		/**小助手功能项: 分享游戏*/
		public static final int SHARE_GAME = 1001;
		/**小助手功能项: 分享图片*/
		public static final int SHARE_IMG = 1002;
		
		/**小助手功能项: 通知*/
		public static final int NOTICE = 2001;
		/**小助手功能项: 图片*/
		public static final int SHOW_PIC = 2002;
		/**小助手功能项: 在线客服*/
		public static final int SHOW_OCS = 2003;
		
		/**小助手功能项: 菜单隐藏*/
		public static final int MENU_HIDE = 4001;
		
		/**小助手功能项: 圈子*/
		public static final int SHOW_SOCIETY = 5001;
		
		/**
		 * Ids fall into groups by thousands: 1xxx share, 2xxx notice, picture and service, 3xxx
		 * web pages, 4xxx menu and 5xxx society. For example, 3003 returns 充值. An id without a
		 * case, such as 9999, falls through the switch to the fallback label on the last line.
		 */
		public static String getNameById(int id) {
			switch (id) {
			case WEB_ACTIVITY:
				return "活动";
				
			case WEB_BBS:
				return "论坛";

			case WEB_CHARGE:
				return "充值";
				
			case WEB_GIFT:
				return "礼包";
				
			case WEB_HOME:
				return "官网";
				
			case WEB_USER:
				return "个人中心";
				
			case SHARE_GAME:
				return "分享游戏";
				
			case SHARE_IMG:
				return "分享图片";
				
			case NOTICE:
				return "通知";
				
			case SHOW_PIC:
				return "图片";
				
			case SHOW_OCS:
				return "客服";
				
			case MENU_HIDE:
				return "隐藏";	
			case SHOW_SOCIETY:
				return "圈子";
			}
			
			return "新东西?";
		}
	}
	
	/**
	 * 分享内容结构体
	 */
	public static class ShareItem {
		/**
		 * Share type values for the type argument of share. Because they are package-private, code
		 * outside this package must supply the string itself.
		 */
		static final String TYPE_WX_FRIEND = "wechat_friend";
		static final String TYPE_WX_TIME_LINE = "wechat_time_line";
		
		/**
		 * Public mutable fields that share reads directly; any field left null is sent as null.
		 */
		public String title;
		public String desc;
		public String link;
		public String imgUrl;
		
		/**
		 * Leaves every field null; share builds one of these itself when it is given a null item.
		 */
		public ShareItem() {
			
		}
		
		/**
		 * @param title 分享标题
		 * @param desc 分享描述
		 * @param link 分享链接
		 * @param imgUrl 分享图片url
		 */
		public ShareItem(String title, String desc, String link, String imgUrl) {
			this.title = title;
			this.desc = desc;
			this.link = link;
			this.imgUrl = imgUrl;
		}
	}
	
	
	/**
	 * Accepts only a non-empty SparseArray and returns early for anything else. The cast to
	 * SparseArray<View.OnClickListener> is unchecked.
	 */
	private void doForFuncList(Object data) {
		SparseArray<View.OnClickListener> sparseFuncs = null;
		if (data instanceof SparseArray) {
			sparseFuncs = (SparseArray<View.OnClickListener>) data;
		}	else {
			return;
		}
		
		if (null == sparseFuncs || sparseFuncs.size() <= 0) {
			return;
		}
		
		// SparseArray.get returns null when the list has no SHARE_GAME entry.
		View.OnClickListener shareClickedListener = sparseFuncs.get(AssiFunc.SHARE_GAME);
	}
}
