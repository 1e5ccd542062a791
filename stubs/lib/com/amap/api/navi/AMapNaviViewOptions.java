/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   display settings for AMapNaviView. */
package com.amap.api.navi;

import android.graphics.Bitmap;

public class AMapNaviViewOptions {

    private boolean autoChangeZoom;
    private Bitmap carBitmap;
    private boolean trafficBarEnabled = true;
    private Bitmap startPointBitmap;
    private int tilt;

    public void setAutoChangeZoom(boolean autoChangeZoom) {
        this.autoChangeZoom = autoChangeZoom;
    }

    public void setCarBitmap(Bitmap carBitmap) {
        this.carBitmap = carBitmap;
    }

    Bitmap getCarBitmap() {
        return carBitmap;
    }

    public void setTrafficBarEnabled(boolean trafficBarEnabled) {
        this.trafficBarEnabled = trafficBarEnabled;
    }

    public void setStartPointBitmap(Bitmap startPointBitmap) {
        this.startPointBitmap = startPointBitmap;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }
}
