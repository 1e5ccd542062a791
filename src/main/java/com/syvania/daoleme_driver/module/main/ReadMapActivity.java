/*
 * Shows a preview of the driving route for one trip and lets the driver grab that trip. The start
 * and end coordinates, the trip ID and whether to hide the grab button come from the launch
 * bundle. View setup places both markers at once and starts an asynchronous driving-route search,
 * whose callback draws the first returned path. A trip-detail request fills the start and stop
 * address labels. Grabbing sends an acceptance with the driver's last saved position and, on
 * success, opens the pick-up screen routed from that position to the trip's start, then closes
 * this screen.
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.GrabOrderBean;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.utils.map.DrivingRouteOverlay;
import com.syvania.daoleme_driver.widget.CircleView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 地图视图
 */

public class ReadMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.circleView)
    CircleView mCircleView;
    @BindView(R.id.tv_begin_position)
    TextView mTvBeginPosition;
    @BindView(R.id.tv_end_position)
    TextView mTvEndPosition;
    /**
     * Kept so the anonymous request callbacks can reach the activity as a Context, where `this`
     * would be the callback itself.
     */
    private Context mContext;
    private AMap mAMap;
    private List<LatLng> mLatLngs = new ArrayList<>();
    private String trip_id;//行程id
    private Polyline polyline;
    /**
     * Start latitude and longitude, then end latitude and longitude, read from the launch bundle.
     * Each defaults to 0 when its key is missing, which puts that point at 0,0.
     */
    private double beginLan;
    private double beginLong;
    private double endLan;
    private double endLong;
    /**
     * False when the key is absent, so the grab button shows by default.
     */
    private boolean hideGrab;//是否隐藏抢单按钮

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // Null if the key is absent; the detail and grab requests both send it as it is.
        trip_id = params.getString("trip_id");
        beginLan = params.getDouble("beginLan", 0);
        beginLong = params.getDouble("beginLong", 0);
        endLan = params.getDouble("endLan", 0);
        endLong = params.getDouble("endLong", 0);
        hideGrab = params.getBoolean("hideGrab", false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_read_map;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        try {
            if (mAMap == null) {
                mAMap = mMapView.getMap();
            }
            // The MapView must receive the host's lifecycle calls. This onCreate pairs with the
            // onResume, onPause, onSaveInstanceState and onDestroy forwards below.
            mMapView.onCreate(savedInstanceState);
            mIvHeaderBack.setVisibility(View.VISIBLE);
            mTvHeaderTitle.setText("预览路线");

            if (hideGrab) {
                mCircleView.setVisibility(View.GONE);
            } else {
                mCircleView.setVisibility(View.VISIBLE);
            }
            mAMap.getUiSettings().setMyLocationButtonEnabled(false);

            // The listener is set before the query is sent, so the result always reaches
            // onDriveRouteSearched on this activity.
            RouteSearch routeSearch = new RouteSearch(this);
            routeSearch.setRouteSearchListener(this);
            LatLonPoint mStartPoint = new LatLonPoint(beginLan, beginLong);//起点
            LatLonPoint mEndPoint = new LatLonPoint(endLan, endLong);//终点

            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);//开始规划行车路线


            // Markers do not depend on the route search, so both ends still show when the search
            // fails or finds no path.
            addMarker();

        } catch (Exception e) {
            // Any exception during setup is only printed, which leaves the screen partly set up
            // rather than closing it.
            e.printStackTrace();
        }
    }

    /**
     * 添加点
     */
    private void addMarker() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_begin2);
            LatLng latLng = new LatLng(beginLan, beginLong);
            mAMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(false));

            Bitmap bitmap2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_end2);
            LatLng latLng2 = new LatLng(endLan, endLong);
            mAMap.addMarker(new MarkerOptions()
                    .position(latLng2)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap2))
                    .draggable(false));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void doBusiness(Context mContext) {
        // The trip detail is the only data this screen loads; the route comes from the search
        // started in initViews.
        getOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Removing the previous polyline first keeps repeated calls from stacking lines on the
        // map.
        if (polyline != null) {
            polyline.remove();
        }
        //使 地图自动缩放
        polyline = mAMap.addPolyline(new PolylineOptions().addAll(mLatLngs).width(14).color(R.color.colorPrimary));
        zoomToSpan(mLatLngs);


        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // labels can be set directly.
        RetrofitHelper.jsonApi()
                .getTripDetail(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderDetailBean>() {
                    // On success both address labels are filled from the trip detail. A
                    // server-side failure shows its message as a toast, and a thrown error shows
                    // the app-wide network-error notice instead.
                    @Override
                    protected void onSuc(String msg, OrderDetailBean orderDetailBean) {
                        //填充数据
                        mTvBeginPosition.setText(orderDetailBean.getTrip_detail().getStart_address());
                        mTvEndPosition.setText(orderDetailBean.getTrip_detail().getStop_address());
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Both IDs are wired to this method by the binding class; the switch ignores any other view.
     */
    @OnClick({R.id.iv_header_back, R.id.circleView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circleView://抢单
                grabOrder();
                break;

            case R.id.iv_header_back://返回
                this.finish();
                break;
        }
    }

    private void grabOrder() {
        String user_id = DApp.getSavedUserId();
        String user_token = DApp.getUserToken();
        // The latest position is read from shared preferences as strings, with "0.00" when nothing
        // is saved. Longitude is passed to the request before latitude.
        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.00");//纬度
        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.00");//经度
        RetrofitHelper.jsonApi()
                .postTripAccepted(user_id, user_token, trip_id, lon, lat)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new BaseAction<GrabOrderBean>() {
                    @Override
                    protected void onSuc(String msg, GrabOrderBean grabOrderBean) {
                        // A dialog cannot be shown on an activity that is already finishing, so it
                        // is skipped in that case while the navigation below still runs.
                        if (!isFinishing()) {
                            DialogUtil.showDialog(mContext,
                                    R.drawable.ic_dialog_ok,
                                    msg);
                        }
                        // The position is read again with a "0.0" default and parsed by
                        // Double.valueOf, e.g. "30.5" becomes 30.5. Text that is not numeric
                        // throws NumberFormatException here.
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");

                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("type", Constant.STATUS_PICK_UP);
                        // The driver's current position becomes the next screen's start, and this
                        // trip's start point becomes its end, so the pick-up screen routes the
                        // driver to the passenger.
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", beginLan);
                        bundle.putDouble("endLong", beginLong);
                        startActivity(PickUpUserActivity.class, bundle);
                        // This screen closes after the pick-up screen starts, so going back does
                        // not return to the preview.
                        ReadMapActivity.this.finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        // On refusal the driver stays on this screen with an error dialog and can
                        // try again.
                        if (!isFinishing()) {
                            DialogUtil.showDialog(mContext,
                                    R.drawable.ic_dialog_error,
                                    msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset make a second call skip the MapView instead of destroying it
        // twice.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        mAMap = null;
    }

    /**
     * 缩放地图以显示所有点
     */
    private void zoomToSpan(List<LatLng> latLngs) {
        try {
            // Builds bounds around every point given. Any exception while building them or moving
            // the camera is only printed, and the camera stays where it was.
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng latLng : latLngs) {
                b.include(latLng);
            }
            LatLngBounds bounds = b.build();

            // Sides get 30dp and top and bottom get 30 + 70 = 100dp. For example, on a screen
            // where 1dp is 3px, that is 90px on the sides and 300px on top and bottom.
            int padding = Utils.dip2px(this, 30);//内边距为30dp
            CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding,
                    padding + Utils.dip2px(this, 70),
                    padding + Utils.dip2px(this, 70));
            mAMap.moveCamera(cu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a driving query is ever sent, so the bus, walking and riding callbacks are left empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        try {
            // Only result code 1000 with a non-empty path list is drawn. Any other outcome leaves
            // just the two markers.
            if (errorCode == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        // Only the first of the returned paths is drawn; no through points are
                        // passed to the overlay.
                        final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        //使 地图自动缩放
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mContext, mAMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);

                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置转弯节点标记是否显示
                        drivingRouteOverlay.setThroughPointIconVisibility(false);

                        // The overlay is cleared, then drawn, and only then zoomed, so zoomToSpan
                        // fits the camera to what was just added.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
    }
}
