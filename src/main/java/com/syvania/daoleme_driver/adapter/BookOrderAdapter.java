package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.RealOrdersBean;
import com.syvania.daoleme_driver.utils.common.Utils;

import java.util.List;

/**
 * @Description : 待抢预约订单适配器
 * Reservation trips waiting to be grabbed. The list is the server's, stored by reference; it may be
 * null when the reply has none, which shows no rows. A reservation is grabbed in GrabOrderActivity,
 * which the poller or a push opens.
 */
public class BookOrderAdapter extends RecyclerView.Adapter<SuperViewHolder> {
    private Context mContext;
    private List<RealOrdersBean.TripReservationListWaited> mList;

    public BookOrderAdapter(Context context, List<RealOrdersBean.TripReservationListWaited> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_waited, parent, false);
        return new SuperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        RealOrdersBean.TripReservationListWaited trip = mList.get(position);
        holder.setText(R.id.tv_start_time, String.format("预约时间：%s", trip.getStart_time()));
        holder.setText(R.id.tv_depart_position, String.format("出发：%s", trip.getStart_address()));
        holder.setText(R.id.tv_arrive_position, String.format("到达：%s", trip.getStop_address()));
        holder.setText(R.id.tv_order_money, String.format("一口价：%s元", trip.getTrip_fee()));
        holder.setText(R.id.tv_order_distance, String.format("起点距离您 %s", Utils.formatDistance(trip.getDistance())));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
