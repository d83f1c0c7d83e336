/*
 * Checks LocationManagerWrapper through the GPS requests it leaves on Robolectric's
 * LocationManager and the native updateLocation calls it makes. The accuracy setting becomes the
 * minimum update distance and the period becomes the interval. A new period while running replaces
 * the single request, and stop ends delivery.
 */
package com.zenreria.unity;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.location.LocationRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerWrapperTest
{
	ShadowLocationManager locationManager;
	LocationManagerWrapper wrapper;
	
	@Before
	public void setUp()
	{
		Context activity = Robolectric.setupActivity(ZenreRiaUnityActivity.class);
		RcUnity.calls.clear();
		locationManager = shadowOf((LocationManager)activity.getSystemService(Context.LOCATION_SERVICE));
		wrapper = new LocationManagerWrapper();
	}
	
	/**
	 * Only requests on the GPS provider are looked at.
	 */
	List<LocationRequest> requests()
	{
		return locationManager.getLocationRequests(LocationManager.GPS_PROVIDER);
	}
	
	@Test
	public void startRequestsPeriodAndDistanceAndForwardsFixes()
	{
		wrapper.setAccuracy(50);
		wrapper.setUpdatePeriod(2000);
		wrapper.start();
		assertEquals(2000, requests().get(0).getIntervalMillis());
		assertEquals(50f, requests().get(0).getMinUpdateDistanceMeters(), 0);
		locationManager.simulateLocation(Example.fix(35.68, 139.76, 40, 1000));
		shadowOf(getMainLooper()).idle();
		// The values are, in order, latitude, longitude, altitude, accuracy 10 from Example.fix,
		// speed 0 because the fix sets none, and the fix time 1000 as a long.
		assertEquals(asList(asList("updateLocation", 35.68, 139.76, 40.0, 10.0, 0.0, 1000L)), RcUnity.calls);
	}
	
	@Test
	public void newPeriodWhileRunningAsksAgain()
	{
		wrapper.start();
		wrapper.setUpdatePeriod(5000);
		// Still one request, so the change replaces the running request rather than adding a
		// second.
		assertEquals(1, requests().size());
		assertEquals(5000, requests().get(0).getIntervalMillis());
	}
	
	@Test
	public void noFixAfterStop()
	{
		wrapper.start();
		wrapper.stop();
		locationManager.simulateLocation(Example.fix(35.68, 139.76, 40, 1000));
		shadowOf(getMainLooper()).idle();
		// After stop, the simulated fix reaches no listener of the wrapper.
		assertEquals(asList(), RcUnity.calls);
	}
}
