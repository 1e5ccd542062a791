/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   a latitude/longitude pair for route calculation. */
package com.amap.api.navi.model;

public class NaviLatLng {

    private double latitude;
    private double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
