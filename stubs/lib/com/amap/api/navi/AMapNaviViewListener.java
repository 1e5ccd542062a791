/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   what the navigation view tells its listener. */
package com.amap.api.navi;

public interface AMapNaviViewListener {

    /** The view's back control; return true when the listener handled it. */
    boolean onNaviBackClick();
}
