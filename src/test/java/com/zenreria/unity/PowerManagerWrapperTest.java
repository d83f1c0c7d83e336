/*
 * Checks that PowerManagerWrapper holds a wake lock after AcquireWakeLock and frees it after
 * ReleaseWakeLock.
 */
package com.zenreria.unity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PowerManagerWrapperTest
{
	@Test
	public void acquireHoldsAndReleaseFreesOnce()
	{
		Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		PowerManagerWrapper power = new PowerManagerWrapper();
		power.AcquireWakeLock(PowerManager.PARTIAL_WAKE_LOCK);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		power.ReleaseWakeLock();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// A second release, with the lock already free, must pass without an exception.
		power.ReleaseWakeLock();
	}
}
