// Stand-in for the Baidu location SDK's LocationClient (a device service, not rebuilt): its fixes
// come from Android's own LocationManager, the address and city from Android's Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		try {
			for (String provider : locationManager.getProviders(true)) {
				// A scanSpan below 1000 still asks each provider for repeated updates, as often as
				// it gives them, whereas in the Baidu SDK it means a single fix.
				locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0,
						updates, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(updates);
	}

	/** Delivers the newest fix the device knows, if any, on the main thread. */
	public void requestLocation() {
		Location best = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
		} catch (SecurityException e) {
			return;
		}
		if (best != null) {
			final Location fix = best;
			handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(fix);
				}
			});
		}
	}

	private void deliver(Location fix) {
		if (!started) {
			return;
		}
		BDLocation location = new BDLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		location.radius = fix.getAccuracy();
		if (option.needAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(),
						fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.city = address.getLocality();
					location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
							: null;
				}
			} catch (Exception e) {
				// No address for this fix.
			}
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
