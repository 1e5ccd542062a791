/*
 * Fills the fragment's seven view fields from a root view, and clears them again on unbind. The
 * constructor looks up each id with findRequiredViewAsType, which fails if a view is missing or of
 * the wrong type. unbind sets every field and the stored target to null.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvania.daoleme_driver.R;

public class RealTimeOrderFragment_ViewBinding<T extends RealTimeOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RealTimeOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerReal = Utils.findRequiredViewAsType(source, R.id.recycler_real, "field 'mRecyclerReal'", LRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLayoutProgressing = Utils.findRequiredViewAsType(source, R.id.layout_progressing, "field 'mLayoutProgressing'", LinearLayout.class);
    target.mTvDepartPosition = Utils.findRequiredViewAsType(source, R.id.tv_depart_position, "field 'mTvDepartPosition'", TextView.class);
    target.mTvArrivePosition = Utils.findRequiredViewAsType(source, R.id.tv_arrive_position, "field 'mTvArrivePosition'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mRefreshScroll = Utils.findRequiredViewAsType(source, R.id.refresh_scroll, "field 'mRefreshScroll'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's response handlers see, by their null checks, that the
    // views are gone.
    target.mRecyclerReal = null;
    target.mTvEmpty = null;
    target.mLayoutProgressing = null;
    target.mTvDepartPosition = null;
    target.mTvArrivePosition = null;
    target.mTvOrderStatus = null;
    target.mRefreshScroll = null;

    // Clearing the target makes any later unbind call fail at the check above.
    this.target = null;
  }
}
