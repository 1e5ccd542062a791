/* Stand-in for the AMap search SDK (com.amap.api.services), whose route search is a server that can't be had:
   the walk route answer type named by RouteSearch.OnRouteSearchListener; this stand-in only searches drive routes. */
package com.amap.api.services.route;

public class WalkRouteResult {
}
