// Stand-in for Unity's UnityPlayerNativeActivity: a plain Activity that makes itself
// UnityPlayer.currentActivity when it is created. The real class comes with Unity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
