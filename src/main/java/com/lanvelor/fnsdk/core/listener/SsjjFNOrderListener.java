package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

/** The answer of SsjjFNLogManager.getOrderId: a Bundle with "orderId". */
public interface SsjjFNOrderListener {
    void onCompleted(Bundle bundle);

    void onException(SsjjFNException e);
}
