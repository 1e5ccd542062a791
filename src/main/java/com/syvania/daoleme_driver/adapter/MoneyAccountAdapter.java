/*
 * Lists balance account changes with memo, time and a signed, coloured amount for each row.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.MoneyAccountBean;
import com.syvania.daoleme_driver.utils.common.Utils;

public class MoneyAccountAdapter extends ListBaseAdapter<MoneyAccountBean.ListBean> {


    public MoneyAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_money_account;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MoneyAccountBean.ListBean listBean = mDataList.get(position);
        holder.setText(R.id.tv_account_title, listBean.getMemo());
        // Reuses the tv_award_time id, which item_money_account must therefore contain.
        holder.setText(R.id.tv_award_time, listBean.getAdded_time());
        holder.setText(R.id.tv_account_remark, listBean.getMemo());
        TextView tv_account_money = holder.getView(R.id.tv_account_money);
        // Zero counts as an income and gets the "+" prefix and the primary colour. Amounts below
        // zero take the "-" branch and the fixed grey #535353. The number itself goes through
        // Utils.formatMoney in both branches.
        if(listBean.getChange_amount()>=0){
            tv_account_money.setText(String.format("+%s", Utils.formatMoney(listBean.getChange_amount())));
            tv_account_money.setTextColor(ContextCompat.getColor(mContext,R.color.colorPrimary));
        }else{
            tv_account_money.setText(String.format("-%s", Utils.formatMoney(listBean.getChange_amount())));
            tv_account_money.setTextColor(Color.parseColor("#535353"));
        }
    }
}
