/*
 * Process-wide singleton that coordinates real-name authentication, payment gating and the
 * anti-addiction timer. init stores the application context, the flow type and a per-user key
 * suffix, then initializes RealNameApi and ChenMiManager. Most other methods read appContext or
 * the api config, so they depend on init having run. Per-user flags (needAuth, isTemp, isAdult) in
 * one SharedPreferences file decide which dialog each flow shows. Each dialog slot (input, payment
 * prompt, tip) holds at most one dialog, and showing a new one dismisses the old.
 */
package com.lanvelor.common.realname;

import android.content.Context;

import com.lanvelor.common.realname.core.RealNameApi;
import com.lanvelor.common.realname.core.RealNameCallback;
import com.lanvelor.common.realname.core.bean.AuthResult;
import com.lanvelor.common.realname.core.chenmi.ChenMiManager;
import com.lanvelor.common.realname.core.dialog.BaseDialog;
import com.lanvelor.common.realname.core.dialog.RealNameDialog;
import com.lanvelor.common.realname.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class RealNameManager {

    /**
     * Result codes that the pay, chenmi and login flows hand to callers through
     * RealNameCallback.onSuccess.
     */
    public static int STATE_ALLOW_PAY = 1;
    public static int STATE_AGE_NOT_ALLOW_PAY = 2;
    public static int LOGIN_REAL_NAME_CACEL = 3;

    public static int CHEN_MI_CANCEL_REAL_NAME = 4;

    public static int STATE_OPEN_ADTI_ADDICTION = 5;

    private IRealNameDataProvider dataProvider;

    /**
     * Holds whichever payment prompt is on screen: recharge-fail, pay or adult. Every method that
     * shows one dismisses this slot first.
     */
    private BaseDialog currentDialog;
    Context appContext;
    RealNameAwardCallback realNameCallBack;

    /**
     * Set by init. Values 0 and 1 choose different branches in handlePayCheck, onAuthResult,
     * showRechargeDialog and showRealNameTip.
     */
    int type = 0;

    private static String prefFileName = "realname_file";
    private static String needAuthKey = " realname_file_key";
    private static String tempKey = "realname_is_temp";
    private static String adultKey = "realname_is_ADULT";
    /**
     * Appended to every preference key so the flags are stored per user. init replaces it, and all
     * later reads and writes use the new user's keys.
     */
    private static String userSuffix = "";
    static boolean tempFlag = false;

    private BaseDialog tipDialog;
    /**
     * Only setIRealNameCallBack turns this on; it is one of the three conditions in
     * isShowAwardTips.
     */
    private boolean awardTipsEnabled = false;

    private static ArrayList cachedList = new ArrayList<>();

    RealNameDialog realNameDialog;

    /**
     * The JVM builds INSTANCE once, on the first getInstance call, which makes creation of the
     * singleton lazy and thread-safe.
     */
    private enum InstanceHolder {
        INSTANCE;

        private RealNameManager instance;

        InstanceHolder() {
            instance = new RealNameManager();
        }

        public RealNameManager get() {
            return instance;
        }
    }

    private RealNameManager() {
    }

    /**
     * Adults who no longer need auth pass at once. Otherwise the method branches on whether type
     * is 1 or 2, and on isAuth. With isAuth 0, types other than 1 and 2 are allowed; types 1 and 2
     * open the input dialog only when needAuth holds and payRule.state is 4, and are allowed
     * otherwise. With isAuth 1, types 1 and 2 open the input dialog under that same condition, or
     * else go to checkRealNameType.
     */
    void handlePayCheck(
            Context context, final int type, final int subType, final RealNameCallback callBack, int isAuth) {
        if (!needAuth(appContext) && RealNameManager.getIsAdult(context)) {
            callBack.onSuccess(STATE_ALLOW_PAY);
        } else {
            if (type != 1 && type != 2 && isAuth == 0) {
                callBack.onSuccess(STATE_ALLOW_PAY);
            }
            else if ((type == 1 || type == 2) && isAuth == 0) {
                if(needAuth(appContext)&&RealNameApi.getInstance().getConfig().payRule.state==4){
                    showRealNameDialog(context,type,"pay",subType,callBack);
                }else {
                    callBack.onSuccess(STATE_ALLOW_PAY);
                }
            }
            else if ((type == 1 || type == 2) && isAuth == 1) {
                Logger.log(needAuth(appContext)+"==============================="+RealNameApi.getInstance().getConfig().payRule.state);
                if(needAuth(appContext)&&RealNameApi.getInstance().getConfig().payRule.state==4) {
                    showRealNameDialog(context, type, "pay", subType, callBack);
                }else {
                    checkRealNameType(appContext, type, subType, callBack);
                }
            }
            else if (type != 1 && type != 2 && isAuth == 1) {
                // For types other than 1 and 2 with isAuth 1, guests get a prompt. Non-guests
                // query the auth info in flow 0 or the pay-auth state in flow 1.
                if (RealNameManager.getIsTemp(appContext)){
                    // getInstance() returns this same singleton, so type2 always equals this.type.
                    int type2=getInstance().getType();
                    if(type2 == 0){
                        // Flow 0 passes type 1 to the recharge-fail dialog rather than the
                        // incoming type.
                        showRechargeFailDialog(appContext, 1, subType, "pay", callBack);
                    }else {
                        showRechargeDialog(
                                context,
                                type,
                                subType,
                                "充值失败",
                                RealNameApi.getInstance().getTips(10),
                                callBack);
                    }
                } else if (this.type == 0) {
                    checkRealNameType(appContext, type, subType, callBack);
                } else if (this.type == 1) {
                    queryAuthState(context, type, subType, callBack);
                }
            } else {
                // Reached only when isAuth is neither 0 nor 1; such payments are allowed.
                callBack.onSuccess(STATE_ALLOW_PAY);
            }
        }
    }

    void queryAuthState(Context c, final int type, final int subType, final RealNameCallback callBack) {
        // PayAuthStateCallback receives the manager, context, type, subType and caller callback so
        // it can carry on the payment flow.
        RealNameApi.getInstance().checkPayAuth(c, subType, new PayAuthStateCallback(this, callBack, c, type, subType));
    }

    void showRechargeFailDialog(
            Context context, int type, int subType, String from, final RealNameCallback callBack) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new RechargeFailDialog(this, appContext, type, callBack, from, subType);
        String msg = "";
        // Only a "pay" origin gets tip 8 as its message.
        if (from.equalsIgnoreCase("pay")) {
            msg = RealNameApi.getInstance().getTips(8);
        }
        currentDialog.setButtonCount(2);
        // realNameMode 1 makes the dialog non-cancelable, so the user has to answer it through its
        // buttons.
        if(RealNameApi.getInstance().getConfig().realNameMode == 1) {
            currentDialog.setCancelable(false);
        }
        currentDialog.setTitle("充值失败").setMessage(msg).setLeftText("我知道了").setRightText("立即身份认证");
        currentDialog.show();
    }

    final void showRechargeDialog(
            Context context, final int type, final int subType, String title, String msg, final RealNameCallback callBack) {

        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        currentDialog = new PayRealNameDialog(this, context, type, subType, callBack);

        // buttonStyle 1 gives two buttons. Style 0 and any other value give one.
        if (RealNameApi.getInstance().getConfig().payRule.buttonStyle == 0) {
            currentDialog.setButtonCount(1);
        } else if (RealNameApi.getInstance().getConfig().payRule.buttonStyle == 1) {
            currentDialog.setButtonCount(2);
        }else {
            currentDialog.setButtonCount(1);
        }
        // In flow 1 the dialog falls back to a single button when dual buttons are disabled,
        // whatever buttonStyle asked for.
        if(RealNameManager.getInstance().getType()==1&&!RealNameApi.getInstance().isDualButtonEnabled()){
            currentDialog.setButtonCount(1);
        }
        currentDialog.setTitle(title).setMessage(msg).setLeftText("我知道了");

        // The right-button text depends on whether the user still needs auth or only has to
        // complete their details.
        if (RealNameManager.needAuth(appContext)) {
            currentDialog.setRightText("立即身份认证");
        } else {
            currentDialog.setRightText("完善身份信息");
        }
        currentDialog.show();
    }

    final void checkAntiAddiction(Context context, final int type, final RealNameCallback callBack) {
        // Adults are skipped. Everyone else gets an info query whose result
        // AntiAddictionCheckCallback handles.
        if (getIsAdult(context)) {
            Logger.log("============已经成年不需要实名认证和防沉迷==========");
        } else {
            RealNameApi.getInstance().queryAuthInfo(context, new AntiAddictionCheckCallback(this, type, context));
        }
    }

    private void checkRealNameType(
            Context context, final Integer type, final int subType, final RealNameCallback callBack) {
        // readControl 1 asks the server for the pay-auth state. Any other value fetches the stored
        // auth info and lets PayAuthInfoCallback decide.
        if (RealNameApi.getInstance().getConfig().payRule.readControl == 1) {
            queryAuthState(context, type, subType, callBack);

        } else {
            RealNameApi.getInstance()
                    .queryAuthInfo(
                            context,
                            new PayAuthInfoCallback(this, context, callBack, type, subType));
        }
    }

    /**
     * In flow 0 the timer restarts when antiAddiction is 1, or when the user is a guest in
     * realNameMode 1 or 2; guests also see the tip dialog first. For example, a guest in mode 2
     * with antiAddiction 0 sees the tip and the timer restarts, while a non-guest with
     * antiAddiction 0 only stops the timer. Flow 1 restarts the timer only when antiAddiction is
     * 1.
     */
    final void onAuthResult(AuthResult ret) {
        if (type == 0) {
            if (ret.antiAddiction == 1
                    || (RealNameManager.getIsTemp(appContext) && (RealNameApi.getInstance().getConfig().realNameMode == 1
                    ||(RealNameApi.getInstance().getConfig().realNameMode == 2)))) {
                if (RealNameManager.getIsTemp(appContext)) {
                    //提示需要实名认证
                    showRealNameTip(ret, 1);
                }
                reportAuthState();
            }else if(ret.antiAddiction == 0){
                Logger.log("===用户不受防沉迷限制===");
                ChenMiManager.getInstance().stop();
            }
        }

        if (type == 1 && ret.antiAddiction == 1) {
            reportAuthState();
        }
    }

    private void showRealNameTip(AuthResult ret, int type) {
        // Any earlier tip dialog is dismissed before the new one replaces it.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = new RealNameTipDialog(this, appContext);
        tipDialog.setTitle("实名认证").setMessage(RealNameApi.getInstance().getTips(2)).setLeftText("进入游戏试玩")
                .setRightText("立即实名认证");
        tipDialog.setButtonCount(2);
        // As in showRechargeDialog, flow 1 drops to one button when dual buttons are disabled.
        if(RealNameManager.getInstance().getType()==1&&!RealNameApi.getInstance().isDualButtonEnabled()){
            tipDialog.setButtonCount(1);
        }
        tipDialog.show();
    }

    //同步防沉迷状态
    final void reportAuthState() {
        // The timer is stopped before it is started, so reporting restarts it rather than running
        // it twice. serverTime is in seconds, and 0 falls back to the device clock; for example,
        // 5000 ms becomes 5. Guests are reported as "guest" and everyone else as "normal".
        ChenMiManager.getInstance().stop();
        long seconds = RealNameApi.getInstance().getConfig().serverTime;
        if (seconds == 0) {
            seconds = System.currentTimeMillis() / 1000;
        }
        String uType = RealNameManager.getIsTemp(appContext) ? "guest" : "normal";
        ChenMiManager.getInstance().start(uType, userSuffix, RealNameApi.getInstance().getConfig().chenMiConfig, seconds);
    }

    final void showAdultRealNameDialog(Context context, int type, final int subType, String title, String msg,
                                       final RealNameCallback callBack) {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        // Unlike the recharge dialog, this one always has two buttons.
        currentDialog = new AdultRealNameDialog(this, context, type, callBack, subType);
        currentDialog.setButtonCount(2);
        currentDialog.setTitle(title).setMessage(msg).setLeftText("我知道了").setRightText("立即实名认证");
        currentDialog.show();
    }

    public static RealNameManager getInstance() {
        return InstanceHolder.INSTANCE.get();
    }

    public static boolean getIsAdult(Context context) {
        // Reads a flag that defaults to false for users with no stored value.
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getBoolean(adultKey + userSuffix,
                false);
    }

    public static boolean getIsTemp(Context context) {
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getBoolean(tempKey
                + userSuffix, false);
    }

    public static boolean needAuth(Context context) {
        // Defaults to true, so a user with no stored value counts as needing auth.
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).getBoolean(needAuthKey
                + userSuffix, true);
    }

    /**
     * 账号设置界面调用实名制
     */
    public static void realNameFormAccountSet(Context context, final RealNameCallback callback) {
        RealNameManager.getInstance().showRealNameDialog(context, 1, "assi", 0, callback);
    }

    public static boolean saveIsAdult(Context context, boolean flag) {
        // commit writes synchronously and returns whether the write succeeded; saveNeedAuth below
        // discards that result.
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit().putBoolean(adultKey
                + userSuffix, flag).commit();

    }

    public static boolean saveIsTemp(Context context, boolean isTemp) {
        return context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit().putBoolean(tempKey
                + userSuffix, isTemp).commit();
    }

    public static void saveNeedAuth(Context context, boolean flag) {
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit().putBoolean(needAuthKey
                + userSuffix, flag).commit();
    }

    /**
     * 检查玩家实名验证信息
     */
    public void checkLoginRealName(final RealNameCallback callback) {
        // LoginCheckCallback receives the server's answer along with the caller's callback.
        RealNameApi.getInstance().checkLoginRealName(appContext, new LoginCheckCallback(this, callback));
    }

    /**
     * 检测用户认证信息
     */
    public void checkPayRealName(int type, final RealNameCallback callback) {
        // PayCheckCallback carries the payment type and the caller's callback for the server's
        // answer.
        RealNameApi.getInstance().checkPayRealName(
                appContext,
                new PayCheckCallback(this, type, callback));
    }

    /**
     * 取消所有对话框(对话框统一管理)
     */
    public void dimissAllDialog() {
        // Clearing all three slots means later show calls have nothing left to dismiss.
        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog = null;
        }
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * 获取防沉迷类型   默认还是助手
     */
    public int getType() {
        return type;
    }

    /**
     * @param type     正常流程还是助手流程
     */
    public void init(Context context, int type, String userSuffix, boolean freeFlag, String param) {
        // release runs before userSuffix changes, so the previous user's dialogs and timer are
        // torn down first. ChenMiManager is initialized last and receives dataProvider, so
        // setRealNameProvider must be called before init for the timer to get a provider. Only
        // flow 1 overwrites the stored guest flag with freeFlag.
        Logger.init(context);
        Logger.log("初始化实名制库。版本号：1.0.8");
        release();

        appContext = context;
        this.type = type;
        RealNameManager.userSuffix = userSuffix;
        RealNameManager.tempFlag = freeFlag;
        if (type == 1) {
            saveIsTemp(context, freeFlag);
        }

        RealNameApi.getInstance().init(context, type,param);

        ChenMiManager.getInstance().init(appContext, dataProvider);
    }

    /**
     * 领取奖励显示逻辑
     */
    public boolean isShowAwardTips() {
        // All three conditions must hold: the config enables awards with "1", the user still needs
        // auth, and an award callback has been registered.
        return RealNameApi.getInstance().getConfig().award.enable.equals("1") && RealNameManager.needAuth(appContext) && awardTipsEnabled;
    }

    /**
     * 触发防沉迷限制
     */
    public void logoutFromFN() {
        // Loads an SDK class by name and gets its singleton. It then scans that class's superclass
        // fields for the first field of the user-listener type and calls onLogout on it. Any
        // reflection failure, including an absent class, is logged and swallowed, so the call does
        // nothing in that case.
        try {
            Logger.log("chenMi", "防沉迷生效，调用蜂鸟logout接口");
            Class sdkClass = Class.forName("com.lanvelor.fnsdk.core.SsjjFNSDK");
            Object instance = sdkClass.getDeclaredMethod("getInstance").invoke(null);
            Method onLogoutMethod = Class.forName("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener").getDeclaredMethod("onLogout");
            Field[] declaredFields = sdkClass.getSuperclass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                Field field = declaredFields[i];
                if (field.getType().getName().equals("com.lanvelor.fnsdk.core.listener.SsjjFNUserListener")) {
                    field.setAccessible(true);
                    onLogoutMethod.invoke(field.get(instance));
                    Logger.log("chenMi", "反射回到游戏界面");
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("chenMi", "反射出错:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public void onPause() {
        // Forwards the pause lifecycle event to the anti-addiction timer.
        ChenMiManager.getInstance().onPause();
    }

    public void onResume() {
        // Forwards the resume lifecycle event to the anti-addiction timer.
        ChenMiManager.getInstance().onResume();
    }

    public void release() {
        // Dismisses every dialog slot, then stops the timer.
        dimissAllDialog();
        ChenMiManager.getInstance().stop();
    }

    /**
     * 防沉迷监听接口
     */
    public void setChenMiListener(IPlayChenMiListener listener) {
        ChenMiManager.getInstance().setListener(listener);
    }

    /**
     * 实名认证成功领取奖励
     */
    public void setIRealNameCallBack(RealNameAwardCallback callback) {
        awardTipsEnabled = true;
        // Registering a callback also turns award tips on.
        realNameCallBack = callback;
    }

    public void setRealNameProvider(IRealNameDataProvider provider) {
        // The provider reaches RealNameApi immediately, but ChenMiManager only receives it in
        // init.
        dataProvider = provider;
        RealNameApi.getInstance().setDataProvider(provider);
    }

    /**
     * @param type     正常流程还是助手流程
     */
    public void showRealNameDialog(Context context, int type, String from, final int subType,
                                   final RealNameCallback callBack) {
        // A null callback is ignored, and nothing is shown.
        if (callBack == null) {
            return;
        }
        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog = null;
        }
        realNameDialog = new RealNameInputDialog(this, context);
        realNameDialog.setType(type);
        realNameDialog.setFrom(from);
        // A pay origin always opens the dialog as type 1, but the handler keeps the original type.
        // For example, type 2 from handlePayCheck shows a type-1 dialog while the handler keeps 2.
        if (from.equalsIgnoreCase("pay")) {
            realNameDialog.setType(1);
        }
        realNameDialog
                .setListener(
                        new RealNameDialogHandler(this, context, from, type, subType, callBack));

        realNameDialog.show();
    }

    public void showRealNameDialogFromAccountSet(Context context, final RealNameCallback callback) {
        // No origin check in the handler or the listeners matches "accountset", so this callback
        // only ever receives onFail.
        RealNameManager.getInstance().showRealNameDialog(context, 1, "accountset", 0, callback);
    }



}
