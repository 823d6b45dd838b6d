// Stand-in for the Baidu LocSDK (v3.x API): no positioning; on start() and requestLocation() it reports the place named by the system properties location.city (default 北京), location.district (default the city), location.province (default ""), location.latitude / location.longitude (default 0) to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Reports the location again; does nothing before start(). */
	public void requestLocation() {
		if (started) {
			report();
		}
	}

	private void report() {
		String city = System.getProperty("location.city", "北京");
		final BDLocation location = new BDLocation(option.coorType,
				System.getProperty("location.province", ""),
				city,
				System.getProperty("location.district", city),
				Double.parseDouble(System.getProperty("location.latitude", "0")),
				Double.parseDouble(System.getProperty("location.longitude", "0")));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
