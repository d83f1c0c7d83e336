/*
 * Checks what the activity does on start-up: it registers its AssetManager with native code and
 * asks for full audio focus on the music stream. Also checks how its focus listener maps changes:
 * both kinds of loss pause, while gain and ducking resume.
 */
package com.zenreria.unity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class ZenreRiaUnityActivityTest
{
	ZenreRiaUnityActivity activity;
	ShadowAudioManager.AudioFocusRequest focusRequest;
	
	@Before
	public void setUp()
	{
		// Cleared before the activity is set up, so the native calls made during start-up stay in
		// the list.
		RcUnity.calls.clear();
		activity = Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		focusRequest = shadowOf((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest();
	}
	
	@Test
	public void startRegistersAssetsAndAsksMusicFocus()
	{
		assertEquals(asList(asList("registerAssetManager", activity.getAssets())), RcUnity.calls);
		assertEquals(AudioManager.STREAM_MUSIC, focusRequest.streamType);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, focusRequest.durationHint);
	}
	
	@Test
	public void lossPausesAndOtherChangesResume()
	{
		// Drops the start-up registerAssetManager call so that only the focus calls are compared.
		RcUnity.calls.clear();
		focusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		focusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		focusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		focusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(asList(asList("applicationPause"), asList("applicationPause"),
				asList("applicationResume"), asList("applicationResume")), RcUnity.calls);
	}
}
