/*
 * Checks NotificationService both as scheduler and as receiver. sendMessageNotification sets an
 * RTC_WAKEUP alarm at the given time. Firing that alarm delivers a broadcast whose handling posts
 * the notification under the tag and index. removeNotification or cancelNotification take back
 * what was sent. fire runs the alarm and then idles the main looper, so the notification exists
 * only after it.
 */
package com.zenreria.unity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest
{
	static final String URI = "zenreria://stamina";
	
	ZenreRiaUnityActivity activity;
	ShadowAlarmManager alarms;
	ShadowNotificationManager shown;
	/**
	 * JUnit builds a new test object for each test, so every test starts with a fresh service.
	 */
	NotificationService service = new NotificationService();
	
	@Before
	public void setUp()
	{
		activity = Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		shown = shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE));
	}
	
	void send(String imageFile, String uri)
	{
		// The time 60000 is used as the alarm trigger as given; tag stamina and index 3 name the
		// notification.
		service.sendMessageNotification("Stamina", "Full", "app_icon", imageFile, 60000, "stamina", 3, uri);
	}
	
	void fire()
	{
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
	}
	
	@Test
	public void alarmAtSendTimeShowsNotificationUnderTagAndIndex()
	{
		send(null, URI);
		assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().getType());
		assertEquals(60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		fire();
		Notification n = shown.getNotification("stamina", 3);
		assertEquals("Stamina", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Full", n.extras.getString(Notification.EXTRA_TEXT));
		// The drawable name app_icon is resolved to the resource id R.drawable.app_icon.
		assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
		assertNull(n.getLargeIcon());
		// Tapping the notification opens the plug-in's activity.
		assertEquals(ZenreRiaUnityActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void sendingAgainShowsNewTextAndNeedsNoActivity()
	{
		send(null, URI);
		service.sendMessageNotification("Stamina", "Half", "app_icon", null, 60000, "stamina", 3, URI);
		// Clearing Unity's current activity before the alarm fires shows that the broadcast still
		// builds the notification and its activity intent without it.
		UnityPlayer.currentActivity = null;
		fire();
		Notification n = shown.getNotification("stamina", 3);
		assertEquals("Half", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(ZenreRiaUnityActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	
	@Test
	public void imageFileIsLargeIcon() throws Exception
	{
		File image = new File(activity.getCacheDir(), "image.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		send(image.getPath(), null);
		fire();
		assertNotNull(shown.getNotification("stamina", 3).getLargeIcon());
	}
	
	@Test
	public void removeWithSameUriTakesBackAlarmAndNotification()
	{
		send(null, URI);
		// A different URI leaves the alarm in place; only the URI given at send time matches.
		service.removeNotification("zenreria://other", "stamina", 3);
		assertEquals(1, alarms.getScheduledAlarms().size());
		service.removeNotification(URI, "stamina", 3);
		assertEquals(0, alarms.getScheduledAlarms().size());
		send(null, URI);
		fire();
		// After the alarm has fired, removal with the same URI also takes the shown notification
		// away.
		service.removeNotification(URI, "stamina", 3);
		assertEquals(0, shown.size());
	}
	
	@Test
	public void cancelTakesBackOneSentWithoutUri()
	{
		send(null, null);
		// The notification was sent without a URI, so its alarm is taken back by tag and index
		// alone.
		service.cancelNotification("stamina", 3);
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
	
	@Test
	public void broadcastWithoutExtrasShowsNothing()
	{
		// An intent with no extras must post nothing and must not throw.
		service.onReceive(activity, new Intent());
		assertEquals(0, shown.size());
	}
}
