/* Stand-in for the AMap location SDK (com.amap.api.location), a device service (GPS) that gives no fix here:
   receives the fixes an AMapLocationClient delivers. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
