/*
 * Runs turn-by-turn driving navigation for one trip and lets the driver act on that trip from the
 * navigation screen. Trip id, mode and begin and end coordinates come from the start bundle. The
 * navi view and the shared AMapNavi instance are set up next, then the coordinates go into
 * single-point start and end lists and the trip detail is fetched. When the engine reports it is
 * ready, a drive route over those lists is calculated, and a successful calculation starts
 * navigation. The bottom, cancel and call buttons send trip requests to the server; on success
 * most of them post "refresh_orders" and move to the next screen, while back presses ask for
 * confirmation first.
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseNaviActivity;
import com.syvania.daoleme_driver.entity.CancelOrderDutyBean;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.entity.StartTripBean;
import com.syvania.daoleme_driver.module.user.OrderDetailActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 定位导航
 * <p>
 * The navigation screen for one trip. type 2 (dispatched) and type 4 (in trip) choose what the
 * bottom button does, and a route from the begin to the end coordinates is calculated once
 * navigation has initialised.
 */
public class NaviRouteActivity extends BaseNaviActivity {
    /**
     * Shared engine from AMapNavi.getInstance in initViews; this screen and the TTS manager are
     * added as its listeners, and it is stopped and destroyed in onDestroy.
     */
    private AMapNavi mAMapNavi;

    @BindView(R.id.navi_view)
    AMapNaviView mAMapNaviView;
    @BindView(R.id.iv_cancel_order)
    ImageView mIvCancelOrder;
    @BindView(R.id.iv_exit_navi)
    ImageView mIvExitNavi;
    @BindView(R.id.tv_pick_up_user)
    SuperTextView mTvPickUpUser;
    @BindView(R.id.iv_call_customer)
    ImageView mIvCallCustomer;
    /**
     * Both points are built in doBusiness from the bundle coordinates, so a missing key gives a
     * point at (0, 0).
     */
    protected NaviLatLng mEndLatlng;
    protected NaviLatLng mStartLatlng;
    private Context mContext;
    private String trip_id;
    /**
     * Only STATUS_NAVI_TO_START and STATUS_NAVI_TO_END change the bottom button; any other value
     * keeps the layout's label and makes that button do nothing on click.
     */
    private int type;
    private double beginLan;
    private double beginLong;
    private double endLan;
    private double endLong;
    /**
     * Each list holds the single point added in doBusiness and is handed to calculateDriveRoute in
     * onInitNaviSuccess.
     */
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    private List<NaviLatLng> mWayPointList;
    /**
     * Set by setValue from the trip detail and null until that request succeeds, so tapping the
     * call button earlier shows no dialog.
     */
    private String user_phone;
    /**
     * Drop-off point from the trip detail, passed on as the end point when arriveBegin opens the
     * pick-up screen; both stay 0.0 if the button is tapped before the detail arrives.
     */
    private double stop_lat;
    private double stop_lon;
    /**
     * Set only here, so onCalculateRouteSuccess takes the GPS branch.
     */
    private boolean isGps = true;

