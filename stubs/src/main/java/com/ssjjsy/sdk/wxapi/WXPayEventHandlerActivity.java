/* Stand-in for the 4399 platform SDK's WeChat pay entry (pay answers from WeChat, which is not on this device): it takes the answer and closes. */
package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXPayEventHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
