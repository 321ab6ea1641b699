package com.telvifen.yd3gdt.wgq.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * Inherits all of its behaviour from WXPayEventHandlerActivity and adds no code.
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {
}
