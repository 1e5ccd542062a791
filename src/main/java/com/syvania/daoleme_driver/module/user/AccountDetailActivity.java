/*
 * Shows one account journal entry. It reads user_journal_id from the launch parameters and
 * requests that entry's detail with the user's id and token. It then fills the amount, status,
 * date, balance, payment type and memo views from the reply. The sign of change_amount picks the
 * heading and status text. A failed reply shows the server message as a toast, and a stream error
 * shows the app-wide network error.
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
import com.syvania.daoleme_driver.entity.MoneyDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description: 收支明细
 */

public class AccountDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.tv_account_status)
    TextView mTvAccountStatus;
    @BindView(R.id.tv_account_date)
    TextView mTvAccountDate;
    @BindView(R.id.tv_account_balance)
    TextView mTvAccountBalance;
    @BindView(R.id.tv_account_pay)
    TextView mTvAccountPay;
    @BindView(R.id.tv_account_reason)
    TextView mTvAccountReason;
    @BindView(R.id.title_type)
    TextView mTitleType;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    private Context mContext;
    private String user_journal_id;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        // A missing key yields an empty string rather than null, so the request below gets a
        // non-null id.
        user_journal_id = params.getString("user_journal_id", "");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_account_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("明细");
    }

    @Override
    protected void doBusiness(Context mContext) {
        getDetail();
    }

    private void getDetail() {
        // The request runs on the IO scheduler and its callbacks run on the main thread, which the
        // view updates in setValue need. The first action takes each result and routes it to onSuc
        // or onFail. The second is RxJava's error handler for a stream error.
        RetrofitHelper.jsonApi().getMyBalanceDetail(user_id, user_token, user_journal_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<MoneyDetailBean>() {
                    @Override
                    protected void onSuc(String msg, MoneyDetailBean moneyDetailBean) {
                        // Passes only the nested user_journal_detail to setValue, which reads
                        // every displayed field from it.
                        setValue(moneyDetailBean.getUser_journal_detail());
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
     * A change_amount of 0 or above counts as incoming, as in the journal list. Everything below it
     * takes the outgoing branch, which puts a literal "-" in front of the formatted amount.
     */
    private void setValue(MoneyDetailBean.UserJournalDetailBean user_journal_detail) {
        if (user_journal_detail.getChange_amount() >= 0) {
            mTitleType.setText("入账金额（元）");
            mTvAccountStatus.setText("已入账");
            // Example: a change_amount of 12.5 lands here and shows Utils.formatMoney(12.5) under
            // the incoming heading with status 已入账. An amount of exactly 0 takes this branch too.
            mTvMoney.setText(Utils.formatMoney(user_journal_detail.getChange_amount()));
        } else {
            mTitleType.setText("出账金额（元）");
            mTvAccountStatus.setText("已退还");
            mTvMoney.setText(String.format("-%s", Utils.formatMoney(user_journal_detail.getChange_amount())));
        }
        // These four fields are set the same way whichever branch ran. The balance goes through
        // formatMoney, while the date, pay type and memo are shown as the strings received.
        mTvAccountDate.setText(user_journal_detail.getAdded_time());
        mTvAccountBalance.setText(Utils.formatMoney(user_journal_detail.getRemain_amount()));
        mTvAccountPay.setText(user_journal_detail.getPay_type());
        mTvAccountReason.setText(user_journal_detail.getMemo());
    }

    @OnClick({R.id.iv_header_back})
    public void onClick(View view) {
        // Only the back arrow is wired to this handler, so the switch has one case, and that case
        // closes the screen.
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
        }
    }
}
