/*
 * Lets the driver withdraw money from their balance. On start, getPersonInfo stores the balance,
 * the minimum amount to keep and a warning text in fields. While the user types, the amount box is
 * capped at the balance. The confirm button runs judgeMoney, which checks the amount and either
 * calls toWithDraw at once or first asks for confirmation in a dialog. The header option text
 * opens WithdrawalListActivity. Until the profile reply arrives, the three fields hold 0 or null,
 * and any check made in that time uses those defaults.
 */
package com.syvania.daoleme_driver.module.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.PersonInfoBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.DialogUtil;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.utils.common.Utils;
import com.syvania.daoleme_driver.widget.SuperTextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WithdrawalActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.et_withdraw_money)
    EditText mEtWithdrawMoney;
    @BindView(R.id.tv_confirm_withdraw)
    SuperTextView mTvConfirmWithdraw;
    /**
     * Balance from the profile reply. It stays 0 until the reply arrives, and while it is 0 the
     * input cap in onChangedText is off.
     */
    private double accountMoney;
    /**
     * Server text shown in the confirmation dialog when a withdrawal would leave less than
     * minimum_amount.
     */
    private String balance_desc;
    /**
     * Least balance that should remain after a withdrawal. Before the reply, it and accountMoney
     * are both 0, so any positive amount leads to the dialog.
     */
    private double minimum_amount;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText("提现");
        mTvHeaderOption.setText("明细");
        mTvHeaderOption.setVisibility(View.VISIBLE);
    }

    @Override
    protected void doBusiness(Context mContext) {
        getPersonInfo();
    }

    /**
     * Runs after every edit of the amount box. When a balance is known and the typed amount
     * exceeds it, the text is replaced by the formatted balance and the cursor moves to the end;
     * for example, with a balance of 120.5, typing 200 becomes the formatted 120.5. setText fires
     * this callback again, so the replacement text must not itself exceed accountMoney. Input such
     * as "" or "." throws NumberFormatException and is left as typed.
     */
    @OnTextChanged(value = R.id.et_withdraw_money,callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onChangedText() {
        try {
            String withDrawMoney = mEtWithdrawMoney.getText().toString();
            if (accountMoney>0 && (Double.valueOf(withDrawMoney) > accountMoney)){
                String max_money = Utils.formatMoney(accountMoney);
                mEtWithdrawMoney.setText(max_money);
                mEtWithdrawMoney.setSelection(max_money.length());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the driver profile on the IO scheduler and handles the reply on the main thread. The
     * three fields are filled from driver_info, and the hint shows the formatted balance.
     */
    private void getPersonInfo() {
        RetrofitHelper.jsonApi().getMyCenter(user_id, user_token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<PersonInfoBean>() {
                    @Override
                    protected void onSuc(String msg, PersonInfoBean personInfoBean) {
                        accountMoney = personInfoBean.getDriver_info().getBalance();
                        balance_desc = personInfoBean.getDriver_info().getBalance_desc();
                        minimum_amount = personInfoBean.getDriver_info().getMinimum_amount();
                        mEtWithdrawMoney.setHint(String.format("可提现余额：%s元", Utils.formatMoney(accountMoney)));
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
     * The back arrow closes the screen, the header option opens the withdrawal history, and the
     * confirm button goes through judgeMoney, which validates the amount before any request is
     * sent.
     */
    @OnClick({R.id.iv_header_back, R.id.tv_header_option,R.id.tv_confirm_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_header_option://提现明细
                startActivity(WithdrawalListActivity.class);
                break;
            case R.id.tv_confirm_withdraw://确认提现
                judgeMoney();
                break;
        }
    }

    /**
     * Decides what a confirm tap does. Empty, unparsable, zero or negative input only shows a
     * toast. If the amount would leave less than minimum_amount, a dialog with balance_desc asks
     * first. Otherwise the withdrawal is posted at once. Example: with a balance of 100 and a
     * minimum of 10, an amount of 95 leaves 5 and shows the dialog, while 80 leaves 20 and posts
     * immediately.
     */
    private void judgeMoney() {
        if (TextUtils.isEmpty(mEtWithdrawMoney.getText().toString())) {
            ToastUtil.showShort(mContext, "请输入大于0的提现金额");
        } else {
            double money;
            try {
                money = Double.valueOf(mEtWithdrawMoney.getText().toString());
            } catch (NumberFormatException e) {
                // an unparsable amount is treated like a non-positive one
                money = 0;
            }
            if (money <= 0) {
                ToastUtil.showShort(mContext, "请输入大于0的提现金额");
            }else if (accountMoney-money < minimum_amount) {
                // Showing a dialog on an activity that is finishing can fail because its window is
                // going away, so the dialog is skipped then.
                if (!isFinishing()) {
                    DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, balance_desc, DialogUtil.WITHDRAW, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_dialog_left://确定
                                    DialogUtil.hideLoadingDialog();
                                    toWithDraw();
                                    break;
                                case R.id.tv_dialog_right://取消
                                    DialogUtil.hideLoadingDialog();
                                    break;
                            }
                        }
                    });
                }
            }else{
                toWithDraw();
            }
        }
    }

    /**
     * Posts the amount text exactly as typed, not the parsed double, with the constant 2 as the
     * last argument. On success, the server message is shown in an OK dialog. On failure, it is
     * shown in a warning dialog whose two buttons both just close it.
     */
    private void toWithDraw() {
        RetrofitHelper.jsonApi().postWithdraw(user_id,user_token,mEtWithdrawMoney.getText().toString(),2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseAction<String>() {
                    @Override
                    protected void onSuc(String msg, String data) {
                        // The reply can arrive after the user has left the screen, so both
                        // outcomes check isFinishing before opening a dialog.
                        if (!isFinishing()){
                            DialogUtil.showDialog(mContext, R.drawable.ic_dialog_ok, msg);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        if (!isFinishing()){
                            DialogUtil.showDialog(mContext, R.drawable.ic_dialog_warming, msg,DialogUtil.WITHDRAW, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.tv_dialog_left://确定
                                            DialogUtil.hideLoadingDialog();
                                            break;
                                        case R.id.tv_dialog_right://取消
                                            DialogUtil.hideLoadingDialog();
                                            break;
                                    }
                                }
                            });
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DApp.showNetWorkError();
                    }
                });
    }
}
