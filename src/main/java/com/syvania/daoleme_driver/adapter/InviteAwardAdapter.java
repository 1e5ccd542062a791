/*
 * Lists invite reward records, showing the memo, the amount, the time added and the memo again for
 * each row.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.InviteAwardBean;

public class InviteAwardAdapter extends ListBaseAdapter<InviteAwardBean.ListBean> {


    public InviteAwardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_invite_award;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        InviteAwardBean.ListBean listBean = mDataList.get(position);
        holder.setText(R.id.tv_award_title, listBean.getMemo());
        // The raw change_amount is formatted as-is with a "元" suffix, so an amount of 5 shows "5元"
        // with no rounding or sign.
        holder.setText(R.id.tv_award_money, String.format("%s元", listBean.getChange_amount()));
        holder.setText(R.id.tv_award_time, listBean.getAdded_time());
        holder.setText(R.id.tv_award_remark, listBean.getMemo());

    }
}
