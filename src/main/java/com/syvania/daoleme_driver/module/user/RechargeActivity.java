/*
 * Lets the driver top up a balance. The typed amount and the chosen channel (1 Alipay, 2 WeChat)
 * are posted to create a bill, and the returned bill id is then used to fetch that channel's order
 * info and launch its payment SDK. Network calls run on the io scheduler and deliver their results
 * on the main thread. The Alipay SDK call blocks, so it runs on a plain thread and hands its
 * result map back through mHandler, which shows the outcome and closes the screen. WeChat
 * completion is not handled in this class; the screen closes when an EventBus string event arrives
 * instead.
 */
package com.syvania.daoleme_driver.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.RechargeBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.alipay.PayResult;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.syvania.daoleme_driver.wxapi.WeChat;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;

    @BindView(R.id.et_recharge_money)
    EditText mEtRechargeMoney;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.layout_wechat)
    LinearLayout mLayoutWechat;
    @BindView(R.id.iv_alipay)
    ImageView mIvAlipay;
    @BindView(R.id.layout_alipay)
    LinearLayout mLayoutAlipay;
    @BindView(R.id.tv_commit)
    SuperTextView mTvCommit;
    /**
     * Defaults to 2 so that WeChat matches the checkbox state drawn by initViews; onClick keeps
     * this value and the two checkbox images in step.
     */
    private int type = 2;//支付类型（1：支付宝，2：微信）
    private Context mContext;
    /**
     * Raw text of the amount field, captured by judgeMoney and sent unchanged; only emptiness is
     * checked here, so format and range are left to the server.
     */
    private String money;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("充值");
        mIvWechat.setImageResource(R.drawable.ic_checkbox_selected);
        mIvAlipay.setImageResource(R.drawable.ic_checkbox_unselected);
    }

    /**
     * Nothing is loaded up front; work starts only when the commit button is pressed.
     */
    @Override
    protected void doBusiness(Context mContext) {

    }

    @OnClick({R.id.tv_commit, R.id.layout_wechat, R.id.layout_alipay, R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_wechat:
                type = 2;
                mIvWechat.setImageResource(R.drawable.ic_checkbox_selected);
                mIvAlipay.setImageResource(R.drawable.ic_checkbox_unselected);
                break;
            case R.id.layout_alipay:
                type = 1;
                mIvWechat.setImageResource(R.drawable.ic_checkbox_unselected);
                mIvAlipay.setImageResource(R.drawable.ic_checkbox_selected);
                break;
            case R.id.tv_commit:
                judgeMoney();
                break;
            case R.id.iv_header_back:
                finish();
                break;
        }
    }

    /**
     * An empty amount is stopped with a toast; any non-empty text, such as "abc" or "0", goes
     * straight to toRecharge.
     */
    private void judgeMoney() {
        money = mEtRechargeMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort(mContext, "请输入充值金额");
        } else {
            toRecharge();
        }
    }

    private void toRecharge() {
        // The bill is created on the server first, using the inherited user_id and user_token.
        // Only its id moves on to getOrderInfo, together with the type field as it stands when the
        // reply arrives. A business failure (onFail) shows the server's message, while a transport
        // error goes to DApp.showNetWorkError.
        RetrofitHelper.jsonApi().postRechargeAdd(user_id, user_token, money, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<RechargeBean>() {
                    @Override
                    protected void onSuc(String msg, RechargeBean rechargeBean) {
                        getOrderInfo(type, rechargeBean.getBill_info().getBill_id());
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
     * 按支付方式发起支付 payType 支付方式（1，支付宝，2，微信）
     */
    private void getOrderInfo(int payType, String bill_id) {
        // An empty or null bill id means no order was created, so the user is asked to recharge
        // again. A payType other than 1 or 2 matches no case and nothing happens.
        if (!TextUtils.isEmpty(bill_id)) {
            switch (payType) {
                case 1:
                    toAliPay(bill_id);
                    break;
                case 2:
                    toWxPay(bill_id);
                    break;
            }
        } else {
            ToastUtil.showShort(mContext, "生成订单失败，请重新充值");
        }
    }

    /**
     * 微信支付
     */
    private void toWxPay(String bill_id) {
        RetrofitHelper.stringApi().getWechatInfo(user_id, user_token, bill_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderinfo) {
                        try {
                            // The WeChat order info arrives as a raw string and must parse as a
                            // JSON object. If it doesn't, the exception is only printed and no
                            // payment starts, with no message to the user.
                            JSONObject json = new JSONObject(orderinfo);
                            WeChat.pay(mContext, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void toAliPay(String bill_id) {
        RetrofitHelper.stringApi().getAlipayInfo(user_id, user_token, bill_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String orderinfo) {
                        // The Alipay order string is passed on to toPay without change.
                        toPay(orderinfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(@NonNull Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * 调用第三方支付宝支付
     */
    private void toPay(final String order_info) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
        // result map reaches the UI thread as msg.obj, tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(RechargeActivity.this);
                    Map<String, String> result = alipay.payV2(order_info, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    // An exception from the SDK is only printed, so no message reaches mHandler
                    // and the screen stays open.
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Tag for payment results in mHandler; messages with any other what value are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showShort(mContext, "充值成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showShort(mContext, "充值结果确认中");
                    } else {
                        ToastUtil.showShort(mContext, "充值失败");
                    }
                    // Every status, including failure and pending, ends by closing the screen
                    // after its toast.
                    finish();
                    break;
                }
            }
        }
    };


    /**
     * Receives plain string events posted through EventBus elsewhere. Both a dialog timeout and a
     * WeChat success notice close this screen, and any other string is ignored. event is
     * dereferenced directly, so it must not be null.
     */
    @Subscriber
    private void dismissDialog(String event) {
        if (event.equals("dialog_time_out")) {
            finish();
        } else if (event.equals("wechat_pay_success")) {
            finish();
        }
    }

}
