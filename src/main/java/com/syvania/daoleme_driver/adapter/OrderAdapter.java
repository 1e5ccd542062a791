/*
 * Lists the driver's trips in item_my_order, showing start time, both addresses, fare, estimated
 * distance, an order-type label and a status icon for each row.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.utils.common.Constant;
import com.syvania.daoleme_driver.utils.common.Utils;

public class OrderAdapter extends ListBaseAdapter<OrderBean.ListBean> {


    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_order;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        OrderBean.ListBean listBean = mDataList.get(position);
        holder.setText(R.id.tv_start_time, listBean.getStart_time());
        holder.setText(R.id.tv_depart_position, listBean.getStart_address());
        holder.setText(R.id.tv_arrive_position, listBean.getStop_address());
        // The fare string is shown unchanged after a "¥" sign. The distance goes through
        // Utils.formatDistance.
        holder.setText(R.id.tv_order_money, String.format("¥%s", listBean.getTrip_fee()));
        holder.setText(R.id.tv_order_distance, Utils.formatDistance(listBean.getEstimate_distance()));
        int type = listBean.getRequire_depart_type();
        // Only TRIP_TYPE_REAL_TIME is labelled a real-time order. Every other departure type value
        // falls through to the scheduled-order label.
        if (type == Constant.TRIP_TYPE_REAL_TIME) {
            holder.setText(R.id.tv_order_type, "实时订单");
        } else {
            holder.setText(R.id.tv_order_type, "预约订单");
        }

        int status = listBean.getTrip_status();
        // Processing trips show the launcher icon and cancelled trips the cancel drawable. Any
        // other status, not just completed, gets the completed drawable. Each branch sets an
        // image, so recycled rows never keep a stale icon.
        if (status == Constant.TRIP_STATUS_PROCESSING) {
            holder.setGlideImgResId(R.id.iv_order_status, R.mipmap.ic_launcher);
        } else if (status == Constant.TRIP_STATUS_CANCEL) {
            holder.setGlideImgResId(R.id.iv_order_status, R.drawable.ic_order_cancel);
        } else {
            holder.setGlideImgResId(R.id.iv_order_status, R.drawable.ic_order_complete);
        }

    }
}
