/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   a service area on the route, the element type of AMapNaviListener.onServiceAreaUpdate; this engine has no
   service-area data. */
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