    @Override
    protected void initParams(Bundle params,Bundle savedInstanceState) {
        try {
            mContext=this;
            trip_id = params.getString("trip_id", "");
            type = params.getInt("type");
            beginLan = params.getDouble("beginLan",0);
            beginLong = params.getDouble("beginLong",0);
            endLan = params.getDouble("endLan",0);
            endLong = params.getDouble("endLong",0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_navi_route;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        try {
            //在activity执行onCreate时执行mAMapNaviView.onCreate(savedInstanceState)，创建地图
            mAMapNaviView.onCreate(savedInstanceState);
            // The engine is a shared instance, so listeners are attached here and removed only by
            // destroy() in onDestroy.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            mAMapNavi.addAMapNaviListener(mTtsManager);
            mAMapNaviView.setAMapNaviViewListener(this);
            AMapNaviViewOptions options = new AMapNaviViewOptions();
            //设置为自动改变地图缩小级别
            options.setAutoChangeZoom(true);
            //设置箭头的bitmap
            Bitmap carBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_car);
            options.setCarBitmap(carBitmap);
            options.setTrafficBarEnabled(false);
            options.setStartPointBitmap(null);
            options.setTilt(0);

            mAMapNaviView.setViewOptions(options);
            // The cancel button is shown only before pick-up; once the trip is under way the
            // bottom button becomes the fare-settlement action.
            if (type == Constant.STATUS_NAVI_TO_START) {//已派单
                mIvCancelOrder.setVisibility(View.VISIBLE);
                mTvPickUpUser.setText("提醒乘客到达起点 ");
            } else if (type == Constant.STATUS_NAVI_TO_END) {//行程中
                mIvCancelOrder.setVisibility(View.GONE);
                mTvPickUpUser.setText("结算车费");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void doBusiness(Context mContext) {
        try {
            // Uses mAMapNavi from initViews; if it was never set, the exception is caught here
            // before getTripDetail, so no trip detail is loaded.
            mEndLatlng = new NaviLatLng(endLan, endLong);
            mStartLatlng = new NaviLatLng(beginLan, beginLong);
            //设置模拟导航速度
            mAMapNavi.setEmulatorNaviSpeed(75);
            //设置起点和终点的经纬度
            sList.add(mStartLatlng);
            eList.add(mEndLatlng);

            getTripDetail();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the trip detail on the IO scheduler and handles the result on the main thread; a
     * business failure shows the server message and a transport error shows the app-wide network
     * error.
     */
    private void getTripDetail() {
        RetrofitHelper.jsonApi().getTripDetail(user_id,user_token,trip_id)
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

    private void setValue(OrderDetailBean.TripDetailBean trip_detail) {
        // A trip already cancelled on the server closes this screen at once; otherwise the phone
        // and stop coordinates are kept for the call button and arriveBegin.
        if (trip_detail.getTrip_status()==Constant.TRIP_STATUS_CANCEL){//已取消
            ToastUtil.showShort(mContext, "订单已取消");
            finish();
        }else {
            user_phone = trip_detail.getUser_phone();
            stop_lat = trip_detail.getStop_latitude();
            stop_lon = trip_detail.getStop_longitude();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed first, then navigation is stopped and the engine destroyed, and
        // super.onDestroy runs last inside the same try block.
        try {
            /**
             * 活动销毁时请调用destroy方法
             */
            if (mAMapNaviView != null) {
                mAMapNaviView.onDestroy();
            }
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();

            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetNavigationText(String s) {

    }


    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }


    /**
     * Called once the route from sList to eList is calculated; EMULATOR mode would drive the route
     * at the speed set in doBusiness instead of following the device position.
     */
    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        if (isGps) {
            //计算成功后进行实时导航
            mAMapNavi.startNavi(NaviType.GPS);
        } else {
            //计算成功后进行模拟导航
            mAMapNavi.startNavi(NaviType.EMULATOR);
        }
    }

    @Override
    public void onPlayRing(int i) {
    }


    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        // If strategyConvert throws, strategy stays 0 and the route is still calculated with that
        // value.
        int strategy = 0;
        try {
            // Only the first of the five strategy flags is set.
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts the route calculation that leads to onCalculateRouteSuccess; mWayPointList is
        // passed as it is.
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    @Override
    public boolean onNaviBackClick() {
        showCancelNaviDialog();
        //返回false 会继续执行系统back键逻辑
        return true;
    }

    private void showCancelNaviDialog() {
        // Showing a dialog on a finishing activity is skipped; the same guard is used before each
        // dialog in this screen.
        if (!isFinishing())
        DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确定退出导航？", 3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_dialog_left://确定
                        DialogUtil.hideLoadingDialog();
                        finish();
                        break;
                    case R.id.tv_dialog_right://取消
                        DialogUtil.hideLoadingDialog();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first key-down of a held back key opens the dialog,
        // and returning true keeps the system from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showCancelNaviDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The exit button closes the screen with no confirmation, unlike the back key and the navi
     * view's back button.
     */
    @OnClick({R.id.iv_exit_navi, R.id.tv_pick_up_user, R.id.iv_cancel_order, R.id.iv_call_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_exit_navi:
                finish();
                break;
            case R.id.tv_pick_up_user:
                // Before pick-up the button reports arrival directly; during the trip it asks for
                // confirmation before settling the fare.
                if (type == Constant.STATUS_NAVI_TO_START) {//已派单
                    arriveBegin();
                } else if (type == Constant.STATUS_NAVI_TO_END) {//行程中
                    if (!isFinishing())
                    DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, "是否结算车费", 7, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_left:
                                    DialogUtil.hideLoadingDialog();
                                    break;
                                case R.id.tv_dialog_right:
                                    // arriveEnd's success callback opens the order detail screen
                                    // and closes this one; on failure the dialog stays for a retry.
                                    arriveEnd();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.iv_cancel_order:
                judgeCancel();
                break;
            case R.id.iv_call_customer:
                // The dialog needs a known phone number, which exists only after getTripDetail
                // succeeded.
                if (!isFinishing() && !TextUtils.isEmpty(user_phone))
                DialogUtil.showDialog(this, R.drawable.ic_dialog_warming, "确认拨打" + user_phone + "吗？", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_dialog_left://确定
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves the driver to place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user_phone));

                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                                DialogUtil.hideLoadingDialog();
                                break;
                            case R.id.tv_dialog_right://取消
                                DialogUtil.hideLoadingDialog();
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reports arrival at the start with step code 3, then opens the pick-up screen with the
     * driver's last saved position as the new start and the trip's stop point as the end.
     */
    private void arriveBegin() {
        RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), trip_id, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<StartTripBean>() {
                    @Override
                    protected void onSuc(String msg, StartTripBean startTripBean) {
                        EventBus.getDefault().post("refresh_orders");

                        // Positions are read back as Strings with "0.0" as default, so with none
                        // saved Double.valueOf gives 0.0 and the new start point is (0, 0).
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");

                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        bundle.putInt("type", Constant.STATUS_START_TRIP);
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", stop_lat);
                        bundle.putDouble("endLong", stop_lon);
                        startActivity(PickUpUserActivity.class, bundle);

                        // This screen closes after the pick-up screen starts, so the back key
                        // there does not return to it.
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
     * Reports arrival at the end with step code 5; on success it refreshes the order lists, opens
     * the order detail for the same trip, hides the confirm dialog and closes.
     */
    private void arriveEnd() {
        RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), trip_id, 5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<StartTripBean>() {
                    @Override
                    protected void onSuc(String msg, StartTripBean startTripBean) {

                        EventBus.getDefault().post("refresh_orders");

                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        startActivity(OrderDetailActivity.class, bundle);
                        DialogUtil.hideLoadingDialog();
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
     * Asks the server whether cancelling now carries a penalty before any cancellation is sent.
     */
    private void judgeCancel() {
        RetrofitHelper.jsonApi().postTripCancelDuty(user_id,user_token,trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<CancelOrderDutyBean>() {
                    @Override
                    protected void onSuc(String msg, CancelOrderDutyBean cancelOrderDutyBean) {
                        // Flag 0 leads to the deduction screen with the money amount and trip id
                        // and closes this one; any other flag shows the server message in a
                        // confirm dialog whose left button goes on to toCancel.
                        if (cancelOrderDutyBean.getFlag() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putDouble("money", cancelOrderDutyBean.getMoney());
                            bundle.putString("trip_id", trip_id);
                            startActivity(DeductMoneyActivity.class, bundle);
                            finish();
                        } else {
                            if (!isFinishing())
                            DialogUtil.showDialog(NaviRouteActivity.this, R.drawable.ic_dialog_warming, msg, 6, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_dialog_left://确定
                                            toCancel();
                                            break;
                                        case R.id.tv_dialog_right://取消
                                            DialogUtil.hideLoadingDialog();
                                            break;
                                    }
                                }
                            });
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
     * Sends the actual cancellation; on success it refreshes the order lists, replaces the confirm
     * dialog with a success dialog unless finishing, and closes the screen. On failure only a
     * toast is shown, so the confirm dialog stays open.
     */
    private void toCancel() {
        RetrofitHelper.jsonApi().postTripCancel(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                    @Override
                    protected void onSuc(String msg, String s) {
                        EventBus.getDefault().post("refresh_orders");
                        DialogUtil.hideLoadingDialog();
                        if (!isFinishing())
                            DialogUtil.showDialog(mContext, R.drawable.ic_dialog_ok, "取消成功");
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
     * EventBus delivers String events here; "force_cancel", "push_real_time_list" and
     * "push_book_time_list" close the screen, and any other string, such as "refresh_orders", is
     * ignored.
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
