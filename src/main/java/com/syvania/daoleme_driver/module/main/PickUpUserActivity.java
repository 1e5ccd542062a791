/*
 * Shows a driver's trip screen: a map with start and end markers and a driving route between the
 * coordinates passed in the launch bundle, plus the trip's addresses fetched from the server.
 * initParams reads the bundle first. initViews then sets up the map and starts an asynchronous
 * route search, whose result arrives in onDriveRouteSearched. doBusiness loads the trip detail,
 * which fills the address labels and stores the customer phone that the call button needs. The
 * main button, chosen by type, posts a trip-progress step and hands the trip to NaviRouteActivity,
 * while the cancel button first asks the server what cancelling costs.
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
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
import com.syvania.daoleme_driver.entity.CancelOrderDutyBean;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.entity.StartTripBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.map.DrivingRouteOverlay;
import com.syvania.daoleme_driver.widget.SuperTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Registered as its own route-search listener; only the drive callback does any work, and the bus,
 * walk and ride callbacks are empty.
 */
public class PickUpUserActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.tv_begin_position)
    TextView mTvBeginPosition;
    @BindView(R.id.tv_end_position)
    TextView mTvEndPosition;
    @BindView(R.id.iv_cancel_order)
    ImageView mIvCancelOrder;
    @BindView(R.id.tv_location)
    ImageView mTvLocation;
    @BindView(R.id.iv_call_customer)
    ImageView mIvCallCustomer;
    @BindView(R.id.tv_pick_up_user)
    SuperTextView mTvPickUpUser;

    /**
     * Map controller taken from mMapView in initViews; markers, camera moves and the route overlay
     * all go through it.
     */
    private AMap mAMap;
    private Context mContext;
    private String trip_id;
    private int type;//1:去接乘客 3:开始行程
    private String user_phone;//用户手机号
    /**
     * Start and end coordinates from the launch bundle, 0 when a key is absent; they feed the
     * route query and the two markers, and the end pair is passed on to NaviRouteActivity.
     */
    private double beginLan;
    private double beginLong;
    private double endLan;
    private double endLong;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // type has no default here, so a missing key yields 0.
        type = params.getInt("type");
        // Defaults to "" when absent; every server request on this screen sends this value.
        trip_id = params.getString("trip_id", "");
        beginLan = params.getDouble("beginLan", 0d);
        beginLong = params.getDouble("beginLong", 0d);
        endLan = params.getDouble("endLan", 0d);
        endLong = params.getDouble("endLong", 0d);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pick_up_user;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Guarded so the map controller is fetched only once if initViews runs again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("到了么");
        UiSettings uiSettings = mAMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        uiSettings.setZoomControlsEnabled(false);// 设置默认缩放按钮是否显示

        // The button label follows type; the same type later picks which request onClick sends.
        if (type == Constant.STATUS_PICK_UP) {
            mTvPickUpUser.setText("去接乘客");
        } else if (type == Constant.STATUS_START_TRIP) {
            mTvPickUpUser.setText("开始行程");
        }

        // The last known position is stored as strings; with nothing stored, the default "0.00"
        // parses to 0.0, so the camera centres on latitude 0, longitude 0.
        String lat = (String) SPUtil.get(this, "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(this, "sp_latest_longitude", "0.00");
        LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        // The search runs in the background and its outcome arrives in onDriveRouteSearched, which
        // draws the route, while the markers below are added right away.
        RouteSearch routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        LatLonPoint mStartPoint = new LatLonPoint(beginLan, beginLong);
        LatLonPoint mEndPoint = new LatLonPoint(endLan, endLong);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点
        routeSearch.calculateDriveRouteAsyn(query);//异步算路的方法
        addMarker();
    }

    @Override
    protected void doBusiness(Context mContext) {
        getTripDetail();
    }

    /**
     * Fetches the trip by trip_id; the request runs on the io scheduler and its callbacks on the
     * main thread so they can touch views. BaseAction splits a server reply into onSuc and onFail;
     * transport errors go to the Action1 and show a generic network error.
     */
    private void getTripDetail() {
        RetrofitHelper.jsonApi().getTripDetail(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderDetailBean>() {
                    @Override
                    protected void onSuc(String msg, OrderDetailBean orderDetailBean) {
                        setValue(orderDetailBean.getTrip_detail());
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
     * A cancelled trip closes the screen instead of filling the labels; otherwise the phone stored
     * here is what the call button checks before offering to dial.
     */
    private void setValue(OrderDetailBean.TripDetailBean trip_detail) {
        if (trip_detail.getTrip_status() == Constant.TRIP_STATUS_CANCEL) {//此单已取消
            ToastUtil.showShort(mContext, "订单已取消");
            finish();
        } else {
            mTvBeginPosition.setText(String.format("出发：%s", trip_detail.getStart_address()));
            mTvEndPosition.setText(String.format("到达：%s", trip_detail.getStop_address()));
            user_phone = trip_detail.getUser_phone();
        }
    }

    @OnClick({R.id.iv_cancel_order, R.id.tv_location, R.id.iv_call_customer, R.id.iv_header_back, R.id.tv_pick_up_user})
    public void onClick(View view) {
        // Every bound click from the binding class lands here and is told apart by view id.
        switch (view.getId()) {
            case R.id.iv_cancel_order:
                judgeCancel();
                break;
            case R.id.iv_call_customer:
                // The isFinishing check keeps the dialog from being attached to a window that is
                // being torn down; there is no number to call until the trip detail has arrived.
                if (!this.isFinishing() && !TextUtils.isEmpty(user_phone)) {
                    DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确认拨打" + user_phone + "吗？",
                            1, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_dialog_left: {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in, and the driver still places the call.
                                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user_phone));
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            DialogUtil.hideLoadingDialog();
                                        }
                                        break;
                                        case R.id.tv_dialog_right:
                                            DialogUtil.hideLoadingDialog();
                                            break;
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_pick_up_user:
                // The same type that set the button label chooses which progress step is posted.
                if (type == Constant.STATUS_PICK_UP) {
                    pickUpUser();
                } else if (type == Constant.STATUS_START_TRIP) {
                    startTrip();
                }
                break;
            case R.id.tv_location:
                // Recentres on the stored last position, with the same string parsing and 0.0
                // fallback as initViews.
                String lat = (String) SPUtil.get(this, "sp_latest_latitude", "0.00");
                String lon = (String) SPUtil.get(this, "sp_latest_longitude", "0.00");
                LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                mAMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    /**
     * On success the order list is told to refresh through the bus, and NaviRouteActivity opens
     * with the driver's stored position as the begin point and this trip's end coordinates. This
     * screen then closes, so back does not return to it.
     */
    private void pickUpUser() {
        // 2：去接客户
        RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), trip_id, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<StartTripBean>() {
                    @Override
                    protected void onSuc(String msg, StartTripBean startTripBean) {
                        EventBus.getDefault().post("refresh_orders");
                        // The default here is "0.0" rather than "0.00"; both parse to 0.0.
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("type", Constant.STATUS_NAVI_TO_START);
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", endLan);
                        bundle.putDouble("endLong", endLong);
                        startActivity(NaviRouteActivity.class, bundle);
                        finish();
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
     * Same flow as pickUpUser, but it posts step 4 and opens navigation with STATUS_NAVI_TO_END.
     */
    private void startTrip() {
        // 4：开始行程
        RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), trip_id, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<StartTripBean>() {
                    @Override
                    protected void onSuc(String msg, StartTripBean startTripBean) {
                        EventBus.getDefault().post("refresh_orders");
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("type", Constant.STATUS_NAVI_TO_END);
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", endLan);
                        bundle.putDouble("endLong", endLong);
                        startActivity(NaviRouteActivity.class, bundle);
                        finish();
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
     * Asks the server for the cancellation terms before cancelling anything. A flag of 0 sends the
     * driver to DeductMoneyActivity with the returned amount and trip_id; any other flag shows the
     * server's message in a dialog whose left button runs toCancel.
     */
    private void judgeCancel() {
        RetrofitHelper.jsonApi().postTripCancelDuty(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CancelOrderDutyBean>() {
                    @Override
                    protected void onSuc(String msg, CancelOrderDutyBean cancelOrderDutyBean) {
                        if (cancelOrderDutyBean.getFlag() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("money", cancelOrderDutyBean.getMoney());
                            bundle.putString("trip_id", trip_id);
                            startActivity(DeductMoneyActivity.class, bundle);
                        } else {
                            // The reply can arrive after the screen started closing, and a dialog
                            // must not be attached to a window that is going away.
                            if (!PickUpUserActivity.this.isFinishing()) {
                                DialogUtil.showDialog(PickUpUserActivity.this, R.drawable.ic_dialog_warming,
                                        msg, 6, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                switch (v.getId()) {
                                                    case R.id.tv_dialog_left:
                                                        toCancel();
                                                        break;
                                                    case R.id.tv_dialog_right:
                                                        DialogUtil.hideLoadingDialog();
                                                        break;
                                                }
                                            }
                                        });
                            }
                        }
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
     * Performs the cancel itself; on success it dismisses the confirm dialog, shows a success
     * notice if the window is still live, asks the order list to refresh and closes the screen.
     */
    private void toCancel() {
        RetrofitHelper.jsonApi().postTripCancel(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                    @Override
                    protected void onSuc(String msg, String result) {
                        DialogUtil.hideLoadingDialog();
                        if (!PickUpUserActivity.this.isFinishing()) {
                            DialogUtil.showDialog(mContext, R.drawable.ic_dialog_ok, "取消成功");
                        }
                        EventBus.getDefault().post("refresh_orders");
                        finish();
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
     * Drops a begin and an end marker at the bundle coordinates; any failure is printed and
     * swallowed, so a bad icon or map state cannot stop initViews.
     */
    private void addMarker() {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_begin2);// 属性点图标
            LatLng latLng = new LatLng(beginLan, beginLong);
            mAMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .draggable(false));
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_end2);// 属性点图标
            LatLng latLng2 = new LatLng(endLan, endLong);
            mAMap.addMarker(new MarkerOptions().position(latLng2)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap2))
                    .draggable(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Only a result code of 1000 with at least one path draws anything; other codes and empty
        // results leave the map with just the two markers.
        if (rCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                // Only the first returned path is drawn.
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        mContext, mAMap, drivePath, driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos(), null);
                drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示

                drivingRouteOverlay.setThroughPointIconVisibility(false);
                // removeFromMap runs before addToMap so the overlay's own elements are cleared
                // before drawing. zoomToSpan then moves the camera to fit the route, replacing the
                // last-position centring done in initViews.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * MapView needs the activity lifecycle forwarded to it; onResume and onPause keep map
     * rendering in step with the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its state in the same bundle that initViews later hands to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Before super, which unbinds the views.
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Reacts to String events on the bus; each of the three listed actions closes the screen, and
     * any other string is ignored. The String parameter keeps it apart from Activity.finish(),
     * which it calls.
     */
    @Subscriber
    private void finish(String action) {
        switch (action) {
            case "force_cancel":
                finish();
                break;
            case "push_real_time_list":
                finish();
                break;
            case "push_book_time_list":
                finish();
                break;
        }
    }
}
