/*
 * Lists colour choices, each drawn as a coloured dot next to a label.
 */
package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.graphics.Color;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.ListBaseAdapter;
import com.syvania.daoleme_driver.base.SuperViewHolder;
import com.syvania.daoleme_driver.widget.CircleView;

public class ColorAdapter extends ListBaseAdapter<String> {


    public ColorAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_color_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Each entry must be "<colour> <label>", split on a space. For example, "#FFFFFF White"
        // gives a white dot and the label "White". An entry with no space throws when index 1 is
        // read.
        String colorValue = mDataList.get(position);
        CircleView cv = holder.getView(R.id.view_color);
        cv.setDotColor(Color.parseColor(colorValue.split(" ")[0]));
        holder.setText(R.id.tv_color_value,colorValue.split(" ")[1]);
    }
}
