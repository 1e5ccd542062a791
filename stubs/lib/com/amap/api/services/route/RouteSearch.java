/* Stand-in for the AMap search SDK (com.amap.api.services), whose route search is a server that can't be had:
   a drive route is worked out from the query's own points. The path runs straight from the start through the
   pass-by points to the target, each leg cut into a few interpolated steps; its distance is the great-circle
   (haversine) length and its duration that distance at an urban driving speed. The result reaches the listener
   later on the main thread with code 1000, AMap's success code. Avoid areas/roads and the drive mode do not
   change a straight path. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    private static final int CODE_SUCCESS = 1000;
    /** Steps each leg is cut into. */
    private static final int STEPS_PER_LEG = 5;
    /** Metres per second used for the duration (40 km/h). */
    private static final double DRIVE_SPEED = 40 * 1000 / 3600.0;
    private static final double EARTH_RADIUS = 6371000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DriveRouteResult result = calculate(query);
                if (listener != null) {
                    listener.onDriveRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private static DriveRouteResult calculate(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom();
        LatLonPoint to = query.getFromAndTo().getTo();
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(from);
        if (query.getPassedByPoints() != null) {
            stops.addAll(query.getPassedByPoints());
        }
        stops.add(to);

        List<DriveStep> steps = new ArrayList<>();
        double distance = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            LatLonPoint previous = a;
            for (int k = 1; k <= STEPS_PER_LEG; k++) {
                double f = (double) k / STEPS_PER_LEG;
                LatLonPoint next = k == STEPS_PER_LEG ? b : new LatLonPoint(
                        a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                        a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
                List<LatLonPoint> polyline = new ArrayList<>();
                polyline.add(previous);
                polyline.add(next);
                steps.add(new DriveStep(polyline));
                distance += haversine(previous, next);
                previous = next;
            }
        }
        DrivePath path = new DrivePath(steps, (float) distance, Math.round(distance / DRIVE_SPEED));
        return new DriveRouteResult(Collections.singletonList(path), from, to);
    }

    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public interface OnRouteSearchListener {

        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {

        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo fromAndTo;
        private final List<LatLonPoint> passedByPoints;

        /**
         * mode, avoidPolygons and avoidRoad are accepted for the call form; a straight path is the same
         * in every mode and avoids nothing.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }
}
