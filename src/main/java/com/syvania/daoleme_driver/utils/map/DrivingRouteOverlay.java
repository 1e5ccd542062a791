package com.syvania.daoleme_driver.utils.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.syvania.daoleme_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层
 * Draws one driving path on the map: a line from the start through every step's points to the
 * target, a marker at each end, and optionally a marker at each step's turn node and at each
 * through point. removeFromMap takes back everything addToMap drew.
 */
public class DrivingRouteOverlay {

    private Context mContext;
    private AMap mAMap;
    private DrivePath drivePath;
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    private List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    private boolean throughPointIconVisible = true;
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start,
                               LatLonPoint target, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = amap;
        this.drivePath = path;
        this.startPoint = start;
        this.endPoint = target;
        this.throughPointList = throughPointList;
    }

    /**
     * 是否用颜色展示交通拥堵情况
     * Traffic colouring needs per-step traffic data, which the route search does not give, so the
     * line is drawn in one colour either way.
     */
    public void setIsColorfulline(boolean iscolorfulline) {
    }

    /**
     * 设置转弯节点标记是否显示
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 设置途经点标记是否显示
     */
    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointIconVisible = visible;
    }

    /**
     * 添加驾车路线到地图
     */
    public void addToMap() {
        float density = mContext.getResources().getDisplayMetrics().density;
        List<LatLng> latLngs = getPathLatLngs();
        polylines.add(mAMap.addPolyline(new PolylineOptions()
                .addAll(latLngs)
                .width(6 * density)
                .color(ContextCompat.getColor(mContext, R.color.colorPrimary))));

        if (nodeIconVisible && drivePath != null && drivePath.getSteps() != null) {
            BitmapDescriptor nodeIcon = dotIcon(Color.WHITE, Color.DKGRAY, density * 4);
            List<DriveStep> steps = drivePath.getSteps();
            // A step starts where the previous one turns, so the first step has no node.
            for (int i = 1; i < steps.size(); i++) {
                List<LatLonPoint> polyline = steps.get(i).getPolyline();
                if (polyline != null && polyline.size() > 0) {
                    addMarker(polyline.get(0), nodeIcon);
                }
            }
        }
        if (throughPointIconVisible && throughPointList != null) {
            BitmapDescriptor throughIcon = dotIcon(Color.rgb(0xFF, 0xA5, 0x00), Color.WHITE, density * 6);
            for (LatLonPoint point : throughPointList) {
                addMarker(point, throughIcon);
            }
        }
        if (startPoint != null) {
            addMarker(startPoint, dotIcon(Color.rgb(0x2E, 0xB8, 0x5C), Color.WHITE, density * 8));
        }
        if (endPoint != null) {
            addMarker(endPoint, dotIcon(Color.rgb(0xE5, 0x39, 0x35), Color.WHITE, density * 8));
        }
    }

    /**
     * 去掉路线上的所有线和标记
     */
    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动镜头到当前的视角，使整条路线可见
     */
    public void zoomToSpan() {
        List<LatLng> latLngs = getPathLatLngs();
        if (latLngs.isEmpty()) {
            return;
        }
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng latLng : latLngs) {
            b.include(latLng);
        }
        int padding = (int) (50 * mContext.getResources().getDisplayMetrics().density);
        try {
            // The map refuses bounds before it has been laid out; the camera then stays where it is.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), padding));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<LatLng> getPathLatLngs() {
        List<LatLng> latLngs = new ArrayList<>();
        if (startPoint != null) {
            latLngs.add(toLatLng(startPoint));
        }
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                if (step.getPolyline() == null) {
                    continue;
                }
                for (LatLonPoint point : step.getPolyline()) {
                    LatLng latLng = toLatLng(point);
                    // Consecutive steps share their joining point; keep it once.
                    if (latLngs.isEmpty() || !latLngs.get(latLngs.size() - 1).equals(latLng)) {
                        latLngs.add(latLng);
                    }
                }
            }
        }
        if (endPoint != null) {
            LatLng end = toLatLng(endPoint);
            if (latLngs.isEmpty() || !latLngs.get(latLngs.size() - 1).equals(end)) {
                latLngs.add(end);
            }
        }
        return latLngs;
    }

    private void addMarker(LatLonPoint point, BitmapDescriptor icon) {
        markers.add(mAMap.addMarker(new MarkerOptions()
                .position(toLatLng(point))
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .draggable(false)));
    }

    /**
     * A filled dot with a ring, used as the route's marker icons.
     */
    private static BitmapDescriptor dotIcon(int fillColor, int ringColor, float radius) {
        int size = (int) Math.ceil(radius * 2);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ringColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(fillColor);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f * 0.7f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
