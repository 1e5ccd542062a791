/*
 * Attaches GrabOrderActivity's fields to views found in the given source hierarchy and routes
 * clicks on the close, map and grab views to the activity's onClick. The constructor looks up
 * every id and fails through the Utils helpers if a view is absent or of the wrong type. It keeps
 * the three clickable views so that unbind can detach their listeners, clear every field and drop
 * the target. A second unbind call throws because the target is already null.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;
import com.syvania.daoleme_driver.widget.TriangleLabelView;

public class GrabOrderActivity_ViewBinding<T extends GrabOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view2131689687;

  private View view2131689689;

  private View view2131689698;

  @UiThread
  public GrabOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and goes into the exception message if the
    // view cannot be found.
    view = Utils.findRequiredView(source, R.id.iv_order_close, "field 'mIvOrderClose' and method 'onClick'");
    target.mIvOrderClose = Utils.castView(view, R.id.iv_order_close, "field 'mIvOrderClose'", ImageView.class);
    view2131689687 = view;
    // The debouncing listener filters clicks that arrive in quick succession before forwarding
    // them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read_map, "field 'mTvReadMap' and method 'onClick'");
    target.mTvReadMap = Utils.castView(view, R.id.tv_read_map, "field 'mTvReadMap'", TextView.class);
    view2131689689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept by the binding.
    target.mTvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mTvOrderPrice'", TextView.class);
    target.mTvGrabDistance = Utils.findRequiredViewAsType(source, R.id.tv_grab_distance, "field 'mTvGrabDistance'", TextView.class);
    target.mTvDepartPosition = Utils.findRequiredViewAsType(source, R.id.tv_depart_position, "field 'mTvDepartPosition'", TextView.class);
    target.mTvArrivePosition = Utils.findRequiredViewAsType(source, R.id.tv_arrive_position, "field 'mTvArrivePosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_grab_order, "field 'mTvGrabOrder' and method 'onClick'");
    target.mTvGrabOrder = Utils.castView(view, R.id.tv_grab_order, "field 'mTvGrabOrder'", SuperTextView.class);
    view2131689698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvGrabTitle = Utils.findRequiredViewAsType(source, R.id.tv_grab_title, "field 'mTvGrabTitle'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TriangleLabelView.class);
    target.mTvPricingType = Utils.findRequiredViewAsType(source, R.id.tv_pricing_type, "field 'mTvPricingType'", TextView.class);
    target.mTvCarGrade = Utils.findRequiredViewAsType(source, R.id.tv_car_grade, "field 'mTvCarGrade'", TextView.class);
    target.mLayoutOrderTime = Utils.findRequiredViewAsType(source, R.id.layout_order_time, "field 'mLayoutOrderTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end of unbind makes this check reject any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mIvOrderClose = null;
    target.mTvReadMap = null;
    target.mTvOrderPrice = null;
    target.mTvGrabDistance = null;
    target.mTvDepartPosition = null;
    target.mTvArrivePosition = null;
    target.mTvGrabOrder = null;
    target.mTvGrabTitle = null;
    target.mTvOrderTime = null;
    target.mTvLabel = null;
    target.mTvPricingType = null;
    target.mTvCarGrade = null;
    target.mLayoutOrderTime = null;

    // Listeners are detached before the references are dropped so the views no longer call back
    // into the activity.
    view2131689687.setOnClickListener(null);
    view2131689687 = null;
    view2131689689.setOnClickListener(null);
    view2131689689 = null;
    view2131689698.setOnClickListener(null);
    view2131689698 = null;

    this.target = null;
  }
}
