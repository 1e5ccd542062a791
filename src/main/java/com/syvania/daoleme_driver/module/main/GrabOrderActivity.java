/*
 * Shows one trip offer to the driver and lets the driver accept it. The trip id and trip type come
 * from the start bundle in initParams, and initViews styles the screen for a real-time or a
 * reserved trip. doBusiness then fetches the trip detail, and setValue fills the views and caches
 * the start and stop coordinates. Those coordinates feed the map button and the pickup screen
 * opened after a successful acceptance. String events "dialog_time_out" and "close_grab" on the
 * default EventBus close the screen.
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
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
import com.syvania.daoleme_driver.entity.GrabOrderBean;
import com.syvania.daoleme_driver.entity.OrderDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.syvania.daoleme_driver.widget.TriangleLabelView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GrabOrderActivity extends BaseActivity {
    @BindView(R.id.iv_order_close)
    ImageView mIvOrderClose;
    @BindView(R.id.tv_read_map)
    TextView mTvReadMap;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.tv_grab_distance)
    TextView mTvGrabDistance;
    @BindView(R.id.tv_depart_position)
    TextView mTvDepartPosition;
    @BindView(R.id.tv_arrive_position)
    TextView mTvArrivePosition;
    @BindView(R.id.tv_grab_order)
    SuperTextView mTvGrabOrder;
    @BindView(R.id.tv_grab_title)
    TextView mTvGrabTitle;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_label)
    TriangleLabelView mTvLabel;
    @BindView(R.id.tv_pricing_type)
    TextView mTvPricingType;
    @BindView(R.id.tv_car_grade)
    TextView mTvCarGrade;
    @BindView(R.id.layout_order_time)
    LinearLayout mLayoutOrderTime;

    /**
     * Holds the formatted distance text built in setValue and is replaced on every detail load.
     */
    private Spanned spanned;
    private Context mContext;
    private String trip_id;
    /**
     * The four coordinates stay 0.0 until setValue runs, so tapping the map button before the
     * detail arrives sends zeros.
     */
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private int trip_type; //类型，0实时，1预约

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // Bundle.getString yields null when the key is absent, and getInt yields 0.
        trip_id = params.getString("trip_id");
        trip_type = params.getInt("trip_type");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_grab_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A trip_type matching neither constant skips both branches and leaves the title, label
        // and time row as the layout defines them.
        if (trip_type == Constant.TRIP_TYPE_REAL_TIME) {
            mTvGrabTitle.setText("实时订单");
            mTvLabel.setTriangleBackgroundColor(Color.parseColor("#74CC00"));
            mTvLabel.setPrimaryText("实时");
            mLayoutOrderTime.setVisibility(View.GONE);
        } else if (trip_type == Constant.TRIP_TYPE_RESERVATION) {
            mTvGrabTitle.setText("预约订单");
            mTvLabel.setTriangleBackgroundColor(Color.parseColor("#EF950C"));
            mTvLabel.setPrimaryText("预约");
            mLayoutOrderTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doBusiness(Context mContext) {
        getDetail();
    }

    /**
     * 获取订单信息
     */
    private void getDetail() {
        // The request runs on an io thread and its callbacks run on the main thread, so the view
        // updates in setValue happen on the UI thread; a server-side failure toasts the server's
        // message, while a thrown error shows the shared network-error notice.
        RetrofitHelper.jsonApi().getTripDetail(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<OrderDetailBean>() {
                               @Override
                               protected void onSuc(final String msg, final OrderDetailBean orderDetailBean) {
                                   setValue(orderDetailBean.getTrip_detail());
                               }

                               @Override
                               protected void onFail(String msg) {
                                   ToastUtil.showShort(mContext, msg);
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                DApp.showNetWorkError();
                            }
                        });
    }

    /**
     * 页面赋值详情
     */
    private void setValue(OrderDetailBean.TripDetailBean trip_detail) {

        // This retitles the screen from the server's require_depart_type and can override the
        // title chosen from trip_type in initViews, while the label and time row keep their
        // trip_type styling.
        if (trip_detail.getRequire_depart_type() == 0) {            //实时|预约
            mTvGrabTitle.setText("实时订单");
        } else {
            mTvGrabTitle.setText("预约订单");
        }
        int car_type = trip_detail.getRequire_car_type();
        // Type 0 shows the fixed price and the car description, type 1 hides both, and any other
        // value leaves their visibility unchanged.
        if (car_type == 0) {
            //一口价
            mTvPricingType.setText("一口价(元)");
            mTvOrderPrice.setVisibility(View.VISIBLE);
            mTvCarGrade.setVisibility(View.VISIBLE);
            mTvCarGrade.setText(trip_detail.getCar_desc());
        } else if (car_type == 1) {
            //计价器
            mTvCarGrade.setVisibility(View.GONE);
            mTvPricingType.setText("计价器计价");
            mTvOrderPrice.setVisibility(View.GONE);
        }
        // The price text is set even when type 1 has hidden the price view.
        mTvOrderPrice.setText(Utils.formatMoney(trip_detail.getTrip_fee()));       //设置价格
        mTvDepartPosition.setText(trip_detail.getStart_address());
        mTvArrivePosition.setText(trip_detail.getStop_address());
        // Html.fromHtml produces a grey prefix followed by the formatted distance in large red
        // text.
        spanned = Html.fromHtml("<font color=#BBBBBB>起点距离您  </font><font color=#ff0000><big>" +
                Utils.formatDistance(trip_detail.getDistance()) + "</big></font>");
        mTvGrabDistance.setText(spanned);
        // Cached for the map button and for the pickup route built after acceptance.
        startLat = trip_detail.getStart_latitude();
        startLon = trip_detail.getStart_longitude();
        endLat = trip_detail.getStop_latitude();
        endLon = trip_detail.getStop_longitude();
        mTvOrderTime.setText(trip_detail.getStart_time());          //设置出发时间
    }

    /**
     * Each id here is also wired by the binding class, which forwards clicks to this method.
     */
    @OnClick({R.id.iv_order_close, R.id.tv_read_map, R.id.tv_grab_order})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_order_close:
                finish(false);
                break;

            case R.id.tv_read_map:
                //查看地图
                bundle = new Bundle();
                // The same beginLan/beginLong/endLan/endLong keys are reused for the pickup bundle
                // in toAcceptOrder.
                bundle.putString("trip_id", trip_id);
                bundle.putDouble("beginLan", startLat);
                bundle.putDouble("beginLong", startLon);
                bundle.putDouble("endLan", endLat);
                bundle.putDouble("endLong", endLon);
                startActivity(ReadMapActivity.class, bundle);
                break;

            case R.id.tv_grab_order:
                toAcceptOrder();
                break;

        }
    }

    private void toAcceptOrder() {
        // The stored location comes back as a String, and postTripAccepted takes longitude before
        // latitude.
        String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.00");
        String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.00");
        RetrofitHelper.jsonApi().postTripAccepted(user_id, user_token, trip_id
                , lon, lat
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<GrabOrderBean>() {
                               @Override
                               protected void onSuc(final String msg, GrabOrderBean bean) {
                                   // The branch follows trip_type from the start bundle, not the
                                   // depart type from the fetched detail.
                                   if (trip_type == Constant.TRIP_TYPE_REAL_TIME) {//实时
                                       EventBus.getDefault().post("refresh_orders");
                                       Intent intent = new Intent(mContext, PickUpUserActivity.class);
                                       Bundle bundle = new Bundle();
                                       bundle.putString("trip_id", trip_id);
                                       // The pickup route runs from the driver's last saved
                                       // position, parsed with Double.valueOf, to the trip's start
                                       // point cached by setValue.
                                       String lat = (String) SPUtil.get(mContext, "sp_latest_latitude", "0.0");
                                       String lon = (String) SPUtil.get(mContext, "sp_latest_longitude", "0.0");
                                       bundle.putInt("type", Constant.STATUS_PICK_UP);
                                       bundle.putDouble("beginLan", Double.valueOf(lat));
                                       bundle.putDouble("beginLong", Double.valueOf(lon));
                                       bundle.putDouble("endLan", startLat);
                                       bundle.putDouble("endLong", startLon);
                                       intent.putExtras(bundle);
                                       // The pickup screen starts before this one closes, so the
                                       // driver moves straight to the pickup flow.
                                       mContext.startActivity(intent);
                                       finish(false);

                                   } else if (trip_type == Constant.TRIP_TYPE_RESERVATION) {//预约
                                       // Booked order: refresh both the order list and the
                                       // booked-time list, confirm with a dialog, then close when
                                       // the dialog times out (finishThis).
                                       EventBus.getDefault().post("refresh_orders");
                                       EventBus.getDefault().post("push_book_time_list");
                                       // The response can arrive after the screen has started
                                       // closing, so the dialog is shown only while the activity
                                       // is not finishing.
                                       if (!isFinishing())
                                           DialogUtil.showDialog(mContext, R.drawable.ic_dialog_ok, msg);
                                   }
                               }

                               @Override
                               protected void onFail(final String msg) {
                                   // A rejected acceptance keeps the screen open and shows the
                                   // server's message in an error dialog.
                                   if (!isFinishing())
                                       DialogUtil.showDialog(mContext, R.drawable.ic_dialog_error, msg);
                               }

                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                DApp.showNetWorkError();
                            }
                        });
    }

    /**
     * Receives String events from the default EventBus; both recognised strings close the screen
     * and any other string is ignored.
     */
    @Subscriber
    private void finishThis(String str) {//收到超时或关闭事件时关闭本页
        if (str.equals("dialog_time_out")) {
            finish(false);
        } else if (str.equals("close_grab")) {
            finish(false);
        }
    }
}
