/*
 * Shows a single withdrawal record. The job_id from the launch bundle and the user's credentials
 * are sent to the withdrawal-detail endpoint, and the reply fills in the amount, status, time and
 * destination views. getDetail reads job_id, so initParams must have run before doBusiness starts
 * the request. The back arrow closes the screen.
 */
package com.syvania.daoleme_driver.module.user;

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
import com.syvania.daoleme_driver.entity.WithDrawDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithdrawDetailActivity extends BaseActivity {
    /**
     * The activity itself, kept so the request callbacks can show toasts.
     */
    private Context mContext;
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_account_status)
    TextView mTvAccountStatus;
    @BindView(R.id.tv_account_date)
    TextView mTvAccountDate;
    @BindView(R.id.tv_account_balance)
    TextView mTvAccountBalance;
    @BindView(R.id.tv_account_pay)
    TextView mTvAccountPay;

    /**
     * Key of the record to load. It is an empty string when the launch bundle has no job_id, and
     * that empty value is still sent to the server.
     */
    private String job_id;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        job_id = params.getString("job_id","");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("提现详情");
    }

    @Override
    protected void doBusiness(Context mContext) {
        getDetail();
    }

    private void getDetail(){
        // The request runs on the IO scheduler and its results arrive on the main thread, so
        // setValue and the toast can touch views directly. Server replies reach onSuc or onFail of
        // the BaseAction, and errors from the stream reach the second action.
        RetrofitHelper.jsonApi().getWithDrawDetail(user_id,user_token,job_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<WithDrawDetailBean>() {
                    @Override
                    protected void onSuc(String msg, WithDrawDetailBean withDrawDetailBean) {
                        setValue(withDrawDetailBean);
                    }

                    @Override
                    protected void onFail(String msg) {
                        ToastUtil.showShort(mContext,msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }

    /**
     * Copies fields of the reply's info object into the views. mTvAccountBalance is not written
     * here and keeps whatever text the layout gives it.
     */
    private void setValue(WithDrawDetailBean withDrawDetailBean){
        mTvMoney.setText(Utils.formatMoney(withDrawDetailBean.getInfo().getMoney()));
        mTvAccountStatus.setText(withDrawDetailBean.getInfo().getStatus_desc());
        mTvAccountDate.setText(withDrawDetailBean.getInfo().getModified_time());
        // Only pay_type "2" is shown as a WeChat withdrawal. Every other value, including any
        // unexpected code, is shown as a bank-card withdrawal.
        if (withDrawDetailBean.getInfo().getPay_type().equals("2")){//微信
            mTvAccountPay.setText("提现到微信");
        }else{//银行卡
            mTvAccountPay.setText("提现到银行卡");
        }
    }

    /**
     * Only the back arrow is wired, and it closes this screen.
     */
    @OnClick({R.id.iv_header_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
