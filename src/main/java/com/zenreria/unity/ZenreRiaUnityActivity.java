/*
 * A Unity activity that gives the asset manager to native code and turns audio focus changes into
 * native pause and resume calls. onCreate requests music-stream focus, and onDestroy abandons it
 * with the same listener, so focus is held for the activity's lifetime.
 */
package com.zenreria.unity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ZenreRiaUnityActivity extends UnityPlayerNativeActivity {
	
	public native void applicationPause();
	public native void applicationResume();
	public native void registerAssetManager(AssetManager assetManager);
	
	static
	{
		System.loadLibrary("rc-unity");
	}
	
	AudioManager m_audioManager;
	AudioManager.OnAudioFocusChangeListener m_afChangeListener;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// This runs before super.onCreate, so native code gets the asset manager before the base
    	// Unity activity is set up.
    	registerAssetManager(getAssets());
    	
    	m_audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    	m_afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
    		@Override
    		public void onAudioFocusChange(int focusChange) {
    			// Permanent or transient loss pauses. Every other value resumes, including focus
    			// gain and AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK.
    			if (focusChange == AudioManager.AUDIOFOCUS_LOSS || 
    				focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
    				
    				applicationPause();
    			}
    			else {
    				applicationResume();
    			}
    		}
    	};
    	
    	// Asks for long-term focus on the music stream. The returned result is not checked.
    	m_audioManager.requestAudioFocus(m_afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    	
        super.onCreate(savedInstanceState);
    }

    @Override protected void onPause()   { super.onPause();   }
    @Override protected void onResume()  { super.onResume();  }
    /**
     * Abandoning needs the same listener object that was registered, and it runs before the base
     * teardown.
     */
    @Override protected void onDestroy() { m_audioManager.abandonAudioFocus(m_afChangeListener); super.onDestroy(); }
}
