// Stand-in for the game's native library rc-unity: Robolectric shadows of the plug-in's native
// methods, which record each call with its values, in order, in calls.
package com.zenreria.unity;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RcUnity
{
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();
	
	static void record(Object... call)
	{
		calls.add(Arrays.asList(call));
	}
	
	@Implements(value = ZenreRiaUnityActivity.class, isInAndroidSdk = false)
	public static class ShadowZenreRiaUnityActivity extends ShadowActivity
	{
		@Implementation
		protected void applicationPause() { record("applicationPause"); }
		
		@Implementation
		protected void applicationResume() { record("applicationResume"); }
		
		@Implementation
		protected void registerAssetManager(AssetManager assetManager) { record("registerAssetManager", assetManager); }
	}
	
	@Implements(value = AudioPlayer.class, isInAndroidSdk = false)
	public static class ShadowAudioPlayer
	{
		@Implementation
		protected void invokeCallback(int callbackPtr) { record("invokeCallback", callbackPtr); }
	}
	
	@Implements(value = LocationManagerWrapper.class, isInAndroidSdk = false)
	public static class ShadowLocationManagerWrapper
	{
		@Implementation
		protected void updateLocation(double latitude, double longitude, double altitude, double accuracy, double speed, long time)
		{
			record("updateLocation", latitude, longitude, altitude, accuracy, speed, time);
		}
	}
}
