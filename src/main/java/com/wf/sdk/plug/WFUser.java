/*
 * Routes the game's account, event-reporting and account-center requests to a user plugin loaded
 * by WFPluginFactory, and falls back to simulated local behaviour when no plugin is loaded. init
 * must run first, because it fills userPlugin. Nearly every other method checks that field for
 * null and then does nothing, returns a default, or fakes the result through WFSDK callbacks such
 * as onLoginResult and onLogout. When WFSDKParams.isCPDebug() returns 1, login, logout and
 * isSupportLogout take a test path with local register and login dialogs instead. Most plugin work
 * is posted through WFSDK.runOnMainThread, so it runs after the calling method has already
 * returned. setEvent and submitExtraData also keep the latest role info in extraData and report it
 * to WFSubmitExtraDataUtil and WFAppEvents with numeric codes.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.dbevent.WFEventTool.EventType;
import com.wf.sdk.itfaces.BindIdCardDialogCloseListener;
import com.wf.sdk.itfaces.WFExitIAPListener;
import com.wf.sdk.itfaces.WFIUser;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFSDKParams;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.utils.WFCommonUtil;
import com.wf.sdk.utils.WFDeviceUtil;
import com.wf.sdk.utils.WFGameState;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.WFPluginFactory;
import com.wf.sdk.utils.WFUpdateAppUtil;
import com.wf.sdk.utils.antiaddicti.WFAntiAddictionUtil;
import com.wf.sdk.utils.fileutil.TeSPUtil;
import com.wf.sdk.utils.fileutil.WFSPUtil;
import com.wf.sdk.utils.netutil.WFSubmitExtraDataUtil;
import com.wf.sdk.view.TeLoginDialog;
import com.wf.sdk.view.TeRegisterDialog;
import com.wf.sdk.view.WFOperatingDialog;
import com.wf.sdk.view.WebViewDialog;

public class WFUser {
	/**
	 * Null when init got no plugin from the factory or setUserPlugin was given null; most methods
	 * branch on this to choose between the plugin and the fallback.
	 */
	private WFIUser userPlugin;
	public static final String USERFIRSTSTARTTIME = "userFirstStartTime";
	public static int ASYNACTION_TYPE0=0;
	
 	private static WFUser instance;

	/**
	 * Set once when the class is initialised, in milliseconds since the epoch.
	 */
	public static long startTime = System.currentTimeMillis();

	/**
	 * Latest role info passed to setEvent (only with a non-null role ID) or to submitExtraData
	 * (any non-null value); getExtraData reads it back.
	 */
	private WFUserRoleInfo extraData;
	private WFRealNameAuthCallBack realNameAuthCallBack;

	public WFIUser getUserPlugin() {
		return userPlugin;
	}

	public void setUserPlugin(WFIUser userPlugin) {
		this.userPlugin = userPlugin;
	}
	
	public void init(){
		// If the factory returns no plugin, userPlugin stays null and the fallback paths in the
		// other methods apply.
		userPlugin = (WFIUser) WFPluginFactory.getInstance().initPlugin(WFIUser.PLUGIN_TYPE);
		WFLogUtil.iT(TAG, "userPlugin:"+userPlugin);
		// In debug mode init reports success at once, whatever the plugin state; otherwise it
		// reports success here only when no plugin exists, and with a plugin present nothing here
		// calls onInitResult.
		if(WFSDKParams.isCPDebug()==1){
			WFSDK.getInstance().onInitResult(new WFInitResult());
			WFLogUtil.iT(TAG, "测试环境："+userPlugin);
		}else{
			if (userPlugin == null) {
				WFSDK.getInstance().onInitResult(new WFInitResult());
				Toast.makeText(WFSDK.getInstance().getContext(),
						"模拟功能实现,初始化成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static final String TAG = WFUser.class.getSimpleName();

	private WFUser() {

	}

	/**
	 * Lazily created on first call and shared by every caller afterwards.
	 */
	public static WFUser getInstance() {
		if (instance == null) {
			instance = new WFUser();
		}
		return instance;
	}

	public void login() {
		WFLogUtil.iT(TAG, "login called; userPlugin==" + userPlugin);

		// Repeated taps judged by WFCommonUtil.isDoubleClick are dropped before any login flow is
		// posted.
		if (WFCommonUtil.isDoubleClick()) {
			WFLogUtil.iT(TAG, "isDoubleClick=true");
			return;
		}
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				if(WFSDKParams.isCPDebug()==1){
					// Debug path: with no saved username the register dialog opens, otherwise the
					// login dialog.
					if (TextUtils.isEmpty(TeSPUtil.getUsername(WFSDK.getInstance().getContext()))) { 
						new TeRegisterDialog(WFSDK.getInstance().getContext()).show();
					} else {
						new TeLoginDialog(WFSDK.getInstance().getContext()).show();
					}
				}else{
					if (userPlugin == null) { // 如果没有第三方登录，自定义实现登录的弹出窗以及事件传递
						// Fallback login: the device IMEI is saved as USER_ID, which getUserId
						// later returns, and it is also used for both IDs in the simulated result;
						// channel and app ID become strings by concatenating with "".
						WFSPUtil.setString(WFSDK.getInstance()
								.getContext(), "USER_ID", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()));
						
						WFLoginResult	loginResult = new WFLoginResult(WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()), WFSDK.getInstance().getCurrChannel()+"", WFDeviceUtil.getIMEI(WFSDK.getInstance().getContext()), WFSDK.getInstance().getSefSDKAppID()+"");
						// 将用户信息传递给SDK，可以对调用登录接口的交易进行成功处理
						WFSDK.getInstance().onLoginResult(loginResult);
						Toast.makeText(
								WFSDK.getInstance().getContext(), "模拟功能实现,登陆成功",
								Toast.LENGTH_SHORT).show();
					} else {
						// The login-start event is recorded and the game state is set before
						// control passes to the plugin, which then carries out the actual login.
						WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_GAME_ACLL_LOGIN);//提交开始登录事件
						WFGameState.gameLastState = "login";
						userPlugin.login();//第三方登录，具体登录交易由第三方负责
					}
				}

			}
		});
	}
	/**
	 * @return
	 *         是否支持切换功能，返回true则CP游戏显示切换按钮，返回false则CP游戏不显示切换按钮
	 *         。默认false
	 */
	public boolean isSupportLogout() {
		// Debug mode always reports support, no plugin reports none, and otherwise the plugin
		// decides.
		boolean supportsLogout = false;
		if(WFSDKParams.isCPDebug()==1){
			supportsLogout=true;
			WFLogUtil.iT(TAG, "测试环境isSupportLogout");
		}else{
			if (userPlugin == null) {
				supportsLogout = false;
			} else {
				supportsLogout = userPlugin.isSupportLogout();
			}
		}
		return supportsLogout;
	}

	/**
	 * 注销：测试环境或未接入第三方注销时直接通知登出，否则交由第三方注销
	 * 
	 */
	public void logout() {
		// Logout runs on the main thread; in debug mode or without a plugin, onLogout is sent
		// directly and no plugin is involved.
		WFSDK.getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WFLogUtil.iT(TAG, "logout called ");
				if(WFSDKParams.isCPDebug()==1){
					WFLogUtil.iT(TAG, "测试环境logout called ");
					WFSDK.getInstance().onLogout();
				}else{
					if (userPlugin == null) { // 没有第三方注销，直接传递登出消息
						WFSDK.getInstance().onLogout();
					} else {
						userPlugin.logout();
					}
				}
			}
		});
	}
	
	/**
	 * 上报统计数据接口
	 * @param type
	 */
	public void setEvent(final int type, final String eventName, final WFUserRoleInfo extraData) {
		WFLogUtil.iT(TAG, "setEvent called ; type=" + type + " ;eventName= "+ eventName);
		// Without a plugin the whole event is dropped, including the numeric report and the
		// event-name forwarding below.
		if (userPlugin == null) {
			WFLogUtil.iT(TAG, "userPlugin is null");
			return;
		}
	    WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
					// The role block runs only when role info with a role ID is given. It stamps
					// callType with type, stores the info, and for known types submits it with a
					// report code and rewrites callType. Type 315 gives code 2 and callType 0,
					// create role gives 1 and 3, finish greenhand gives 10 and 2, and upgrade
					// gives 11 and 1. These callType values are the ones that submitExtraData maps
					// back to the same codes.
					if (extraData != null && extraData.getRoleID() != null) {
						extraData.setCallType(type);
						WFUser.this.extraData = extraData;
						if (type==315) {
							WFLogUtil.iT(TAG, "type = "+type+"; extraData="
									+ extraData.toString());
						}
						// Type 315 also sets the state to play, starts the anti-addiction helper
						// and checks for an in-game update.
						if (type == 315) {
							WFSubmitExtraDataUtil.submitExtraData(extraData,
									2);
							WFGameState.gameLastState = "play";
							extraData.setCallType(0);
							WFAntiAddictionUtil.getInstance().init(
									WFSDK.getInstance().getContext());
							WFUpdateAppUtil.checkInGameUpdate(WFSDK.getInstance()
									.getContext());
						} else if (type == EventType.TYPE_CREATE_ROLE_SUC) {
							WFGameState.gameLastState = "play";
							WFSubmitExtraDataUtil.submitExtraData(extraData,
									1);
							  extraData.setCallType(3);
						}
						else if (type == EventType.TYPE_FINISH_GREENHAND) {
							WFSubmitExtraDataUtil.submitExtraData(extraData,
									10);
							  extraData.setCallType(2);
						}
						else if (type == EventType.TYPE_ROLE_UPGRADE) {
							WFSubmitExtraDataUtil.submitExtraData(extraData,
									11);
							  extraData.setCallType(1);
						}else if (type == EventType.TYPE_ENTER_ZONE_SUC) {
							extraData.setCallType(EventType.TYPE_ENTER_ZONE_SUC);
						} 
						
						// The info is forwarded to WFAppEvents and the plugin after callType has
						// been rewritten, so they see the mapped value rather than type.
						WFAppEvents.getInstance().setEvent(extraData);
						userPlugin.submitExtraData(extraData);
					}
					
					// Types 20 to 99 are reported as appID*100+type, so app ID 12 with type 25
					// gives 1225, and nothing is sent while the app ID is Integer.MIN_VALUE. Types
					// 0 to 19 and 100 and up are reported unchanged; negative types are not
					// reported.
					if(type > 19 && type < 100){
						if(WFSDK.getInstance().getSefSDKAppID()!=Integer.MIN_VALUE){
						        WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID()*100+type,null,null, null, null);
						}
					}else if(type>=0){
						WFSubmitExtraDataUtil.submitOrSaveData(null, type,null,null, null, null);
					}
					
					// A non-empty event name is forwarded on its own, whether or not role info was
					// given.
					if(!TextUtils.isEmpty(eventName)){
						WFAppEvents.getInstance().setEvent(eventName);
					}
					
					// When the SDK parameter TestMethod is 1, a toast shows the event; without
					// role info it shows nulls and zeros.
					if(WFSDK.getInstance().getSDKParams().getInt("TestMethod")==1){
						String roleId = null;
						int serverId = 0;
						String roleName = null;
						long createTime = 0;
						
						if(extraData!= null){
							roleId = extraData.getRoleID();
							serverId = extraData.getServerID();
							roleName = extraData.getRoleName();
							createTime = extraData.getRoleCTime();
						}
						
						Toast.makeText(
								WFSDK.getInstance().getContext(),
								"type = " + type + " ;  eventName = " + eventName+"; roleId="+roleId+"; roleName="+roleName
								+"; serverId="+serverId+"; createTime="+createTime, Toast.LENGTH_SHORT).show();
					}
            }
        });
		
	}
	
	
	public void submitExtraData(final WFUserRoleInfo extraData) {

		WFLogUtil.iT(TAG, "submitExtraData called");
		if (userPlugin == null) {
			WFLogUtil.iT(TAG, "userPlugin is null");
			return;
		}
		WFSDK.getInstance().runOnMainThread(new Runnable() {  
            @Override
            public void run() {
				// The plugin gets the data first, even when it is null, before any local
				// reporting.
				userPlugin.submitExtraData(extraData);
				if (extraData != null) {
					WFUser.this.extraData = extraData;
					WFLogUtil.iT(TAG, "CallType=" + extraData.getCallType()
							+ "----RoleID="
							+ extraData.getRoleID()
							+"=RoleLevel"+extraData.getRoleLevel());

					// The branch follows the callType set earlier, for example by setEvent. 0
					// reports code 2, sets play state and starts anti-addiction. 3 records
					// create-role and reports code 1, 2 records finish-greenhand and reports 10,
					// and 1 reports 11 and records upgrade. Other values are only forwarded to
					// WFAppEvents.
					if (extraData.getCallType() == 0) {
						WFSubmitExtraDataUtil.submitExtraData(extraData,
								2);
						WFGameState.gameLastState = "play";
						WFAntiAddictionUtil.getInstance().init(
								WFSDK.getInstance().getContext());
					}else if (extraData.getCallType() == 3) {
						WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_CREATE_ROLE_SUC);
						WFSubmitExtraDataUtil.submitExtraData(extraData,
								1);
					} else if (extraData.getCallType() == 2) {
						WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_FINISH_GREENHAND);
						WFSubmitExtraDataUtil.submitExtraData(extraData,
								10);
					} else if (extraData.getCallType() == 1) {
						WFSubmitExtraDataUtil.submitExtraData(extraData,
								11);
						WFSubmitExtraDataUtil.submitOrSaveData(EventType.TYPE_ROLE_UPGRADE);
					} else {
						// 其他类型不做处理
					}
					WFAppEvents.getInstance().setEvent(extraData);

				}else{
					WFLogUtil.iT(TAG, "extraData is null");
				}
		
            }
        });
	
	}

	/**
		 * 统计事件(0|1|2 为角色登录、创建、升级 不在此统计范围内)
		 * 
		 * @param type
		 *            联网接口返回的云端错误码，100以上每一个值代表某一联网返回错误，SDK会根据返
		 *            回内容提供错误上报功能。
		 * @param errMsg
		 *            联网接口SDK需要调用一些特别关键的接口，但是收不到接口返回的错误码 (比如该联网接口没有错
		 *            误码返回，或者不能给SDK返回错误码)，可以通过此接口告诉 SDK。也可以通过此接口发送其他自定义联网接口的错误信息。
		 */
		
	public void submitOlExtraEvent(final int type, final String errMsg) {
		
		WFLogUtil.iT(TAG, "submitOlExtraEvent called");
		
		if (userPlugin == null) {
			WFLogUtil.iT(TAG, "userPlugin is null");
			return;
		}
		WFLogUtil.iT(TAG, "type="+type);
	    WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
				// Codes of 100 and up are sent unchanged with errMsg; 10 to 99 are sent as
				// appID*100+type and are skipped while the app ID is Integer.MIN_VALUE; 9 and
				// below are dropped.
				if(type>=100){
					WFSubmitExtraDataUtil.submitOrSaveData(null, type,null,null, errMsg, null);
				}else if(type > 9 && type < 100){
					if(WFSDK.getInstance().getSefSDKAppID()!=Integer.MIN_VALUE){
					    WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID()*100+type,null,null, errMsg, null);
					}
				}
		
            }
        });
	}
	
	/**
	 * 用户自定义统计事件接口
	 * @param type
	 *            自定义事件标识码 大于9小于100
	 * @param eventName
	 *            自定义事件中文描述
	 */
	public void postUserDefinedEvent(final int type,final String eventName) {
		
		WFLogUtil.iT(TAG, "postUserDefinedEvent called"+" type = "+type+"; eventName = "+eventName);
		
		if (userPlugin == null) {
			WFLogUtil.iT(TAG, "userPlugin is null");
			return;
		}
		// Work is posted only when type is positive or a name is given. Code ranges match
		// submitOlExtraEvent without an error message, so type 5 with a name forwards only the
		// name.
		if(type > 0 || !TextUtils.isEmpty(eventName)){
		    WFSDK.getInstance().runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
					if(type>=100){
						WFSubmitExtraDataUtil.submitOrSaveData(null, type,null, null,null, null);
					}else if(type > 9 && type < 100){
						if(WFSDK.getInstance().getSefSDKAppID()!=Integer.MIN_VALUE){
					        WFSubmitExtraDataUtil.submitOrSaveData(null, WFSDK.getInstance().getSefSDKAppID()*100+type,null,null,null, null);
						}
					}
					
					if(!TextUtils.isEmpty(eventName)){
						WFAppEvents.getInstance().setEvent(eventName);
					}
	            }
	        });
		}
		
	}
	
	public void exit(final WFExitIAPListener exitIAPListener) {
		WFLogUtil.iT(TAG, "exit called ");
	    WFSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
	    // Without a plugin a toast is shown and the exit is handed to the listener's showExit; the
	    // listener is called there without a null check.
	    if (userPlugin == null) {
	    	showTip();
			exitIAPListener.showExit(); 
		} else {
			userPlugin.exit(exitIAPListener);
		}
		
            }
        });
	}
	private void showTip() {
		Toast.makeText(
				WFSDK.getInstance().getContext(), "模拟功能实现,默认使用cp退出",
				Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * 去OLStore
	 */
	public  void  toOLStore() {
		WFLogUtil.iT(TAG, "toOLStore called ");
		// The store is opened through WFAppEvents, not the plugin; the plugin only gates the call.
		if (userPlugin != null) {
			WFAppEvents.getInstance().toOLStore();
		}
	}

	public WFUserRoleInfo getExtraData() {
		return extraData;
	}

	public void setExtraData(WFUserRoleInfo extraData) {
		this.extraData = extraData;
	}
	
	/**
	 * @return 是否支持个人中心功能，返回true则CP游戏显示个人中心按钮，返回false则CP游戏不显示个人中心按钮。默认false
	 */
	
	public boolean isSupportAccountCenter() {
		WFLogUtil.iT(TAG, "isSupportAccountCenter called ");
	 boolean supportsAccountCenter =  false;
		if (userPlugin == null) {
			supportsAccountCenter = false;
		} else {
			supportsAccountCenter = userPlugin.isSupportAccountCenter();
		}
		return  supportsAccountCenter;
	}

	/**
	 * 调用showAccountCenter前，除检测是否实现第三方showAccountCenter功能之外，必须先检测isSupportAccountCenter
	 * 
	 */
	public boolean showAccountCenter() {
		WFLogUtil.iT(TAG, "showAccountCenter called ");
		// True means the call was posted to the main thread, not that the account center actually
		// opened.
		if (userPlugin == null) {
			return false;
		} else {
			WFSDK.getInstance().runOnMainThread(new Runnable() {
	            @Override
	            public void run() {
		    	userPlugin.showAccountCenter();
			
	            }
	        });
			return true;
		}
	}
	
	/**
	 * 获取用户登录的userId
	 * 
	 */
	public static String getUserId() {
		// Returns the ID saved by the fallback login, or "unknow" when nothing has been stored.
		return WFSPUtil.getString(WFSDK.getInstance().getContext(),"USER_ID","unknow");
	}
	
	/**
	 * @return 是否支持实名认证，返回true则CP游戏显示实名认证菜单，false不显示。
	 */
	public boolean supportRealNameAuth(){
		WFLogUtil.iT(TAG, "supportRealNameAuth called");
		if(userPlugin ==null){
			return false;
		}else{
			return userPlugin.supportRealNameAuth();
		}
	}
	
	public WFRealNameAuthCallBack getRealNameAuthCallBack() {
		return realNameAuthCallBack;
	}

	public void setRealNameAuthCallBack(WFRealNameAuthCallBack realNameAuthCallBack) {
		this.realNameAuthCallBack = realNameAuthCallBack;
	}

	public int supportForum(){
		WFLogUtil.iT(TAG, "supportForum called ");
		// 0 means the forum entry is not shown; with a plugin loaded, the plugin's value is
		// returned unchanged.
		if(userPlugin ==null){
			return 0; //不显示
		}else{
			return userPlugin.supportForum();
		}
	}
	
	public void junmpToForum(){
		WFLogUtil.iT(TAG, "junmpToForum called ");
		// Like the methods below, this is silently a no-op without a plugin; there is no callback
		// or return value to signal that.
		if(userPlugin !=null){
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.junmpToForum();	
				}
			});
		}
	}
	
	public void realNameAuth(final Activity activity){
		WFLogUtil.iT(TAG, "realNameAuth called ");
		if(userPlugin !=null){
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.realNameAuth(activity);	
				}
			});
			
		}
	}
	
	public void showAccountCenterByRoute(final Activity context, final String route){
		WFLogUtil.iT(TAG, "showAccountCenterByRoute");
		if(userPlugin !=null){
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.showAccountCenterByRoute(context, route);	
				}
			});
		}
	}
	
	
	public void realNameAuthWithoutTipDialog(final Activity context, final int user_auth_control, final String tipContent, final BindIdCardDialogCloseListener bindIdCardDialogCloseListener){
		WFLogUtil.iT(TAG, "realNameAuth called ");
		if(userPlugin !=null){
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.realNameAuthWithoutTipDialog(context, user_auth_control, tipContent, bindIdCardDialogCloseListener);	
				}
			});
			
		}
	}
	
	/**
	 * 展示限时活动界面
	 * @param id 后台配置的活动模块ID，或策略id 或游戏id+游戏版本
	 * @param roleId 当前进入游戏的角色信息(角色id)，必填
	 * @param serverId 当前进入游戏的区服信息
	 * @param fromArea 渠道(大概分区)
	 */
	public void operatingActivities(final String id, final String roleId, final String serverId, final String fromArea) {
		WFSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The activity ID is the preference key. With nothing stored, the activity list is
				// requested through initActivitiesList; otherwise the dialog opens directly. No
				// plugin check happens on either path.
				String lotteryMsg = WFSPUtil.getString(WFSDK.getInstance().getContext(), id, "");
				if(TextUtils.isEmpty(lotteryMsg)){
					WFLogUtil.iT(TAG, "没有这个活动id："+id);
					WFSDK.getInstance().initActivitiesList(true, id, roleId, serverId, fromArea);
				}else{
					WFOperatingDialog operatingDialog = new WFOperatingDialog(WFSDK.getInstance().getContext(),id, roleId, serverId, fromArea);
					operatingDialog.show();
				}
			}
		});
	}

	
	public void showWV(final Activity activity ,final String url){
		WFLogUtil.iT(TAG, "showWV url:"+url);
		// Without a plugin the page is only logged and never shown.
		if(userPlugin == null){
			WFLogUtil.iT(TAG, "初始化失败，请重启游戏。");
		}else{
			WFSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					WebViewDialog dialog = new WebViewDialog(activity, url);
	        		dialog.show();
				}
			}); 
			
		}
	}
	
	public boolean needRequestPermission(){
		WFLogUtil.iT(TAG, "needRequestPermission:"+userPlugin);
		if(userPlugin == null){
			WFLogUtil.iT(TAG, "userPlugin 为null");
		  return false;
		}else{
			return userPlugin.needRequestPermission();
		}
	}
	
	/**
	 * 客服是否支持ACD 。 1：支持 0：不支持
	 * 
	 * @return
	 */
	public  int  supportAcd() {
		WFLogUtil.iT(TAG, "supportAcd called ");

		if (userPlugin == null) {
			return 0;
		} else {
			// With a plugin loaded the value comes from the SDK parameter supportAcd, not from the
			// plugin; the plugin only gates it.
			return WFSDK.getInstance().getSDKParams().getInt("supportAcd");
		}
	}
	
	/**
	 * QQ是否支持
	 */
	public int supportQQ(){
		WFLogUtil.iT(TAG, "supportQQ called ");
		if(userPlugin == null){
			return 0;
		}else{
			// Same gating as supportAcd, reading the supportQQ parameter.
			return WFSDK.getInstance().getSDKParams().getInt("supportQQ");
		}
	}
	
	
	
}
