/*
 * Shows a list of past withdrawals, each row with a title naming the payout channel, the status
 * text, the last-changed time and the formatted amount. All the data comes from the base class's
 * list at the bound position.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.WithdrawListBean;
import com.syvania.daoleme_driver.utils.common.Utils;

/**
 * @Description : 提现账户列表适配器
 */

public class WithDrawAccountAdapter extends ListBaseAdapter<WithdrawListBean.WithdrawList> {
    public WithDrawAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_account;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final WithdrawListBean.WithdrawList listBean = mDataList.get(position);
        int pay_type = listBean.getPay_type();//2:微信  其他:支付宝
        String status_desc = listBean.getStatus_desc();
        String pay_status = listBean.getPay_status();

        // Only type 2 gets the WeChat title; every other value, including unknown ones, is shown
        // as Alipay.
        if (pay_type == 2) {
            holder.setText(R.id.tv_account_title,"提现到微信");
        } else {
            holder.setText(R.id.tv_account_title,"提现到支付宝");
        }

        // The server's status text is shown as it is.
        holder.setText(R.id.tv_account_remark, status_desc);

        if (!TextUtils.isEmpty(pay_status)) {
        }

        holder.setText(R.id.tv_award_time, listBean.getModified_time());

        TextView tv_account_money = holder.getView(R.id.tv_account_money);
        // The colour is set on every bind, so a recycled row never keeps a colour from another
        // row.
        tv_account_money.setTextColor(Color.parseColor("#535353"));
        // The raw amount is formatted by Utils.formatMoney before it is shown.
        tv_account_money.setText(Utils.formatMoney(listBean.getMoney()));
    }
}
