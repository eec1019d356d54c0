/*
 * On each broadcast it receives, blocks the user if the "is_purchased" preference is false. It
 * sets both block flags in Cons and in preferences, then broadcasts Cons.ACTION_BLOCK_USER.
 */
package com.cytalor.tracker.view.myfbook.pro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytalor.tracker.view.myfbook.pro.pref.PrefManager;
import com.cytalor.tracker.view.myfbook.pro.utils.Cons;

public class My_RVAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isPurchased = PrefManager.getBoolean(context, "is_purchased");
		if (!isPurchased){
			// The static flags cover the running process, and the stored values outlive it.
			Cons.IS_USER_BLOCKED = true;
			PrefManager.put(context, "is_user_blocked", true);
			Cons.IS_TEN_BLOCKED = true;
			PrefManager.put(context, "is_user_temp_blocked", true);

			Intent blockWebsiteIntent = new Intent(Cons.ACTION_BLOCK_USER);
			context.sendBroadcast(blockWebsiteIntent);
		}
	}
}
