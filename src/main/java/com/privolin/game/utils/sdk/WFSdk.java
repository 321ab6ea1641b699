/*
 * Adapts a vendor SDK to the game's JavaSDKInterface. Game calls for init, login, pay, Acd loading
 * and showing, role events and exit become calls on the WFSDK plug singletons, and the SDK's
 * asynchronous callbacks become QSDKObserverWrapper notifications aimed at MainActivity.instance.
 * One lazily created WFSdk holds the login state, a uid and a JSON token string, which the login
 * callback sets and getOpenId and getAccessToken read. Initialisation is a two-flag handshake: the
 * game's init() and the SDK's onInitResult may come in either order, and whichever runs second
 * sends the init notification.
 */
package com.privolin.game.utils.sdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.privolin.game.main.MainActivity;
import com.wf.sdk.WFSDK;
import com.wf.sdk.itfaces.WFACdSDKListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayParams;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.WFACD;
import com.wf.sdk.plug.WFPay;
import com.wf.sdk.plug.WFShare;
import com.wf.sdk.plug.WFUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WFSdk implements QJavaSDK.JavaSDKInterface {
    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    private static WFSdk instance;
    private final String TAG = "WFSdk";
    /**
     * SDK uid from the last login whose token packing succeeded; empty until then, returned by
     * getOpenId.
     */
    private String userName = "";
    /**
     * JSON string holding token, gameId, channel and subChannel, built in onLoginResult and
     * returned by getAccessToken; empty before the first login.
     */
    private String accessToken = "";
    /**
     * Set by onInitResult; init() checks it to decide between notifying at once and starting SDK
     * init.
     */
    private boolean hasSdkInit = false;
    /**
     * Set by init(); onInitResult checks it so the init notify is held back until the game has
     * asked for it.
     */
    private boolean hasGameCallInit = false;
    /**
     * Created only once in doInitSdk and reused, so repeated init calls register the same listener
     * object.
     */
    private WFISDKListener sdkListener;

    public static WFSdk getInstance() {
        if (instance == null) {
            instance = new WFSdk();
        }
        return instance;
    }

    public WFSdk() {

    }

    public void binduser() {

    }

    /**
     * Maps a QSDKFeature code to the matching WFUser or WFShare capability query and returns 1 or
     * 0; unknown codes give 0. Three queries return ints and count as supported only when equal to
     * 1, so supportQQ() returning 2 yields 0.
     */
    public int checkFeatureSupport(int feature) {
        boolean value;
        Log.i(TAG, "Call checkFeatureSupport feature = " + feature);
        switch (feature) {
            case QSDKFeature.SDK_FEATURE_LOGOUT:
                value = WFUser.getInstance().isSupportLogout();
                break;
            case QSDKFeature.SDK_FEATURE_USER_CENTER:
                value = WFUser.getInstance().isSupportAccountCenter();
                break;
            case QSDKFeature.SDK_FEATURE_SHARED:
                value = WFShare.getInstance().supportShare() == 1;
                break;
            case QSDKFeature.SDK_FEATURE_AD:
                value = WFUser.getInstance().supportAcd() == 1;
                break;
            case QSDKFeature.SDK_FEATURE_JOIN_QGROUP:
                value =  WFUser.getInstance().supportQQ() == 1;
                break;
            case QSDKFeature.SDK_FEATURE_REAL_NAME:
                value = WFUser.getInstance().supportRealNameAuth();
                break;
            default:
                value = false;
                break;
        }
        Log.i(TAG, "support = " + (value ? 1 : 0));
        return value ? 1 : 0;
    }

    /**
     * Builds the SDK listener on the first call, registers it, starts SDK init with the activity,
     * then installs the Acd listener; the listener is registered before initSDK so the init result
     * has somewhere to go.
     */
    public void doInitSdk() {
        if (sdkListener == null) {
            sdkListener = new WFISDKListener() {
                // Packs token, gameId, channel and the current subChannel into JSON. Only when
                // that succeeds are userName and accessToken replaced and status 1 sent; on a
                // JSONException status 0 goes out and the previous login state is kept.
                @Override
                public void onLoginResult(WFLoginResult result) {
                    Log.d(TAG, "lonLoginResult uid = " + result.getUid());
                    JSONObject token = new JSONObject();
                    try {
                        token.put("token", result.getToken());
                        token.put("gameId", result.getGameId());
                        token.put("channel", result.getChannel());
                        // 把小包id传递给游戏方
                        token.put("subChannel", WFSDK.getInstance().getCurrChannel());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 0, "parse login result fail");
                        return;
                    }
                    userName = result.getUid();
                    accessToken = token.toString();
                    QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 1, "login success");
                }

                @Override
                public void onPayResult(WFPayResult result) {
                    Log.d(TAG, "SDK pay succ, msg : " + result);
                    // Sends status 1 with the product id; pay failures arrive through onResult
                    // code 11 and carry status 0 with the message in the product id's place.
                    QSDKObserverWrapper.onPayNotify(MainActivity.instance, 1, result.getProductID());
                }

                @Override
                public void onInitResult(WFInitResult result) {
                    Log.i(TAG, "init success");
                    // If the game already called init(), this completes the handshake and notifies
                    // now; otherwise init() sends the notify when it runs.
                    hasSdkInit = true;
                    if (hasGameCallInit) {
                        QSDKObserverWrapper.onInitNotify(MainActivity.instance, 1);
                    }
                }

                @Override
                public void onLogout() {
                    Log.d(TAG, "SDK onLogout succ, msg : \u9000\u51fa\u767b\u9646 ");
                    QSDKObserverWrapper.onLogoutNotify(MainActivity.instance, 1);
                }

                @Override
                public void onResult(int code, String msg) {
                    // Only codes 5 and 11 reach the game, as login and pay failures with status 0;
                    // code 2 and every other code are only logged, so no init failure notify is
                    // sent.
                    switch (code) {
                        case 2:
                            Log.e(TAG, "SDK Init failed, msg : " + msg);

                            break;
                        case 5:
                            QSDKObserverWrapper.onLoginNotify(MainActivity.instance, 0, msg);
                            Log.e(TAG, "login falied code  " + code + "msg " + msg);

                            break;
                        case 11:
                            Log.e(TAG, "pay falied code  " + code + "msg " + msg);
                            QSDKObserverWrapper.onPayNotify(MainActivity.instance, 0, msg);
                            break;
                        default:
                            Log.e(TAG, "code  " + code + "msg " + msg);
                            break;
                    }
                }
            };
        }
        WFSDK.getInstance().setSDKListener(sdkListener);
        WFSDK.getInstance().initSDK(MainActivity.instance);
        // A new Acd listener is set on each doInitSdk call. Its callbacks forward a state number:
        // 1 loaded, 2 load failed, 3 completed or skipped, 4 shown, 5 closed; for state 3 the last
        // argument is "1" when completed and "0" when skipped.
        WFACD.getInstance().setaCdSDKListener(new WFACdSDKListener() {
            @Override
            public void onCloseAd(int adType, String placeId) {
                Log.i(TAG, "onCloseAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 5, adType, placeId, "");
            }

            @Override
            public void onCompleteAd(int adType, String placeId) {
                Log.i(TAG, "onCompleteAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 3, adType, placeId, "1");
            }

            @Override
            public void onLoadFail(int adType, String placeId, String pError) {
                Log.e(TAG, " onLoadFail   adType:" + adType + ",placeId:" + placeId);
                // A null error text becomes an empty string before it is forwarded.
                pError = pError == null ? "" : pError;
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 2, adType, placeId, pError);
            }

            @Override
            public void onLoadSuccess(int adType, String placeId) {
                Log.i(TAG, " onLoadSuccess  adType:" + adType + ",placeId:" + placeId);

                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 1, adType, placeId, "1");
            }

            @Override
            public void onShowAd(int adType, String placeId) {
                Log.i(TAG, "onShowAd adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 4, adType, placeId, "");
            }

            @Override
            public void onSkippedVideo(int adType, String placeId) {
                Log.i(TAG, "onSkippedVideo adType:" + adType + ",placeId:" + placeId);
                QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 3, adType, placeId, "0");
            }
        });
    }

    /**
     * Hands exit to the SDK: onFinish shuts everything down, showExit asks the game to show its
     * own dialog with state 0, and a cancel does nothing.
     */
    public void exitGameInSdk(int gameType) {
        Log.i(TAG, "Call exitGameInSdk  " + gameType);
        WFSDK.getInstance().exitGame(new WFExitIAPListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onFinish() {
                // The SDK is released first, then the activity finishes, then System.exit ends the
                // process, so no code after it runs.
                WFSDK.getInstance().release();
                MainActivity.instance.finish();
                System.exit(0);
            }

            @Override
            public void showExit() {
                Log.i(TAG, "exit dialog in game");
                QSDKObserverWrapper.onExitGame(MainActivity.instance, 0);
            }
        });
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCurrency() {
        // Always the CNY constant; pay converts the price into hundredths to match.
        return QJavaSDK.CNY;
    }

    public String getOpenId() {
        return userName;
    }

    public String getSubChannelId() {
        Log.i(TAG, "getSubChannelId  = " + WFSDK.getInstance().getCurrChannel());
        // The same channel value is placed in the login token's subChannel field, here turned into
        // a decimal string.
        return String.valueOf(WFSDK.getInstance().getCurrChannel());
    }

    public long getTime() {
        // Returns 0 without asking the SDK; getUid does the same and getUdid returns an empty
        // string.
        return 0;
    }

    public String getUdid() {
        return "";
    }

    public long getUid() {
        return 0;
    }

    public void init() {
        Log.i(TAG, "Call init");
        hasGameCallInit = true;
        // If onInitResult already fired, notify at once; otherwise start SDK init, and
        // onInitResult will notify because hasGameCallInit is now true.
        if (hasSdkInit) {
            QSDKObserverWrapper.onInitNotify(MainActivity.instance, 1);
        } else {
            // doInitSdk registers the listener and starts SDK init; a second init() before
            // onInitResult fires calls it again, and the one listener object stays registered once.
            doInitSdk();
        }
    }

	/**
	 * Reads groupKey from the JSON argument and appends it to a fixed deep link; bad JSON, a
	 * missing key or no activity to handle the intent are caught and only logged.
	 */
	public void joinQQGroup(String groupInfo) {
        try {
            JSONObject jsonObject = new JSONObject(groupInfo);
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + jsonObject.getString("groupKey")));
            MainActivity.instance.startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
            Log.i(TAG, "joinQQGroup exception msg = " + e.getMessage());
        }
    }

    /**
     * Both id lists are parsed on their own from JSON arrays, e.g. commonCds ["a","b"] gives [a,
     * b]. If one fails to parse, that list keeps only the items read before the error, often none,
     * and loading still goes ahead; adType 5 maps to 3.
     */
    public void loadAcd(int adType, String commonCds, String rewardCds) {
        Log.i(TAG, "Call loadAcd  adType :" + adType);
        // Game ad types 1 and 2 map directly; anything else becomes SDK type 3
        int wfAdType = 3;
        switch (adType) {
            case 1:
                wfAdType = 1;
                break;
            case 2:
                wfAdType = 2;
                break;
        }
        List commons = new ArrayList();
        List rewards = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(commonCds);
            for (int i = 0; i < jsonArray.length(); i++) {
                commons.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "commonCds json parse error");
        }
        try {
            JSONArray jsonArray = new JSONArray(rewardCds);
            for (int i = 0; i < jsonArray.length(); i++) {
                rewards.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Log.e(TAG, "rewardCds json parse error");
        }
        Log.i(TAG, "loadAcd :commonList :" + commons.toString() + "  rewardList :" + rewards.toString());
        WFACD.getInstance().load(MainActivity.instance, wfAdType, commons, rewards);
    }

    public void login() {
        Log.i(TAG, "Call login");
        WFUser.getInstance().login();
    }

    public void logout() {
        Log.i(TAG, "Call logout");
        WFUser.getInstance().logout();
    }

    /**
     * payServer is JSON whose callback_url becomes the pay notify URL; if it does not parse, the
     * URL stays empty and the payment still starts. orderId goes in as the cp extension, so it
     * comes back with the SDK's pay notification.
     */
    public void pay(int uid, String orderId, String productId, String productName, float price, String productDesc, String payServer) {
        Log.d(TAG, String.format("Call pay orderId = %s,productId = %s,cash = %f,payServer = %s", orderId, productId, price, payServer));
        String callbackUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(payServer);
            callbackUrl = jsonObject.optString("callback_url");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parse payServer error");
        }
        WFPayParams params = new WFPayParams();
        params.setWfProductId(productId);
        // BigDecimal of String.valueOf(price) keeps the decimal the game passed, so 6.0f becomes
        // 600 and 0.01f becomes 1; multiplying the raw float by 100 can land just under an
        // integer, and intValue truncates rather than rounds.
        int fen = new BigDecimal(String.valueOf(price)).multiply(new BigDecimal("100")).intValue();
        // The converted whole number of hundredths, e.g. 6.0f is logged as 600.
        Log.i(TAG, String.format("price %d" , fen));
        params.setCpPrice(fen);
        params.setCpProductName(productName);
        params.setCpExtension(orderId);
        params.setCpPayNotifyUrl(callbackUrl);
        WFPay.getInstance().pay(params);
    }

    /**
     * Installs a new callback on each call that wraps the SDK status in {"status": n} and forwards
     * it as a string, then starts the auth flow. The callback is set first so the result has a
     * receiver.
     */
    public void realNameAuth() {
        Log.i(TAG, "Call realNameAuth");
        WFUser.getInstance().setRealNameAuthCallBack(new WFRealNameAuthCallBack() {
            @Override
            public void autoResult(int status) {
                Log.e(TAG, "WFRealNameAuthCallBack autoResult  " + status);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                QSDKObserverWrapper.onRealNameBackNotify(MainActivity.instance, jsonObject.toString());
            }
        });
        WFUser.getInstance().realNameAuth(MainActivity.instance);
    }

    /**
     * Builds role info from the event JSON and passes it to the SDK with the type and event name.
     */
    public void setEvent(String eventJson) {
        Log.i(TAG, "Call setEvent ：" + eventJson);
        WFUserRoleInfo wfUserRoleInfo = new WFUserRoleInfo();
        int type;
        String event;
        // Every role field is required: a missing or mistyped key, other than eventName, throws,
        // and the whole event is dropped after logging. eventName uses optString and falls back to
        // an empty string.
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            type = jsonObject.getInt("type");
            event = jsonObject.optString("eventName");
            // roleId is read as a long and passed as its decimal string, e.g. 1001 becomes "1001".
            wfUserRoleInfo.setRoleID(String.valueOf(jsonObject.getLong("roleId")));
            wfUserRoleInfo.setRoleName(jsonObject.getString("roleName"));
            wfUserRoleInfo.setRoleCTime(jsonObject.getLong("roleCTime"));
            wfUserRoleInfo.setZoneId(jsonObject.getInt("zoneId"));
			wfUserRoleInfo.setZoneName(jsonObject.getString("zoneName"));
            wfUserRoleInfo.setServerID(jsonObject.getInt("serverId"));
			wfUserRoleInfo.setServerName(jsonObject.getString("serverName"));
			
            wfUserRoleInfo.setVip(jsonObject.getInt("vipLv"));
            wfUserRoleInfo.setRemainingSum(jsonObject.getLong("remainingSum"));
            wfUserRoleInfo.setRoleLevel(jsonObject.getString("roleLv"));
            wfUserRoleInfo.setPower(jsonObject.getLong("power"));
			
            wfUserRoleInfo.setPartyid(jsonObject.getInt("partyId"));
			wfUserRoleInfo.setPartyname(jsonObject.getString("partyName"));
			
            wfUserRoleInfo.setProfessionid(jsonObject.getString("professionId"));		
            wfUserRoleInfo.setProfession(jsonObject.getString("profession"));
            wfUserRoleInfo.setGender(jsonObject.getString("sex"));
            wfUserRoleInfo.setFriendCount(jsonObject.getInt("friendCount"));

        } catch (JSONException e) {
            Log.e(TAG, "json parse error");
            return;
        }
        // Reached only when every required field parsed, so type and event are always assigned
        // here.
        WFUser.getInstance().setEvent(type, event, wfUserRoleInfo);
    }

    public void showInvitation() {

    }

    /**
     * Checks readiness before showing. If not ready, the game gets state 5, the same as a closed
     * Acd, so a request that cannot show ends the same way a shown one does.
     */
    public void showVideo(int adType, String placeId) {
        Log.i(TAG, "Call showVideo  adType :" + adType + "  placeId :  " + placeId);
        if (WFACD.getInstance().isADReady(MainActivity.instance, adType, placeId)) {
            WFACD.getInstance().showVideo(MainActivity.instance, adType, placeId);
        } else {
            Log.i(TAG, "Call isADReady  false");
            QSDKObserverWrapper.onAcdNotify(MainActivity.instance, 5, adType, placeId, "");
        }
    }

    public void uploadRoleInfo(int roleId, String roleName) {
    }

    /**
     * Opens the SDK account center; checkFeatureSupport reports whether the SDK offers it.
     */
    public void usercenter() {
        Log.i(TAG, "Call usercenter");
        WFUser.getInstance().showAccountCenter();
    }


}
