/*
 * Moves SDK results from whichever thread reports them onto the Cocos2d-x GL thread before handing
 * them to native code. Each static method takes the game's Cocos2dxActivity, captures its
 * arguments in a Runnable and queues it with runOnGLThread. That Runnable then calls the matching
 * native method on QSDKObserver's shared instance. Calls return at once, and the native side sees
 * a result only when the GL thread runs the queued task.
 */
package com.privolin.game.utils.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class QSDKObserverWrapper {

    /**
     * The parameters are final so the anonymous Runnable can capture them, and every method here
     * follows the same pattern.
     */
    public static void onBindUserNotify(final Cocos2dxActivity activity,final int result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onBindUserNotify(result);
            }
        });
    }

    public static void onLoginBackNotify(final Cocos2dxActivity activity) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLoginBackNotify();
            }
        });
    }

    public static void onExitGame(final Cocos2dxActivity activity,final int result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onExitGame(result);
            }
        });
    }

    public static void onInitNotify(final Cocos2dxActivity activity,final int result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onInitNotify(result);
            }
        });
    }

    public static void onLoginNotify(final Cocos2dxActivity activity,final int result, final String sMessage) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLoginNotify(result, sMessage);
            }
        });
    }

    public static void onLogoutNotify(final Cocos2dxActivity activity,final int result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onLogoutNotify(result);
            }
        });
    }

    public static void onPayNotify(final Cocos2dxActivity activity,final int result, final String order_id) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onPayNotify(result, order_id);
            }
        });
    }

    /**
     * The result is passed as a String, unlike the int results of the other notifications.
     */
    public static void onRealNameBackNotify(final Cocos2dxActivity activity,final String result) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onRealNameBackNotify(result);
            }
        });
    }

    /**
     * productids, prices and currencys are forwarded as single strings, in that order.
     */
    public static void returnProductPrice(final Cocos2dxActivity activity,final int result, final String productids, final String prices, final String currencys) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().returnProductPrice(result, productids, prices, currencys);
            }
        });
    }

    public static void onAcdNotify(final Cocos2dxActivity activity, final int result ,final int unitid, final String anchor, final String msg) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onAcdNotify(result, unitid, anchor,  msg);
            }
        });
    }

    /**
     * json and signature are passed through unchanged, with no parsing or checking here.
     */
    public static void onGoogleNotify(final Cocos2dxActivity activity ,final int result ,final String json, final String signature) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                QSDKObserver.sharedQSDKObserver().onGoogleNotify(result,json,signature);
            }
        });
    }
}
