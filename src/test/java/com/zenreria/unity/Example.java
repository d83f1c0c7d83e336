/*
 * Runs each part of the plug-in once, in order: audio focus loss and gain, two sounds, two
 * location fixes, a wake lock and two scheduled notifications. Each step drives Android's services
 * through Robolectric shadows, then idles or advances the main looper so that posted callbacks run
 * before anything is printed. printCalls empties RcUnity.calls after printing, so each printed
 * block shows only the native calls of its own step.
 */
package com.zenreria.unity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/**
 * The start: does the host's part as Android and the game's native code would, and prints one line
 * for each result that came back to native code.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
	@Test
	public void run()
	{
		ZenreRiaUnityActivity activity = Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		AudioManager audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		// This is the listener the activity registered with its focus request at start-up; calling
		// it directly plays the system taking focus away and giving it back.
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		printCalls();
		
		// Any sound prepares and plays for 100 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// 11 and 12 are the callback pointers that come back in invokeCallback when each sound
		// ends.
		AudioPlayer fromAsset = new AudioPlayer("jar:file:///data/app/com.zenreria.unity/base.apk!/assets/chime.wav", 11);
		AudioPlayer fromFile = new AudioPlayer("file:///sdcard/chime.wav", 12);
		fromAsset.SetVolume(0.5f);
		fromAsset.Play();
		fromFile.Play();
		// Advances 100 ms, the length every sound reports, so both sounds end and their callbacks
		// run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		printCalls();
		
		LocationManagerWrapper location = new LocationManagerWrapper();
		location.setAccuracy(50);
		location.setUpdatePeriod(2000);
		location.start();
		LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(fix(35.68, 139.76, 40, 1000));
		// Moves the clock forward by one full 2000 ms update period between the two fixes, whose
		// own times are 1000 and 3000.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		shadowOf(lm).simulateLocation(fix(35.69, 139.70, 38, 3000));
		shadowOf(getMainLooper()).idle();
		location.stop();
		printCalls();
		
		PowerManagerWrapper power = new PowerManagerWrapper();
		power.AcquireWakeLock(PowerManager.PARTIAL_WAKE_LOCK);
		System.out.println("wake lock held: " + ShadowPowerManager.getLatestWakeLock().isHeld());
		power.ReleaseWakeLock();
		System.out.println("wake lock held: " + ShadowPowerManager.getLatestWakeLock().isHeld());
		
		NotificationService notifications = new NotificationService();
		long now = System.currentTimeMillis();
		// The arguments are title, text, drawable name, optional image file, wall-clock time in
		// milliseconds to show it, tag, index and a URI; the alarm for it triggers at that time.
		notifications.sendMessageNotification("Stamina", "Your stamina is full", "app_icon", null, now + 60000, "stamina", 1, "zenreria://stamina");
		notifications.sendMessageNotification("Event", "The event has begun", "app_icon", null, now + 120000, "event", 2, null);
		ShadowAlarmManager alarms = shadowOf((AlarmManager)activity.getSystemService(Context.ALARM_SERVICE));
		// Prints each alarm's delay from now, which is 60000 and 120000 ms for the two sends.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			System.out.println("alarm in " + (alarm.getTriggerAtMs() - now) + " ms");
		// Fires the earliest alarm, the stamina one, then idles so its broadcast is handled and
		// the notification posted.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(getMainLooper()).idle();
		ShadowNotificationManager shown = shadowOf((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE));
		for (StatusBarNotification n : shown.getActiveNotifications())
			System.out.println("shown: " + n.getTag() + " " + n.getId() + " " + n.getNotification().extras.getString(Notification.EXTRA_TITLE) + ": " + n.getNotification().extras.getString(Notification.EXTRA_TEXT));
		// Uses the same URI as the send, so both the alarm and the shown notification are taken
		// back; the event was sent without a URI and is cancelled by tag and index alone.
		notifications.removeNotification("zenreria://stamina", "stamina", 1);
		notifications.cancelNotification("event", 2);
		System.out.println("alarms left: " + alarms.getScheduledAlarms().size() + ", notifications left: " + shown.size());
	}
	
	/**
	 * Builds a GPS fix with accuracy 10 and no speed, so updateLocation reports 10.0 and 0.0 for
	 * those two values.
	 */
	static Location fix(double latitude, double longitude, double altitude, long time)
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAltitude(altitude);
		fix.setAccuracy(10);
		fix.setTime(time);
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return fix;
	}
	
	static void printCalls()
	{
		for (Object call : RcUnity.calls)
			System.out.println("native: " + call);
		RcUnity.calls.clear();
	}
}
