package com.zenreria.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		printCalls();
	}
	
	static void printCalls()
	{
		for (Object call : RcUnity.calls)
			System.out.println("native: " + call);
		RcUnity.calls.clear();
	}
}
