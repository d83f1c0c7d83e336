/*
 * Checks AudioPlayer against Robolectric's simulated MediaPlayer. A sound played from an asset URL
 * or from a file URL reports its end by calling the native invokeCallback with the pointer given
 * at construction. Dispose stops that report, and a missing asset fails at construction.
 */
package com.zenreria.unity;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest
{
	/**
	 * Prefix of a jar URL into the assets folder of the installed package, which is the form an
	 * asset path takes when passed in.
	 */
	static final String ASSET = "jar:file:///data/app/com.zenreria.unity/base.apk!/assets/";
	
	@Before
	public void setUp()
	{
		Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		RcUnity.calls.clear();
		// Every data source reports 100 ms of length and no preparation delay, so 100 ms of looper
		// time plays any sound to its end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}
	
	@Test
	public void playbackEndCallsBackWithPointer()
	{
		new AudioPlayer(ASSET + "chime.wav", 7).Play();
		new AudioPlayer("file:///sdcard/chime.wav", 8).Play();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		// The assertion expects the two callbacks in the order Play was called.
		assertEquals(asList(asList("invokeCallback", 7), asList("invokeCallback", 8)), RcUnity.calls);
	}
	
	@Test
	public void noCallbackAfterDispose()
	{
		AudioPlayer player = new AudioPlayer(ASSET + "chime.wav", 7);
		player.Play();
		player.Dispose();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(asList(), RcUnity.calls);
	}
	
	@Test
	public void missingAssetThrowsNamingIt()
	{
		// The failure comes from the constructor itself, before any Play call.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new AudioPlayer(ASSET + "missing.wav", 7));
		assertTrue(e.getMessage().contains("missing.wav"));
	}
}
