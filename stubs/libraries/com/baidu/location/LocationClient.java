package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for Baidu location (a device service that can't be had here). The device's fix
 * comes from the setting location.address (a system property): half a second after start() it
 * reports that address as a network fix on the main thread, or a failed fix when the setting is empty.
 */
public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final String address = System.getProperty("location.address", "");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = address.isEmpty()
                        ? new BDLocation(BDLocation.TypeServerError, null)
                        : new BDLocation(BDLocation.TypeNetWorkLocation, address);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        }, 500);
    }

    public void stop() {
        started = false;
    }
}
