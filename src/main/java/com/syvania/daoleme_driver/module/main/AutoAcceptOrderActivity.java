/*
 * Shows a just-accepted trip and hands the driver on to the pickup screen. This happens either
 * automatically three seconds after the trip detail loads, or when the driver taps the start
 * button. initParams reads the trip id, initViews starts PlayPointService and disables the button,
 * and doBusiness fetches the detail; on success the pickup point is stored and the timer is armed.
 * Both paths build the same bundle, with the current position from shared preferences as the
 * origin and the pickup point as the destination, then open PickUpUserActivity and close this
 * screen. onDestroy cancels a still-pending timer.
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.service.PlayPointService;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AutoAcceptOrderActivity extends BaseActivity {


    @BindView(R.id.tv_start_trip)
    SuperTextView mTvStartTrip;
    /**
     * Pickup coordinates copied from the trip detail. They stay 0.0 until getDetail succeeds, and
     * the start button stays disabled until then.
     */
    private double startLat;
    private double startLon;
    private Context mContext;
    /**
     * 倒计时3秒
     */
    private Subscription subscribe;
    /**
     * Trip id from the launch extras; it is sent with the detail request and forwarded unchanged
     * to PickUpUserActivity.
     */
    private String trip_id;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        this.mContext = this;
        // The launching screen must put "trip_id" in the extras; a missing key leaves trip_id null
        // for the request.
        trip_id = params.getString("trip_id");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_auto_accept_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        startService(new Intent(mContext, PlayPointService.class));
        // The start button waits for the pickup point from the trip detail.
        mTvStartTrip.setEnabled(false);
    }

    @Override
    protected void doBusiness(Context mContext) {
        getDetail();
    }


    private void getDetail() {
        // The countdown starts only on success, and only while the screen is still open. On a
        // failed or errored request the screen stays open with the start button disabled.
        RetrofitHelper.jsonApi().getTripDetail(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderDetailBean>() {
                               @Override
                               protected void onSuc(String msg, OrderDetailBean orderDetailBean) {
                                   // The pickup point is stored before the isFinishing check, but
                                   // the button and timer are armed only while the screen is
                                   // alive, so a late response never starts a handoff.
                                   setValue(orderDetailBean.getTrip_detail());
                                   if (!isFinishing()) {
                                       mTvStartTrip.setEnabled(true);
                                       startTimer(orderDetailBean.getTrip_detail());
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
                           }
                );
    }

    private void setValue(OrderDetailBean.TripDetailBean trip_detail) {
        startLat = trip_detail.getStart_latitude();
        startLon = trip_detail.getStart_longitude();
    }

    private void startTimer(final OrderDetailBean.TripDetailBean trip_detail) {
        //开启定时器
        subscribe = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        //传递参数给接乘客APP
                        Bundle bundle = new Bundle();
                        bundle.putString("trip_id", trip_id);
                        // The last known position is kept in SPUtil as strings, so it is cast and
                        // parsed here; with nothing stored, the default "0.0" makes the origin
                        // 0.0, 0.0.
                        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                        bundle.putInt("type", Constant.STATUS_PICK_UP);
                        bundle.putDouble("beginLan", Double.valueOf(lat));
                        bundle.putDouble("beginLong", Double.valueOf(lon));
                        // The destination comes from the trip detail captured by the closure,
                        // which holds the same values setValue stored.
                        bundle.putDouble("endLan", trip_detail.getStart_latitude());
                        bundle.putDouble("endLong", trip_detail.getStart_longitude());
                        startActivity(PickUpUserActivity.class, bundle);
                        // Leaving this screen leads to onDestroy, which drops the timer
                        // subscription.
                        finish(false);
                    }
                });
    }

    @OnClick(R.id.tv_start_trip)
    public void onClick(View view) {
        // Only the start button is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_start_trip:
                //传递参数给接乘客APP
                Bundle bundle = new Bundle();
                bundle.putString("trip_id", trip_id);
                String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                bundle.putInt("type", Constant.STATUS_PICK_UP);
                bundle.putDouble("beginLan", Double.valueOf(lat));
                bundle.putDouble("beginLong", Double.valueOf(lon));
                // The button is enabled only once the detail has set the pickup point.
                bundle.putDouble("endLan", startLat);
                bundle.putDouble("endLong", startLon);
                startActivity(PickUpUserActivity.class, bundle);
                // Once this screen is destroyed, onDestroy unsubscribes the pending timer, so a
                // tap before the three seconds run out does not lead to a second handoff.
                finish(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscribe is still null when the detail never arrived or came back while finishing,
        // because then no timer was started.
        if (subscribe != null) {
            subscribe.unsubscribe();
            subscribe = null;
        }
    }

}
