/*
 * Shows one trip's details to the driver. The trip id comes from the launch bundle, and doBusiness
 * asks the server for that trip. The reply fills the order text views through setValue. setValue
 * also stores the customer's phone number, which the call-customer row needs before it offers to
 * dial. A tap on that row before a successful reply does nothing.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseActivity {


    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_order_type)
    TextView mTvOrderType;
    @BindView(R.id.tv_depart_position)
    TextView mTvDepartPosition;
    @BindView(R.id.tv_arrive_position)
    TextView mTvArrivePosition;
    @BindView(R.id.tv_by_car_date)
    TextView mTvByCarDate;
    @BindView(R.id.tv_up_car_time)
    TextView mTvUpCarTime;
    @BindView(R.id.tv_down_car_time)
    TextView mTvDownCarTime;
    @BindView(R.id.tv_order_distance)
    TextView mTvOrderDistance;
    @BindView(R.id.tv_order_status)
    TextView mTvOrderStatus;
    @BindView(R.id.layout_call_customer)
    LinearLayout mLayoutCallCustomer;
    @BindView(R.id.tv_order_money)
    TextView mTvOrderMoney;

    /**
     * Set to this activity in initParams so that the network callbacks and the dialog listener can
     * reach a Context for toasts and dialogs.
     */
    private Context mContext;
    /**
     * Holds "" when the launch bundle has no trip_id key, and is sent to the server unchanged.
     */
    private String trip_id;
    /**
     * Stays null until setValue runs after a successful reply; the call-customer click checks it
     * before showing any dialog.
     */
    private String userPhone;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // The two-argument getString returns the default "" for a missing key, so trip_id is never
        // null.
        trip_id = params.getString("trip_id", "");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("订单详情");
    }

    @Override
    protected void doBusiness(Context mContext) {
        getTripDetail();
    }

    private void getTripDetail(){
        // user_id and user_token are inherited fields. subscribeOn(io) keeps the request off the
        // main thread, and observeOn(mainThread) delivers every callback on the UI thread, so the
        // callbacks may touch views.
        RetrofitHelper.jsonApi().getTripDetail(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderDetailBean>() {
                    @Override
                    protected void onSuc(String msg, OrderDetailBean orderDetailBean) {
                        // A successful reply is the only path that fills the views and sets
                        // userPhone.
                        setValue(orderDetailBean.getTrip_detail());
                    }

                    @Override
                    protected void onFail(String msg){
                        ToastUtil.showShort(mContext, msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failures (thrown errors) show the app-wide network error,
                        // while onFail shows the server's own message.
                        DApp.showNetWorkError();
                    }
                });
    }

    private void setValue(OrderDetailBean.TripDetailBean trip_detail){
        // Depart type 0 selects the real-time label; every other value gets the reservation label.
        if(trip_detail.getRequire_depart_type() == 0){
            mTvOrderType.setText("实时订单");
        }else {
            mTvOrderType.setText("预约订单");
        }

        // For car type 1 the money field shows a fixed label instead of an amount; any other type
        // shows the formatted trip fee.
        if(trip_detail.getRequire_car_type() == 1){ //单单表计价
            mTvOrderMoney.setText("计价器计价");
        }else{
            mTvOrderMoney.setText(Utils.formatMoney(trip_detail.getTrip_fee()));
        }

        mTvDepartPosition.setText(String.format("出发:%s", trip_detail.getStart_address()));
        mTvArrivePosition.setText(String.format("到达:%s", trip_detail.getStop_address()));
        String start = trip_detail.getStart_time();
        // Expects a start time shaped like "yyyy-MM-dd HH:mm:ss". Characters 0–9 are the date and
        // index 10 is the separator that gets skipped, so "yyyy-MM-dd 08:30:00" yields "08:30:00"
        // below. The string must have at least 11 characters.
        mTvByCarDate.setText(start.substring(0, 10));
        mTvUpCarTime.setText(start.substring(11, start.length()));
        String stop = trip_detail.getStop_time();
        // An empty or null stop time gives a blank drop-off time, which keeps substring from
        // running on it.
        mTvDownCarTime.setText(!TextUtils.isEmpty(stop) ? stop.substring(11, stop.length()) : "");
        mTvOrderDistance.setText(Utils.formatDistance(trip_detail.getEstimate_distance()));
        // Only statuses 0, 1 and 2 are mapped; any other value leaves the view's earlier text in
        // place.
        if(trip_detail.getTrip_status() == 1){
            mTvOrderStatus.setText("已取消");
        }else if(trip_detail.getTrip_status() == 0){
            mTvOrderStatus.setText("进行中");
        }else if(trip_detail.getTrip_status() == 2){
            mTvOrderStatus.setText("已完成");
        }
        // Stored last, so the call action becomes available only after every view has been filled.
        userPhone = trip_detail.getUser_phone();
    }

    @OnClick({R.id.iv_header_back, R.id.layout_call_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_call_customer:
                // Skips the dialog while the activity is finishing, since a dialog shown on a
                // closing window cannot attach, and until the detail has given the number.
                if (!isFinishing() && !TextUtils.isEmpty(userPhone)) {
                    // The prompt shows the number so the driver can confirm it before dialing.
                    DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, "确定拨打" + userPhone + "吗", DialogUtil.CALL_2_CUSTOMER, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_left:
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // does not place the call itself.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userPhone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    // hideLoadingDialog also closes this confirmation dialog, on
                                    // both the dial and cancel paths.
                                    DialogUtil.hideLoadingDialog();
                                    break;
                                case R.id.tv_dialog_right:
                                    DialogUtil.hideLoadingDialog();
                                    break;
                            }
                        }
                    });
                }
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
