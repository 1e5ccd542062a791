/*
 * Shows a plain list of car series names, binding each string from mDataList into one text view of
 * item_car_series.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;

public class CarSeriesAdapter extends ListBaseAdapter<String> {


    public CarSeriesAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_car_series;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        holder.setText(R.id.tv_car_series,mDataList.get(position));
    }
}
