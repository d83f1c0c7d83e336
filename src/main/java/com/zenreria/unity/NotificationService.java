/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires.
 * sendMessageNotification puts the notification's fields into a broadcast Intent aimed at this
 * class and sets a wall-clock alarm for sendTime. When the alarm goes off, Android calls onReceive
 * on an instance made with the no-argument constructor, and it builds and posts the notification
 * under tag and index. removeNotification rebuilds a matching PendingIntent from the same class,
 * data URI and request code to cancel the pending alarm. It also removes any notification already
 * shown with that tag and index.
 */
package com.zenreria.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class NotificationService extends BroadcastReceiver 
{
	/**
	 * Android needs this public no-argument constructor to create the receiver when a broadcast
	 * arrives.
	 */
	public NotificationService() {
	}
	
	/**
	 * The argument is ignored.
	 */
	public NotificationService(Object arg) {
	}
	
	public void removeNotification(String uri, String tag, int index) {
		Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		Intent msgIntent = new Intent(activity, NotificationService.class);
		if (uri != null)
			msgIntent.setData(Uri.parse(uri));
    	// PendingIntent matching ignores extras but compares the target, data URI and request
    	// code. To cancel, uri and index must equal those used when scheduling; for example, an
    	// alarm set with a null uri and index 3 is matched by cancelNotification(tag, 3).
    	PendingIntent pIntent = PendingIntent.getBroadcast(activity, index, msgIntent, PendingIntent.FLAG_ONE_SHOT);
     	am.cancel(pIntent);
        NotificationManager mNM = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE );
    	mNM.cancel(tag, index);
	}
	
	public void cancelNotification(String tag, int index) {
		// Passing a null uri matches only alarms that were scheduled without a URI.
		removeNotification(null, tag, index);
	}
	
	
	
	public void sendMessageNotification(String title, String text, String iconResourceName, 
										String imageFile, long sendTime, String tag, 
										int index, String uri) {

		Activity activity = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		Intent msgIntent = new Intent(activity, NotificationService.class);
		if (uri != null)
			msgIntent.setData(Uri.parse(uri));
		 
		msgIntent.putExtra("title", title);
		msgIntent.putExtra("text", text);
		msgIntent.putExtra("iconResourceName", iconResourceName);
		msgIntent.putExtra("imageFile", imageFile);
		msgIntent.putExtra("sendTime", sendTime);
		msgIntent.putExtra("tag", tag);
		msgIntent.putExtra("index", index);
		
    	// The index keeps alarms with different indices apart. AlarmManager.set replaces an alarm
    	// set earlier with a matching PendingIntent, whose extras are updated to these.
    	PendingIntent pIntent = PendingIntent.getBroadcast(activity, index, msgIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
     	Log.d("NotificationService", "Setting alarm for " + sendTime + " (curr: " + System.currentTimeMillis() + ")");
     	// RTC_WAKEUP can wake the device. A sendTime already in the past makes the alarm fire
     	// right away.
     	am.set(AlarmManager.RTC_WAKEUP, sendTime, pIntent);
     	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras();
        // Intents without extras are ignored.
        if (b != null) {
	        String  title = b.getString("title");
	        String  text = b.getString("text");
	        String  iconResourceName = b.getString("iconResourceName"); 
	        String imageFile = b.getString("imageFile");
	        String tag = b.getString("tag");
	        // A missing index reads as 0.
	        int index = b.getInt("index");
	        
	        Activity activity = UnityPlayer.currentActivity;
			// With no current activity, as after the process was killed, the app's launcher activity is opened.
			Intent startActivityIntent = activity != null ? new Intent(activity,activity.getClass())
					: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// Tapping the notification opens the chosen activity. Every notification uses request
			// code 0 and the same target, so they share one PendingIntent.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, startActivityIntent, 0);
			Notification.Builder builder = new Notification.Builder(context)
				.setContentTitle(title)
				.setContentText(text)
				.setSmallIcon(context.getResources().getIdentifier(iconResourceName, "drawable", context.getPackageName()))
				.setContentIntent(pIntent);
			// The image file, when given, is the large icon.
			if (imageFile != null)
				builder.setLargeIcon(BitmapFactory.decodeFile(imageFile));
			NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// A notification with the same tag and index replaces one already shown.
			mNM.notify(tag, index, builder.build());
        }
    }
	
}
