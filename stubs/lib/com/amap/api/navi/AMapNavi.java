/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   one engine per process (getInstance until destroy). It reports ready to its listeners shortly after it is
   made (and to each listener added later), calculates a drive route as the straight legs from the start through
   the way points to the end (length by great-circle distance, the same under every strategy) and reports its id,
   and on startNavi announces the route through onGetNavigationText. Every callback runs later on the main
   thread. It does not follow the device or drive the emulator along the route. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapNavi {

    private static final double EARTH_RADIUS = 6371000;
    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean initialised;
    private int emulatorSpeed = 60;
    private int routeId;
    /** Length in metres of the last calculated route, -1 while there is none. */
    private double routeLength = -1;
    /** The pending start announcement of the current navigation. */
    private Runnable announcement;

    private AMapNavi() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                initialised = true;
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onInitNaviSuccess();
                }
            }
        });
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (initialised) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onInitNaviSuccess();
                    }
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Speed in km/h of an emulated drive.
     */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /**
     * Folds the route preferences into one strategy number (one bit each).
     */
    public int strategyConvert(boolean congestion, boolean avoidSpeed, boolean cost, boolean highway,
                               boolean multipleRoute) {
        int strategy = 0;
        if (congestion) strategy |= 1;
        if (avoidSpeed) strategy |= 2;
        if (cost) strategy |= 4;
        if (highway) strategy |= 8;
        if (multipleRoute) strategy |= 16;
        return strategy;
    }

    /**
     * Returns false (and reports nothing) without a start or an end point.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.add(to.get(0));
        double length = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            length += distance(points.get(i), points.get(i + 1));
        }
        routeLength = length;
        final int[] ids = {++routeId};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onCalculateRouteSuccess(ids);
                }
            }
        });
        return true;
    }

    /**
     * Returns false without a calculated route.
     */
    public boolean startNavi(int naviType) {
        if (routeLength < 0) {
            return false;
        }
        stopNavi();
        double km = routeLength / 1000;
        final String text;
        if (naviType == NaviType.EMULATOR) {
            long minutes = Math.round(km / emulatorSpeed * 60);
            text = String.format(Locale.CHINA, "开始模拟导航，全程约%.1f公里，预计%d分钟", km, minutes);
        } else {
            text = String.format(Locale.CHINA, "开始导航，全程约%.1f公里", km);
        }
        announcement = new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onGetNavigationText(text);
                }
            }
        };
        handler.post(announcement);
        return true;
    }

    public void stopNavi() {
        if (announcement != null) {
            handler.removeCallbacks(announcement);
            announcement = null;
        }
    }

    /**
     * Stops navigation, drops the listeners and pending callbacks; the next getInstance makes a new engine.
     */
    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
