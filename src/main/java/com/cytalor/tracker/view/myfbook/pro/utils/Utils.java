/*
 * Darkens a color resource and sets it as an activity's status bar color, only on API 21 and up.
 */
package com.cytalor.tracker.view.myfbook.pro.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class Utils {

	private static int darkenColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Scaling the HSV value keeps hue and saturation, so a value of 1.0 becomes 0.8.
		hsv[2] *= 0.8f;
		return Color.HSVToColor(hsv);
	}

	public static void darkenStatusBar(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(darkenColor(ContextCompat.getColor(activity, color)));
		}
	}

}
