/*
 * Small helpers for screen size, density conversion and mapping a place name to a fixed pair of
 * coordinate strings.
 */
package com.xa2013.cebolla.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;

public class Utils {
	/**
	 * Read by other helpers, such as the crossfade logging, to decide whether to write verbose log
	 * lines.
	 */
	public static boolean DEBUG = true;

	public static Point getScreenSize(Activity act) {
		Display display = act.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	public static int dp2px(Context context, int dp) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		// The cast truncates rather than rounds: at density 1.5, 3 dp gives 4.5 and returns 4.
		return (int) px;
	}

	public static String[] getCoordinates(String lugar) {
		// Starts from the default pair and overwrites it only when the name matches a known entry,
		// ignoring case. Unknown names get the default, and a null name throws on toLowerCase.
		String[] coord = { "42.6042858", "0.5228286000000253" };
		lugar = lugar.toLowerCase();
		if (lugar.equalsIgnoreCase("el pesebre")) {
			coord[0] = "42.6072327";
			coord[1] = "0.5227694000000156";
		} else if (lugar.equalsIgnoreCase("la buhardilla de benasque")) {
			coord[0] = "42.6063918";
			coord[1] = "0.5224686999999903";
		} else if (lugar.equalsIgnoreCase("rabason")) {
			coord[0] = "42.6064133";
			coord[1] = "0.5224576000000525";
		} else if (lugar.equalsIgnoreCase("pub surcos")) {
			coord[0] = "42.6036645";
			coord[1] = "0.5231008000000656";
		} else if (lugar.equalsIgnoreCase("restaurante la sidrería")) {
			coord[0] = "42.6048428";
			coord[1] = "0.5224177000000054";
		} else if (lugar.equalsIgnoreCase("rabason")) {
			coord[0] = "42.6064133";
			coord[1] = "0.5224576000000525";
		} else if (lugar.equalsIgnoreCase("molly malone")) {
			coord[0] = "42.6042858";
			coord[1] = "0.5228286000000253";
		}
		return coord;
	}
}
