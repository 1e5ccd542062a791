package com.syvania.daoleme_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.entity.CarModelBean;

import java.util.List;

/**
 * Car brands grouped by first letter, in the server's order (sorted by letter). A row shows its
 * letter as a header only when it is the first row of that letter. Sections are the letters'
 * chars, so the side bar can jump with getPositionForSection(letter.charAt(0)).
 */
public class CarAdapter extends BaseAdapter implements SectionIndexer {
    private Context mContext;
    private List<CarModelBean.ModelBean> mList;

    public CarAdapter(Context context, List<CarModelBean.ModelBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_car_brand, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        CarModelBean.ModelBean modelBean = mList.get(position);
        // The header shows on the first row of each letter only.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.mTvLetter.setVisibility(View.VISIBLE);
            holder.mTvLetter.setText(modelBean.getLetter());
        } else {
            holder.mTvLetter.setVisibility(View.GONE);
        }
        holder.mTvCarBrand.setText(modelBean.getBrand());
        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * @param section a letter's char, e.g. 'B'
     * @return the first row whose letter starts with it, or -1 when no brand has that letter
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getLetter().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the char of the row's letter
     */
    @Override
    public int getSectionForPosition(int position) {
        return mList.get(position).getLetter().charAt(0);
    }

    static class ViewHolder {
        TextView mTvLetter;
        TextView mTvCarBrand;

        ViewHolder(View view) {
            mTvLetter = (TextView) view.findViewById(R.id.tv_letter);
            mTvCarBrand = (TextView) view.findViewById(R.id.tv_car_brand);
        }
    }
}
