/*
 * Wraps one Android MediaPlayer for a single audio source and reports the end of playback to
 * native code through invokeCallback. A URI starting with "jar:" is read as an asset inside the
 * app package. Any other URI is handed to MediaPlayer.create. Either way the constructor leaves
 * the player prepared, so Play, Pause and SetVolume work at once. Dispose zeroes the callback
 * value and releases the player, and calls on a released MediaPlayer fail.
 */
package com.zenreria.unity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AudioPlayer
{
	static
	{
		System.loadLibrary("rc-unity");
	}
	
	public native void invokeCallback(int callbackPtr);
	
	public AudioPlayer(String audioUri, int callbackPtr)
    {
		m_callbackPtr = callbackPtr;
		
        try {
        	if (audioUri.startsWith("jar:")) {
        		m_mediaPlayer = new MediaPlayer();
        		
        		// Strip the jar path so that only the name inside the assets folder is left
    			String assetName = audioUri.replaceFirst(".*!/assets/", "");
        		AssetFileDescriptor afd = null;
            	try {
            		afd = UnityPlayer.currentActivity.getAssets().openFd(assetName);
            		// The descriptor covers the whole package file, so the offset and length pick
            		// out just this asset's bytes.
            		m_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
            		afd.close();
            	}
            	catch (IOException x) {
            		throw new RuntimeException("Could not find asset " + assetName, x);
            	}
            	
            	// Only an IOException from this prepare reaches the outer catch, because open and
            	// data-source failures are rethrown just above with the asset name.
            	m_mediaPlayer.prepare();
        	}
        	else {
        		// MediaPlayer.create returns an already prepared player
        		m_mediaPlayer = MediaPlayer.create(UnityPlayer.currentActivity, Uri.parse(audioUri));
        		if (m_mediaPlayer == null)
        			throw new RuntimeException("Could not prepare player: " + audioUri);
        	}
        }
        catch (IOException e) {
            throw new RuntimeException("Could not prepare player: " + audioUri);
        }
        
        
        m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        	@Override
        	public void onCompletion(MediaPlayer mediaPlayer)
        	{
        		// A zero value, either passed in or set by Dispose, means no native callback is
        		// made.
        		if (m_callbackPtr != 0)
        			invokeCallback(m_callbackPtr);
        	}
        });
    }
	
	public void Play()
	{
		m_mediaPlayer.start();
	}
	
	public void Stop()
	{
		m_mediaPlayer.stop();
	}
	
	public void Pause()
	{
		m_mediaPlayer.pause();
	}
	
    public void SetVolume(float volume) {
        m_mediaPlayer.setVolume(volume, volume);
	}

    public void Dispose() {
        m_callbackPtr = 0;
	    m_mediaPlayer.release();
    }
	
	MediaPlayer m_mediaPlayer;
	int m_callbackPtr;
}
