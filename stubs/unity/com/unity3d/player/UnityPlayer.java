// Stand-in for Unity's UnityPlayer, with only the member this plug-in reads. The real class comes
// with Unity; this one is compiled with the plug-in and left out of its jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}
