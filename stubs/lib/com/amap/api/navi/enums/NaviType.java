/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   the kinds of navigation AMapNavi.startNavi takes. */
package com.amap.api.navi.enums;

public class NaviType {

    /** Navigation following the device position. */
    public static final int GPS = 1;
    /** Simulated drive along the route. */
    public static final int EMULATOR = 2;
}
