/*
 * On each broadcast it receives, logs it and rebroadcasts the plain action "NW_CHANGE" for
 * listeners in the app.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkChange extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.error("NW", "CHANGE");
        context.sendBroadcast(new Intent("NW_CHANGE"));
    }
}
