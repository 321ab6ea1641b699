/*
 * Static bridge that forwards game calls to the JavaSDKInterface returned by WFSdk.getInstance().
 * Every forwarding method first calls init(0) to rebind that instance. The getters and
 * checkFeatureSupport then return its value directly on the caller's thread. All other methods
 * wrap the call in a Runnable posted to the UI thread of the Activity held in pContext, so
 * initialized must have stored an Activity before any of them run.
 */
package com.privolin.game.utils.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class QJavaSDK {

    public static final String CNY = "CNY";
    public static final String TAG = "QJAVASDK";

    /**
     * Set by initialized. runOnUiThread casts it to Activity, so a non-Activity context makes
     * every UI-dispatched call throw ClassCastException, and null makes it throw
     * NullPointerException.
     */
    public static Context pContext;
    /**
     * Last type passed to init. Because every forwarding method calls init(0), this reads 0 after
     * any of them runs, even if init was called earlier with ePlatform_WF.
     */
    public static int pPlatform;
    /**
     * Null until the first init call, and reassigned from WFSdk.getInstance() on every later one.
     */
    public static JavaSDKInterface pJavaSDKInterface;

    private static QJavaSDK sharedQJavaSDK;

    /**
     * Lazily creates the single instance. Only initialized and onActivityResult need it, since
     * everything else is static.
     */
    public static QJavaSDK defaultQJavaSDK() {
        if (sharedQJavaSDK == null) {
            sharedQJavaSDK = new QJavaSDK();
        }

        return sharedQJavaSDK;
    }

    /**
     * Like the other getters, this runs synchronously on the caller's thread, with no UI-thread
     * dispatch.
     */
    public static long getUid() {
        init(0);
        return pJavaSDKInterface.getUid();
    }

    public static long getTime() {
        init(0);
        return pJavaSDKInterface.getTime();
    }

    public static String getAccessToken() {
        init(0);
        return pJavaSDKInterface.getAccessToken();
    }

    public static String getOpenId() {
        init(0);
        return pJavaSDKInterface.getOpenId();
    }

    public static String getUdid() {
        init(0);
        return pJavaSDKInterface.getUdid();
    }

    public static String getSubChannelId() {
        init(0);
        return pJavaSDKInterface.getSubChannelId();
    }

    public static int checkFeatureSupport(int type) {

        init(0);
        return pJavaSDKInterface.checkFeatureSupport(type);
    }

    /**
     * This returns as soon as the Runnable is queued, so the login has not run or finished when
     * control comes back.
     */
    public static void login(int nType) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.login();
            }
        });
    }

    public static void binduser(int nType) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.binduser();
            }
        });
    }

    public static void usercenter() {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.usercenter();
            }
        });
    }

    public static void logout() {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.logout();
            }
        });
    }

    /**
     * The arguments are final because the anonymous Runnable captures them. They reach the
     * implementation in the same order, with productDesc filling its extra parameter.
     */
    public static void pay(final int uid, final String orderID, final String productID, final String productName,
                           final float productPrice, final String productDesc, final  String callbackURL) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 pJavaSDKInterface.pay(uid, orderID, productID, productName, productPrice, productDesc, callbackURL);
            }
        });
    }

    public static void realNameAuth() {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.realNameAuth();
            }
        });
    }

    public static void showVideo(final int unitId, final String pOrientation) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 pJavaSDKInterface.showVideo(unitId, pOrientation);
            }
        });
    }

    public static void setEvent(final String sEvent) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.setEvent(sEvent);
            }
        });
    }

    public static void exitGame(final int gameType) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.exitGameInSdk(gameType);
            }
        });
    }

    public static void showInvitation() {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.showInvitation();
            }
        });
    }

    public static void joinQQGroup(final String groupKey) {
        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.joinQQGroup(groupKey);
            }
        });
    }

    public static void uploadRoleInfo(final int roleId, final String roleName) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.uploadRoleInfo(roleId, roleName);
            }
        });
    }

    public static void loadAcd(final int adType, final String segmentType, final String rewardType) {

        init(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.loadAcd(adType, segmentType, rewardType);
            }
        });
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread and queues it
     * otherwise.
     */
    private static void runOnUiThread(Runnable task) {
        Activity currentActivity = (Activity)QJavaSDK.pContext;
        currentActivity.runOnUiThread(task);
    }

    /**
     * Rebinds pJavaSDKInterface and records type. For example, init(QSDKPlatform.ePlatform_WF)
     * stores 1 and posts the implementation's init() to the UI thread. init(0), as every
     * forwarding method uses it, stores 0 and returns without posting.
     */
    public static void init(int type){

        pJavaSDKInterface = WFSdk.getInstance();
        pPlatform = type;
        // Type 0 only binds the SDK instance; any other type also initializes it on the UI thread.
        if (pPlatform == 0) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pJavaSDKInterface.init();
            }
        });
    }

    public static String getCurrency() {
        init(0);
        return pJavaSDKInterface.getCurrency();
    }

    public static Context getContext() {
        return pContext;
    }

    /**
     * This is an instance method even though it writes the static pContext, so it is reached
     * through defaultQJavaSDK(). The latest call sets the context for all static methods.
     */
    public void initialized(Context context) {

        pContext = context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * QJavaSDK calls the getters and checkFeatureSupport here on the caller's thread, and every
     * other method, init included, on the UI thread.
     */
    public interface JavaSDKInterface {

        void init();

        void exitGameInSdk(int gameType);

        void login();

        void binduser();

        void usercenter();

        void logout();

        String getSubChannelId();

        void pay(int uid, String game_order, String productId, String productName, float price, String extra, String callbackurl);

        String getCurrency();

        long getUid();

        String getUdid();

        String getAccessToken();

        String getOpenId();

        long getTime();

        void joinQQGroup(String key);

        int checkFeatureSupport(int type);

        void realNameAuth();

        void showVideo(int unitId, String pOrientation);

        void setEvent(String sEvent);

        void showInvitation();

        void uploadRoleInfo(int roleId, String roleName);

        void loadAcd(int adType, String segmentType, String rewardType);
    }
}
