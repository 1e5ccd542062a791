/*
 * Connects BookOrderFragment's three view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. Every lookup is required, so a missing id or a view of another
 * type fails at bind time with a message naming the field.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.ListViewForScrollView;

public class BookOrderFragment_ViewBinding<T extends BookOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BookOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullScrollView = Utils.findRequiredViewAsType(source, R.id.pull_Scroll, "field 'mPullScrollView'", PullToRefreshScrollView.class);
    target.mRecyclerOrder = Utils.findRequiredViewAsType(source, R.id.recycler_order, "field 'mRecyclerOrder'", RecyclerView.class);
    target.mLvWaited = Utils.findRequiredViewAsType(source, R.id.lv_waited, "field 'mLvWaited'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; the target is cleared below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, fragment code that runs late sees null fields, which is why getOrders' error
    // callback checks mPullScrollView.
    target.mPullScrollView = null;
    target.mRecyclerOrder = null;
    target.mLvWaited = null;

    this.target = null;
  }
}
