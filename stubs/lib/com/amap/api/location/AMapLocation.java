/* Stand-in for the AMap location SDK (com.amap.api.location), a device service (GPS) that gives no fix here:
   one fix as delivered by AMapLocationClient; latitude/longitude come from android.location.Location. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }
}
