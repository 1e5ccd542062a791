/*
 * Lists driver class entries from DriverClassBean.ListBean, showing each item's title and its
 * description in item_class_content.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.entity.DriverClassBean;

public class DriverClassAdapter extends ListBaseAdapter<DriverClassBean.ListBean> {


    public DriverClassAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_class_content;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Binding only copies the two fields across; nothing is cached between positions.
        DriverClassBean.ListBean listBean = mDataList.get(position);
        holder.setText(R.id.tv_class_title,listBean.getTitle());
        holder.setText(R.id.tv_class_content,listBean.getDesc());
    }
}
