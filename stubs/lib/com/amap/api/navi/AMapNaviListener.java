/* Stand-in for the AMap navigation SDK (com.amap.api.navi), an engine on a device (the only served one bundles
   its own, conflicting map and needs native code):
   what the navigation engine tells its listeners. */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;

public interface AMapNaviListener {

    /** The engine is ready; routes can be calculated. */
    void onInitNaviSuccess();

    /** A route was calculated; ids names the route(s). */
    void onCalculateRouteSuccess(int[] ids);

    /** A prompt to be spoken to the driver. */
    void onGetNavigationText(String text);

    void updateCameraInfo(AMapNaviCameraInfo[] infos);

    void onServiceAreaUpdate(AMapServiceAreaInfo[] infos);

    void onPlayRing(int type);
}
