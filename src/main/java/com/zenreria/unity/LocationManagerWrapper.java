/*
 * Forwards Android location fixes to native code through updateLocation. start posts the
 * registration to the UI thread. The criteria are picked from m_accuracy, which also serves as the
 * minimum distance in metres, while m_updatePeriod is the minimum time in milliseconds. stop
 * unregisters on the caller's thread. m_isRunning turns true only once the posted registration has
 * run. While it is true, changing the period or accuracy stops and restarts the registration so
 * the new value takes effect.
 */
package com.zenreria.unity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class LocationManagerWrapper implements LocationListener{
	
	static
	{
		System.loadLibrary("rc-unity");
	}
	
	public native void updateLocation(double latitude, double longitude, double altitude, double accuracy, double speed, long time);
	
	public LocationManagerWrapper() {
		m_locationManager = (LocationManager)UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public void start()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				Criteria criteria = new Criteria();
				
				// Example: 1000 gives ACCURACY_LOW, 300 gives ACCURACY_MEDIUM, and 50 or the
				// default 0 gives ACCURACY_HIGH.
				if (m_accuracy > 500)
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
				else if (m_accuracy > 100)
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
				else
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
				
				// With a null Looper, callbacks arrive on the calling thread's looper, which here
				// is the UI thread.
				m_locationManager.requestLocationUpdates(m_updatePeriod, (float)m_accuracy, criteria, LocationManagerWrapper.this, null);
				m_isRunning = true;
			}
		});
	}
	
	public void stop()
	{
		m_locationManager.removeUpdates(this);
		m_isRunning = false;
	}
	
	public void setUpdatePeriod(long updatePeriod)
	{
		m_updatePeriod = updatePeriod;
		if (m_isRunning) {
			stop();
			start();
		}
	}
	
	public void setAccuracy(double accuracy)
	{
		m_accuracy = accuracy;
		if (m_isRunning) {
			stop();
			start();
		}
	}
	
	public double getAccuracy()
	{
		return m_accuracy;
	}

	@Override
	public void onLocationChanged(Location location) {
		
		// Speed is always reported as 0.0. The float accuracy is widened to double.
		updateLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getAccuracy(), 0.0, location.getTime());
	}

	/**
	 * Provider and status changes are ignored; only fixes reach native code.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		
	}

	LocationManager m_locationManager;
	/**
	 * Minimum time between updates, in milliseconds.
	 */
	long m_updatePeriod = 1000;
	/**
	 * Starts at 0, which means high accuracy and no minimum distance.
	 */
	double m_accuracy;
	boolean m_isRunning;
	
}
