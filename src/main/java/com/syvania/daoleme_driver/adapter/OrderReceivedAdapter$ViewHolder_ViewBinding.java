/*
 * Binds the seven view fields of an order-row holder to the views in one inflated row and later
 * releases them. The constructor finds each id under the source view through Butter Knife's
 * required-view lookup, which throws if an id is absent or has the wrong view type. unbind then
 * nulls the same fields and forgets the holder.
 */
package com.syvania.daoleme_driver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class OrderReceivedAdapter$ViewHolder_ViewBinding<T extends OrderReceivedAdapter.ViewHolder> implements Unbinder {
    /**
     * Kept only so unbind can reach the same holder; set to null at the end of unbind, which is
     * how a repeated unbind is detected.
     */
    protected T target;

    @UiThread
    public OrderReceivedAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The string argument names the field in the exception message when the view is missing.
        target.mTvDepartPosition = Utils.findRequiredViewAsType(source, R.id.tv_depart_position, "field 'mTvDepartPosition'", TextView.class);
        target.mTvArrivePosition = Utils.findRequiredViewAsType(source, R.id.tv_arrive_position, "field 'mTvArrivePosition'", TextView.class);
        target.mIvBookCall = Utils.findRequiredViewAsType(source, R.id.iv_book_call, "field 'mIvBookCall'", ImageView.class);
        target.mTvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time, "field 'mTvBookTime'", TextView.class);
        target.mTvBookPrice = Utils.findRequiredViewAsType(source, R.id.tv_book_price, "field 'mTvBookPrice'", TextView.class);
        target.mTvReadMap = Utils.findRequiredViewAsType(source, R.id.tv_read_map, "field 'mTvReadMap'", SuperTextView.class);
        target.mTvStartTrip = Utils.findRequiredViewAsType(source, R.id.tv_start_trip, "field 'mTvStartTrip'", SuperTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvDepartPosition = null;
        target.mTvArrivePosition = null;
        target.mIvBookCall = null;
        target.mTvBookTime = null;
        target.mTvBookPrice = null;
        target.mTvReadMap = null;
        target.mTvStartTrip = null;

        // Cleared last, after the fields, so a failure part way through leaves the binding still
        // usable for another attempt.
        this.target = null;
    }
}
