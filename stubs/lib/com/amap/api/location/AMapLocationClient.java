/* Stand-in for the AMap location SDK (com.amap.api.location), a device service (GPS) that gives no fix here:
   reads the device's last known position from Android's LocationManager (GPS provider, then the network
   provider in Hight_Accuracy mode) and hands it to the listener on the main thread, once at start and then
   every option interval. With no fix (no provider position, or no location permission) the listener gets a
   location at 0,0. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener l = listener;
            if (l != null) {
                l.onLocationChanged(locate());
            }
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    /** Releases the client: it stops and lets go of its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location fix = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
            if (fix == null && option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
                fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            }
        }
        if (fix == null) {
            AMapLocation none = new AMapLocation(LocationManager.GPS_PROVIDER);
            none.setLatitude(0);
            none.setLongitude(0);
            return none;
        }
        return new AMapLocation(fix);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission, or the device has no such provider.
            return null;
        }
    }
}
