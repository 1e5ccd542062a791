/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   a road camera on the route, the element type of AMapNaviListener.updateCameraInfo; this engine has no camera data. */
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
