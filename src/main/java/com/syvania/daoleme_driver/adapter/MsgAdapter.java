/*
 * Lists messages, showing title, time added and description, with a dot whose colour shows whether
 * the message has been viewed.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.MsgBean;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.widget.CircleView;

public class MsgAdapter extends ListBaseAdapter<MsgBean.ListBean> {


    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_msg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MsgBean.ListBean listBean = mDataList.get(position);
        CircleView circleView = holder.getView(R.id.circleView);
        // Only status equal to Constant.MSG_VIEWED_NO gets the primary-colour dot. Any other
        // status value, including unexpected ones, gets the muted divider colour, so rows are
        // drawn as read by default.
        if (listBean.getStatus() == Constant.MSG_VIEWED_NO) {
            circleView.setDotColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            // The colour is set in both branches because recycled holders would otherwise keep the
            // previous row's dot colour.
            circleView.setDotColor(ContextCompat.getColor(mContext, R.color.msgDivider));
        }
        holder.setText(R.id.tv_msg_title, listBean.getTitle());
        holder.setText(R.id.tv_msg_date, listBean.getAdded_time());
        holder.setText(R.id.tv_msg_content, listBean.getDesc());
    }
}
