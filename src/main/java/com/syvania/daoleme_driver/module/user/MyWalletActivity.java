/*
 * Shows the driver's wallet balance and its description, and links to the detail, recharge and
 * withdrawal screens. initViews only sets up the header. The balance comes from getPersonInfo,
 * called in onResume, so it reloads each time the screen returns to the front, including after
 * recharge or withdrawal. That is why doBusiness is empty. onClick maps the header option text and
 * the two rows to their screens.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.PersonInfoBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_account_balance)
    TextView mTvAccountBalance;
    @BindView(R.id.layout_recharge)
    RelativeLayout mLayoutRecharge;
    @BindView(R.id.layout_withdrawal)
    RelativeLayout mLayoutWithdrawal;
    @BindView(R.id.tv_balance_desc)
    TextView mTvBalanceDesc;

    /**
     * Set in initParams and used for the failure toast.
     */
    private Context mContext;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        // The header option text is shown here and acts as the link to the detail screen in
        // onClick.
        mTvHeaderOption.setText("明细");
        mTvHeaderOption.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and on every return, so the balance is fetched again each
        // time.
        getPersonInfo();
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    private void getPersonInfo() {
        // Sends user_id and user_token to getMyCenter on the IO scheduler. The reply is handled on
        // the main thread. Only driver_info's balance and balance_desc are used.
        RetrofitHelper.jsonApi()
                .getMyCenter(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<PersonInfoBean>() {
                    @Override
                    protected void onSuc(String msg, PersonInfoBean personInfoBean) {
                        // The balance is passed through Utils.formatMoney before display. On
                        // failure or error, both text views keep their previous text.
                        mTvAccountBalance.setText(Utils.formatMoney(personInfoBean.getDriver_info().getBalance()));
                        mTvBalanceDesc.setText(personInfoBean.getDriver_info().getBalance_desc());
                    }

                    @Override
                    protected void onFail(String msg) {
                        // The server's message is shown as a short toast. The balance views are
                        // left unchanged.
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
     * Each of these four ids gets its own case below.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_header_option, R.id.layout_recharge, R.id.layout_withdrawal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;

            //明细
            case R.id.tv_header_option:
                startActivity(MoneyAccountActivity.class);
                break;

            //充值
            case R.id.layout_recharge:
                startActivity(RechargeActivity.class);
                break;

            //提现
            case R.id.layout_withdrawal:
                startActivity(WithdrawalActivity.class);
                break;
            default:
                break;
        }
    }

}
