// Stand-in for the Baidu location SDK (not served; a location device). There is no device here:
// a fix comes in through report(), from the start command or a test, as the device would send it.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;

public class LocationClient {
    private final ArrayList<BDLocationListener> listeners = new ArrayList<>();
    private BDLocation lastLocation;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** Once started, the listeners get the latest fix and every later one. */
    public void start() {
        started = true;
        if (lastLocation != null) {
            report(lastLocation);
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** A new fix from the device; the listeners hear of it while the client is started. */
    public void report(BDLocation location) {
        lastLocation = location;
        if (started) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }
}
