/*
 * Shared constants, plus two static block flags that My_RVAlarmReceiver sets along with its stored
 * preferences.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

public class Cons {

	public static final int MAX_UNBLOCK_ATTEMPTS = 1;

	public static final String BUY_TEXT = "Buy To See More";

	public static final String ACTION_BLOCK_USER = "com.msgapps.recentviewers.blockuser";

	public static boolean IS_USER_BLOCKED;

	public static boolean IS_TEN_BLOCKED;
}
