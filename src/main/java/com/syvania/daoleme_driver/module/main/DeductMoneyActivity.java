/*
 * Shows the penalty a driver is charged for force-cancelling a trip, and lets the driver go back
 * to the trip or confirm the cancellation. The amount and trip id come in the launch extras.
 * Confirming sends postTripCancel and, on success, posts "refresh_orders" and "force_cancel" over
 * EventBus. The screen closes itself when it receives "dialog_time_out", "push_real_time_list" or
 * "push_book_time_list".
 */
package com.syvania.daoleme_driver.module.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DeductMoneyActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_deduct_money)
    TextView mTvDeductMoney;
    @BindView(R.id.tv_describe)
    TextView mTvDescribe;
    @BindView(R.id.tv_back_trip)
    SuperTextView mTvBackTrip;
    @BindView(R.id.tv_deduct_penalty)
    SuperTextView mTvDeductPenalty;
    private Context mContext;
    /**
     * Penalty amount from the extras; Bundle.getDouble returns 0.0 when the key is missing.
     */
    private double money;
    private String trip_id;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        this.mContext = this;
        // The caller must supply "money" and "trip_id"; trip_id is only used for the cancel
        // request.
        money = params.getDouble("money");
        trip_id = params.getString("trip_id");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_deduct_money;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("强制取消行程扣款");
        // The minus sign is added here, so money is expected as a positive amount; the number
        // formatting itself is left to Utils.formatMoney.
        mTvDeductMoney.setText(String.format("-%s", Utils.formatMoney(money)));
    }

    @Override
    protected void doBusiness(Context mContext) {
        // Posted as soon as the screen opens, before any confirmation; BookOrderFragment reacts to
        // it by fetching both of its lists again.
        EventBus.getDefault().post("refresh_orders");
    }

    @OnClick({R.id.tv_back_trip, R.id.iv_header_back, R.id.tv_deduct_penalty})
    public void onClick(View view) {
        switch (view.getId()) {
            // Going back to the trip and the header back arrow both just close the screen without
            // sending anything.
            case R.id.tv_back_trip:
                finish();
                break;
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_deduct_penalty:
                toDeductPenalty();
                break;
        }
    }

    private void toDeductPenalty() {
        RetrofitHelper.jsonApi().postTripCancel(user_id, user_token, trip_id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                               @Override
                               protected void onSuc(String msg, String content) {
                                   // The dialog is shown only while this window is alive, but the
                                   // events below are posted either way so listeners still update.
                                   if (!isFinishing()) {
                                       DialogUtil.showDialog(mContext, R.drawable.ic_dialog_ok, "取消成功");
                                   }
                                   EventBus.getDefault().post("refresh_orders");
                                   EventBus.getDefault().post("force_cancel");
                               }

                               @Override
                               protected void onFail(String msg) {
                                   // On a refused cancel the screen stays open, so the driver can
                                   // try again or go back.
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


    @Subscriber()
    private void finishThis(String event) {
        // Any other event name is ignored; the two push events close the screen so a new order
        // list is not hidden behind it.
        switch (event) {
            case "dialog_time_out":             //超时关闭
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
