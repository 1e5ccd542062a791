/*
 * Lists users the driver has invited, showing a masked phone number, the nickname and the time
 * each was added.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.MyInviteBean;
import com.syvania.daoleme_driver.utils.common.Utils;

public class MyInviteAdapter extends ListBaseAdapter<MyInviteBean.ListBean> {


    public MyInviteAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_invite;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyInviteBean.ListBean mListBean = mDataList.get(position);
        // The phone passes through Utils.hidePhone before display, so the full number from the
        // bean is not put on screen.
        holder.setText(R.id.tv_invite_phone, Utils.hidePhone(mListBean.getPhone()));
        holder.setText(R.id.tv_invite_nickname, mListBean.getNickname());
        holder.setText(R.id.tv_invite_time, mListBean.getAdded_time());
    }
}
