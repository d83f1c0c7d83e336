/*
 * Holds one PowerManager wake lock for callers. AcquireWakeLock makes and acquires a new lock with
 * the given flags. ReleaseWakeLock releases it and clears it, and does nothing when none is held.
 */
package com.zenreria.unity;

import android.content.Context;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayer;

public class PowerManagerWrapper
{
	public PowerManagerWrapper()
	{
		m_powerManager = (PowerManager)UnityPlayer.currentActivity.getSystemService(Context.POWER_SERVICE);
	}
	
	public void AcquireWakeLock(int flags) {
		m_wakeLock = m_powerManager.newWakeLock(flags, "Wake Lock");
		m_wakeLock.acquire();
	}
	
	public void ReleaseWakeLock() {
		if (m_wakeLock != null) {
			m_wakeLock.release();
			m_wakeLock = null;
		}
	}
	
	PowerManager m_powerManager;
	PowerManager.WakeLock m_wakeLock;
}
