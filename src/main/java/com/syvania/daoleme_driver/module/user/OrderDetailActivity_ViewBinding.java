/*
 * Connects OrderDetailActivity's annotated view fields and its onClick method to the views under a
 * root view, and later releases them. The constructor looks up each view by id, stores it in the
 * activity, and routes the back arrow and the call-customer row to onClick. unbind may run only
 * once; it nulls the activity's view fields and removes both click listeners.
 */
package com.syvania.daoleme_driver.module.user;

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

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View ivHeaderBackView;

  private View layoutCallCustomerView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and it puts the description
    // string, naming the field and method, in the error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a posted reset
    // runs, so a quick double tap opens at most one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Combines the lookup and the type cast, and fails if the view is missing or of another class.
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvOrderType = Utils.findRequiredViewAsType(source, R.id.tv_order_type, "field 'mTvOrderType'", TextView.class);
    target.mTvDepartPosition = Utils.findRequiredViewAsType(source, R.id.tv_depart_position, "field 'mTvDepartPosition'", TextView.class);
    target.mTvArrivePosition = Utils.findRequiredViewAsType(source, R.id.tv_arrive_position, "field 'mTvArrivePosition'", TextView.class);
    target.mTvByCarDate = Utils.findRequiredViewAsType(source, R.id.tv_by_car_date, "field 'mTvByCarDate'", TextView.class);
    target.mTvUpCarTime = Utils.findRequiredViewAsType(source, R.id.tv_up_car_time, "field 'mTvUpCarTime'", TextView.class);
    target.mTvDownCarTime = Utils.findRequiredViewAsType(source, R.id.tv_down_car_time, "field 'mTvDownCarTime'", TextView.class);
    target.mTvOrderDistance = Utils.findRequiredViewAsType(source, R.id.tv_order_distance, "field 'mTvOrderDistance'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_call_customer, "field 'mLayoutCallCustomer' and method 'onClick'");
    target.mLayoutCallCustomer = Utils.castView(view, R.id.layout_call_customer, "field 'mLayoutCallCustomer'", LinearLayout.class);
    layoutCallCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'mTvOrderMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mTvHeaderTitle = null;
    target.mTvOrderType = null;
    target.mTvDepartPosition = null;
    target.mTvArrivePosition = null;
    target.mTvByCarDate = null;
    target.mTvUpCarTime = null;
    target.mTvDownCarTime = null;
    target.mTvOrderDistance = null;
    target.mTvOrderStatus = null;
    target.mLayoutCallCustomer = null;
    target.mTvOrderMoney = null;

    // Removing the listeners drops their reference to the captured target, so the views no longer
    // keep the activity reachable.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    layoutCallCustomerView.setOnClickListener(null);
    layoutCallCustomerView = null;

    this.target = null;
  }
}
