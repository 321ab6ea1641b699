/*
 * Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): a plain
 * Activity with an empty view, whose "GL thread" is one worker thread that runs the posted tasks in
 * order. It loads the game's native library, as the engine does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    private static final String TAG = "Cocos2dxActivity";

    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor();

    private boolean enableVirtualButton = true;

    static {
        System.loadLibrary("game");
    }

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void setKeepScreenOn(boolean value) {
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void runOnGLThread(final Runnable task) {
        GL_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    Log.e(TAG, "GL task failed", e);
                }
            }
        });
    }

    public void destroy() {
    }
}
