/*
 * Posts one notification advertising drink offers, and picks how to build it from the running
 * platform version. On Jelly Bean and later it builds a platform notification and attaches a
 * custom expanded layout filled with the same title and text. On older versions it builds a plain
 * notification through the support-library builder. Each branch posts with a fixed id, so a
 * repeated call replaces the notification it posted before instead of adding another.
 */
package com.xa2013.cebolla.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.xa2013.cebolla.R;

public class NotificationUtils {
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void createNotificationForCrash(final Activity act) {
		NotificationManager notificationManager;
		Notification.Builder builder;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			RemoteViews customNotifView = new RemoteViews(act.getPackageName(), R.layout.bignotification);
			customNotifView.setTextViewText(R.id.text, "¡Grandes ofertas en cocteles!");
			customNotifView.setTextViewText(R.id.subtext, "No te las pierdas!");
			builder = new Notification.Builder(act).setContentTitle("¡Grandes ofertas en cocteles!").setContentText("No te las pierdas!")
					.setSmallIcon(R.drawable.ic_launcher);
			Notification notification = builder.build();
			// Assigned on the built notification, so it replaces the expanded view the builder
			// produced.
			notification.bigContentView = customNotifView;

			notificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(0, notification);
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(act).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle("¡Grandes ofertas en cocteles!").setContentText("No te las pierdas!");
			int mNotificationId = 1;
			NotificationManager mNotifyMgr = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
		}

	}

}
