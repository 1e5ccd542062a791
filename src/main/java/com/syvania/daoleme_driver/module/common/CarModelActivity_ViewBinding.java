/*
 * Binds the header and list views of a CarModelActivity from a root view into its fields. Both the
 * back icon and the right-hand view get debounced click listeners that call the activity's
 * onClick. unbind nulls the fields, detaches those two listeners and marks the binding cleared, so
 * it may run only once.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SideBar;

public class CarModelActivity_ViewBinding<T extends CarModelActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back icon, kept only so unbind can remove its click listener.
   */
  private View view2131689860;

  /**
   * Holds the right-hand view, kept for the same reason as the back icon.
   */
  private View view2131689667;

  @UiThread
  public CarModelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the root view has no view with this id, so the layout must contain
    // every id bound here.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mLvCarModels = Utils.findRequiredViewAsType(source, R.id.lv_car_models, "field 'mLvCarModels'", ListView.class);
    target.mDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'mDialog'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mSideBar'", SideBar.class);
    target.mRecyclerSeries = Utils.findRequiredViewAsType(source, R.id.lv_car_series, "field 'mRecyclerSeries'", LRecyclerView.class);
    target.mLayoutCarSeries = Utils.findRequiredViewAsType(source, R.id.layout_car_series, "field 'mLayoutCarSeries'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_right, "field 'mViewRight' and method 'onClick'");
    // The right-hand view is stored as a plain View with no cast, since only its clicks are used.
    target.mViewRight = view;
    view2131689667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mLvCarModels = null;
    target.mDialog = null;
    target.mSideBar = null;
    target.mRecyclerSeries = null;
    target.mLayoutCarSeries = null;
    target.mViewRight = null;

    // Removing the listeners matters because each one captures the activity, and leaving them
    // would keep it reachable from its views.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689667.setOnClickListener(null);
    view2131689667 = null;

    this.target = null;
  }
}
