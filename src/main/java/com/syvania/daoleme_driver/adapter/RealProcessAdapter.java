/*
 * Fills each in-progress real-time trip row with its departure and arrival addresses only; no
 * click handlers are set.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.OrderBean;

/**
 * @Description : 实时预约处理中订单适配器
 */

public class RealProcessAdapter extends ListBaseAdapter<OrderBean.TripListProcessingBean> {

    public RealProcessAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_real_processing;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Reads from the base class's mDataList, so position must lie within that list.
        final OrderBean.TripListProcessingBean listProcessingBean = mDataList.get(position);

        // A departure of "A" is shown as "出发:A"; the arrival line uses the same pattern.
        holder.setText(R.id.tv_depart_position, String.format("出发:%s", listProcessingBean.getStart_address()));
        holder.setText(R.id.tv_arrive_position, String.format("到达:%s", listProcessingBean.getStop_address()));

    }

}
