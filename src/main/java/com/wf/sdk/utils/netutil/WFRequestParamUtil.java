/*
 * Builds WFRequestBeans for pay-order and login calls and the server URLs they go to, all rooted
 * at WFSDK's online host: /z/1 for login, /z/2 for placing orders, /z/3 for channel callbacks and
 * /z/5 for order queries. The pay overloads all funnel into two full builders, which validate
 * their input and fill common fields through getPayRequestBean. Parameters use short single-letter
 * keys, and the same key means different things in login and pay requests.
 */
package com.wf.sdk.utils.netutil;

import android.provider.Settings;
import android.text.TextUtils;

import com.wf.sdk.WFSDK;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.plug.WFUser;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFLogUtil;

public class WFRequestParamUtil {

	/**
	 * Uses WFRequestBean's simple name, so log lines from this class carry that tag.
	 */
	private final static String TAG = WFRequestBean.class.getSimpleName();
	/**
	 * Version segment of the channel callback URL when the caller gives an empty or null notify
	 * version.
	 */
	private static final String payDefaultVersion = "1";
	/**
	 * Login request version sent as "f" by the two-argument getLoginRequesBeanBySdkName.
	 */
	private static final String sdknameDefaultVersion = "110";

	/**
	 * The argument named version becomes "n", userdefinPayType is sent as a string under "e", the
	 * price goes to "o" as an int, and the CP extension goes to "i".
	 */
	private static WFRequestBean getPayRequestBean(Object token, String version, String wfProductId, int userdefinPayType, String wfCustomOrderId, int wfProductCny) {
		WFRequestBean wfRequest = new WFRequestBean();
		wfRequest.addParam("a", WFSDK.getInstance().getSefSDKAppID());  // wf application id
		wfRequest.addParam("b", WFSDK.getInstance().getSubSDKAppId());  // subapp id
		wfRequest.addParam("d", WFSDK.getInstance().getCurrChannel());  // sefdefine channel id
		// Each role field checks getExtraData() on its own; before role data is set, k, l, m and r
		// are all sent as "0".
		wfRequest.addParam("k", WFUser.getInstance().getExtraData()==null?"0":WFUser.getInstance().getExtraData().getRoleID());//game role id
		wfRequest.addParam("l", WFUser.getInstance().getExtraData()==null?"0":WFUser.getInstance().getExtraData().getZoneId());//game area
		wfRequest.addParam("m", WFUser.getInstance().getExtraData()==null?"0":WFUser.getInstance().getExtraData().getServerID());//game server id
		wfRequest.addParam("r", WFUser.getInstance().getExtraData()==null?"0":WFUser.getInstance().getExtraData().getRoleLevel());//game roleLevel
		wfRequest.addParam("j", WFUser.getUserId());	// user id
		// Without a context, "s" is left out entirely while "c" becomes "unknown".
		if(WFSDK.getInstance().getContext()!=null){
			wfRequest.addParam("s", WFDeviceUtil.getVersionCode(WFSDK.getInstance().getContext()));  // app version code
			wfRequest.addParam("c", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));  // device_imei
		}else{
			wfRequest.addParam("c","unknown");  // device_imei
		}
		wfRequest.addParam("h", 1);
		wfRequest.addParam("n", version);  // request version
		wfRequest.addParam("o", wfProductCny);
		wfRequest.addParam("f", wfProductId); // product id
		wfRequest.addParam("e", userdefinPayType+""); // user define pay type
		wfRequest.addParam("t", token);
		wfRequest.addParam("i", wfCustomOrderId);
		return wfRequest;
	}

	/**
	 * Both AndChannelPayType overloads fix the pay type at 141, and all four shortcuts pass an
	 * empty notify version. The callback URL therefore uses payDefaultVersion; for sdkName "x" it
	 * becomes host + "/z/3/x/1/".
	 */
	public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(String sdkName, WFPayParams params){
		int channelPayType = 141;
		return getPayRequesBeanBySdkName(null, sdkName, "", channelPayType,params);
	}

	public static WFRequestBean getPayRequesBeanBySdkNameAndChannelPayType(Object token, String sdkName,  WFPayParams wfPayParams){
		int channelPayType = 141;
		return getPayRequesBeanBySdkName(token, sdkName, "",channelPayType, wfPayParams);
	}

	public static WFRequestBean getPayRequesBeanBySdkName(String sdkName,int channelPayType, WFPayParams wfPayParams){
		return getPayRequesBeanBySdkName(null, sdkName, "", channelPayType, wfPayParams);
	}

	public static WFRequestBean getPayRequesBeanBySdkName(Object token, String sdkName,int channelPayType, WFPayParams wfPayParams){
		return getPayRequesBeanBySdkName(token, sdkName, "", channelPayType, wfPayParams);
	}

	public static WFRequestBean getPayRequesBeanBySdkName(String sdkName, String channelNotifyVersion, int channelPayType, WFPayParams params){
		return getPayRequesBeanBySdkName(null, sdkName, channelNotifyVersion, channelPayType, params);
	}

	/**
	 * Logs and returns null when sdkName is empty or wfPayParams is null, so callers must check
	 * the result. channelNotifyVersion serves as both "n" and the callback version: an empty value
	 * sends an empty "n" while the URL still falls back to "1".
	 */
	public static WFRequestBean getPayRequesBeanBySdkName(Object token, String sdkName,  String channelNotifyVersion, int channelPayType, WFPayParams wfPayParams){
		WFRequestBean wfRequest = null;
		if(TextUtils.isEmpty(sdkName)||wfPayParams==null){
			WFLogUtil.iT(TAG,"下单必要参数缺失");
		} else {
			wfRequest = getPayRequestBean(token, channelNotifyVersion,	wfPayParams.getWfProductId(), channelPayType, wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
			wfRequest.setUrl(getOnlinePayOrderUrl(sdkName));
			wfRequest.addParam("g", wfPayParams.getCpPayNotifyUrl()); // cp pay notify url
			wfRequest.addParam("g1", getChannelCallbackUrl(sdkName,channelNotifyVersion));	// channel notify url
		}
		return wfRequest;
	}

	/**
	 * Same as the builder above, but the two roles are split: sdkRequestVersion goes into "n" and
	 * sdkNotifyVersion chooses the callback URL version.
	 */
	public static WFRequestBean getPayRequesBeanBySdkName(Object token, String sdkName,String sdkNotifyVersion, String sdkRequestVersion, int channelPayType, WFPayParams wfPayParams){
		WFRequestBean wfRequest = null;
		if(TextUtils.isEmpty(sdkName)||wfPayParams==null){
			WFLogUtil.iT(TAG,"下单必要参数缺失");
		} else {
			wfRequest = getPayRequestBean(token, sdkRequestVersion,	wfPayParams.getWfProductId(), channelPayType, wfPayParams.getCpExtension(), wfPayParams.getCpPrice());
			wfRequest.setUrl(getOnlinePayOrderUrl(sdkName));
			wfRequest.addParam("g", wfPayParams.getCpPayNotifyUrl()); // cp pay notify url
			wfRequest.addParam("g1", getChannelCallbackUrl(sdkName,sdkNotifyVersion));	// channel notify url
		}
		return wfRequest;
	}


	/**
	 * Login uses "a_" for the app id where pay uses "a", and fixes "c" at 141 where pay puts the
	 * device IMEI in "c". The token goes under "e" and the version under "f".
	 */
	public static WFRequestBean getLoginRequestBean(String version, Object token) {
		WFRequestBean wfRequest = new WFRequestBean();
		wfRequest.addParam("a_", WFSDK.getInstance().getSefSDKAppID());  // wf application id
		wfRequest.addParam("b", WFSDK.getInstance().getSubSDKAppId());  // subapp id
		wfRequest.addParam("c", 141);
		wfRequest.addParam("d", WFSDK.getInstance().getCurrChannel());  // sefdefine channel id
		if(WFSDK.getInstance().getContext()!=null){
			// The Android ID comes from Settings.Secure; with no SDK context, both it and the IMEI
			// are sent as "unknown".
			wfRequest.addParam("androidId", Settings.Secure.getString(WFSDK.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
			wfRequest.addParam("imei", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));  // device_imei
		}else{
			wfRequest.addParam("androidId","unknown");
			wfRequest.addParam("imei", "unknown");  // device_imei
		}
		wfRequest.addParam("f", version);  // request version
		wfRequest.addParam("e", token);  // third app access token
		return wfRequest;
	}

	public static WFRequestBean getLoginRequesBeanBySdkName( Object token, String sdkName, String requestVersion) {
		WFRequestBean wfRequest = getLoginRequestBean(requestVersion, token);
		wfRequest.setUrl(getOnlineLoginUrl(sdkName));
		return wfRequest;
	}
	public static WFRequestBean getLoginRequesBeanBySdkName( Object token, String sdkName) {
		return getLoginRequesBeanBySdkName(token, sdkName, sdknameDefaultVersion);
	}

	private static String getOnlinePayOrderUrl(String sdkName){
		// For example, sdkName "abc" gives host + "/z/2/abc/"; the trailing slash is part of the
		// URL.
		String url= WFSDK.getInstance().getOLHost() +"/z/2/"+sdkName+"/";
		WFLogUtil.iT("","网游下单地址： "+url);
		return url;
	}

	private static String getChannelCallbackUrl(String sdkName, String requestVersion){
		String url = getOnlineChannelCallbackUrl(sdkName, requestVersion);
		WFLogUtil.iT(TAG,"渠道回调地址： "+url);
		return url;
	}

	private static String getOnlineChannelCallbackUrl(String sdkName, String requestVersion){
		String url = "";
		// TextUtils.isEmpty treats null and "" alike, so both fall back to payDefaultVersion.
		if (!TextUtils.isEmpty(requestVersion)){
			url = WFSDK.getInstance().getOLHost()+"/z/3/"+sdkName+"/"+requestVersion+"/";
		}else{
			url = WFSDK.getInstance().getOLHost()+"/z/3/"+sdkName+"/"+payDefaultVersion+"/";
		}
		return url;
	}
	private static String getOnlineLoginUrl(String sdkName){
		String url= WFSDK.getInstance().getOLHost()+"/z/1/"+sdkName+"/";
		WFLogUtil.iT(TAG, "登录验证地址： "+url);
		return url;
	}

	/**
	 * Unlike the private URL helpers, this one is public and only returns the URL, building no
	 * request bean.
	 */
	public static String getQueryOrderUrl(String sdkName){
		String url= WFSDK.getInstance().getOLHost()+"/z/5/"+sdkName+"/";
		WFLogUtil.iT(TAG,"订单查询地址:"+url);
		return url;
	}
}
