/*
 * Lists waiting real-time trip requests with distance, departure and arrival, and offers two
 * actions per row: preview the route or grab the order. Both go through
 * requestLocationPermissions, which on Android 6.0 and later asks for fine and coarse location,
 * runs the action only when granted and otherwise shows a dialog leading to the app's settings
 * page. On older versions the action runs at once. Grabbing needs a non-zero saved online status
 * and sends the driver's last saved coordinates. On success it posts "refresh_orders" and opens
 * PickUpUserActivity toward the passenger's departure point.
 */
package com.syvania.daoleme_driver.adapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.GrabOrderBean;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.module.main.PickUpUserActivity;
import com.syvania.daoleme_driver.module.main.ReadMapActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.CircleView;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.simple.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description : 实时预约订单适配器
 */

public class RealOrderWaitedAdapter extends ListBaseAdapter<RealOrdersBean.TripRealListWaitedBean> {
    /**
     * Tells requestLocationPermissions which action to run once permission is settled; any value
     * other than PREVIEW_ROUTE leads to grabOrder.
     */
    private static final int PREVIEW_ROUTE = 0X01;
    private static final int GRAB_ORDER = 0X02;

    public RealOrderWaitedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_real_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Final so both click listeners capture the trip at this position rather than reading the
        // list again later.
        final RealOrdersBean.TripRealListWaitedBean mRealOrdersBean = mDataList.get(position);

        CircleView cv_grab = holder.getView(R.id.cv_grab);
        TextView tv_preview_route = holder.getView(R.id.tv_preview_route);

        holder.setText(R.id.tv_current_distance, Utils.formatDistance(mRealOrdersBean.getDistance()));
        holder.setText(R.id.tv_depart_position, String.format("出发:%s", mRealOrdersBean.getStart_address()));
        holder.setText(R.id.tv_arrive_position, String.format("到达:%s", mRealOrdersBean.getStop_address()));

        // Both listeners are replaced on every bind, so a recycled row acts on its current trip.
        tv_preview_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermissions(PREVIEW_ROUTE,mRealOrdersBean);
            }
        });

        cv_grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermissions(GRAB_ORDER,mRealOrdersBean);
            }
        });
    }

    /**
     * Passes the trip id and both end points under the same keys the map screen uses elsewhere.
     */
    private void preRoute(RealOrdersBean.TripRealListWaitedBean mRealOrdersBean) {
        Intent intent = new Intent(mContext, ReadMapActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("trip_id", mRealOrdersBean.getTrip_id());
        bundle.putDouble("beginLan", mRealOrdersBean.getStart_latitude());
        bundle.putDouble("beginLong", mRealOrdersBean.getStart_longitude());
        bundle.putDouble("endLan", mRealOrdersBean.getStop_latitude());
        bundle.putDouble("endLong", mRealOrdersBean.getStop_longitude());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void grabOrder(final RealOrdersBean.TripRealListWaitedBean mRealOrdersBean) {
        // With nothing saved the status defaults to 0, which counts as not taking orders: a toast
        // is shown and no request is sent.
        int driver_status = (int) SPUtil.get(mContext, "sp_online_status", 0);
        if (driver_status == 0) {
            ToastUtil.showShort(mContext, "未开始接单!");
            return;
        }

        // The saved strings go to the server unparsed, and the "0.00" defaults are sent when no
        // location is saved.
        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.00");
        // Longitude comes before latitude in this call's arguments.
        RetrofitHelper.jsonApi().postTripAccepted(DApp.getSavedUserId(), DApp.getUserToken(), mRealOrdersBean.getTrip_id(), lon, lat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<GrabOrderBean>() {
                    @Override
                    protected void onSuc(String condition, GrabOrderBean grabOrderBean) {
                        EventBus.getDefault().post("refresh_orders");
                        Intent intent = new Intent(mContext, PickUpUserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", mRealOrdersBean.getTrip_id());
                        // Location is read again when the reply arrives, so the route start can
                        // differ from the coordinates sent with the request.
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        bundle.putInt("type", Constant.STATUS_PICK_UP);//此时的行程状态
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        bundle.putDouble("endLan", mRealOrdersBean.getStart_latitude());
                        bundle.putDouble("endLong", mRealOrdersBean.getStart_longitude());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The failure reason from the server is shown in an error dialog, and only
                        // while a context is still held.
                        if (mContext != null) {
                            DialogUtil.showDialog(mContext, R.drawable.ic_dialog_error, msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    private void requestLocationPermissions(int type,RealOrdersBean.TripRealListWaitedBean mRealOrdersBean){
        try {
            // Below Android 6.0 location permission is granted at install, so the action runs
            // without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // RxPermissions emits true only when every listed permission is granted, so
                // denying either one leads to the settings dialog.
                RxPermissions.getInstance(mContext)
                        .request(Manifest.permission.ACCESS_FINE_LOCATION
                                ,Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                // Exceptions thrown by the action are caught and printed here, so
                                // they do not reach the permission subscriber.
                                try {
                                    if (granted) {
                                        if (type == PREVIEW_ROUTE) {
                                            preRoute(mRealOrdersBean);
                                        } else {
                                            grabOrder(mRealOrdersBean);
                                        }
                                    } else {
                                        showTipsDialog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else {
                if (type == PREVIEW_ROUTE) {
                    preRoute(mRealOrdersBean);
                } else {
                    grabOrder(mRealOrdersBean);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancel just closes the dialog; Confirm opens the system details page for this app's package,
     * where the user can grant the permission.
     */
    private void showTipsDialog(){
        try {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示信息")
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"+mContext.getPackageName()));
                            mContext.startActivity(intent);
                        }
                    }).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
