/*
 * Inherits all of its behaviour from WXEventHandlerActivity and adds no code.
 */
package com.telvifen.yd3gdt.wgq.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {
}
