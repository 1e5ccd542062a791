/*
 * Connects the navigation screen's map navigation view and four controls to the activity's fields.
 * The cancel-order icon, exit icon, pick-up button and call-customer icon each get a listener that
 * passes the clicked view to target.onClick, which tells them apart by id. unbind() nulls all five
 * fields, removes the four listeners and releases target, and may run only once.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

/**
 * Binds the navigation view and its buttons, and routes their clicks to onClick(View).
 */
public class NaviRouteActivity_ViewBinding<T extends NaviRouteActivity> implements Unbinder {
  protected T target;

  /**
   * One field per listened view, kept only so unbind() can detach listeners that capture target.
   */
  private View ivCancelOrderView;

  private View ivExitNaviView;

  private View tvPickUpUserView;

  private View ivCallCustomerView;

  @UiThread
  public NaviRouteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if navi_view is missing or is not an AMapNaviView.
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'mAMapNaviView'", AMapNaviView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_order, "field 'mIvCancelOrder' and method 'onClick'");
    target.mIvCancelOrder = Utils.castView(view, R.id.iv_cancel_order, "field 'mIvCancelOrder'", ImageView.class);
    ivCancelOrderView = view;
    // Debounced, so a quick double tap on cancel reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_exit_navi, "field 'mIvExitNavi' and method 'onClick'");
    target.mIvExitNavi = Utils.castView(view, R.id.iv_exit_navi, "field 'mIvExitNavi'", ImageView.class);
    ivExitNaviView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_up_user, "field 'mTvPickUpUser' and method 'onClick'");
    target.mTvPickUpUser = Utils.castView(view, R.id.tv_pick_up_user, "field 'mTvPickUpUser'", SuperTextView.class);
    tvPickUpUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_customer, "field 'mIvCallCustomer' and method 'onClick'");
    target.mIvCallCustomer = Utils.castView(view, R.id.iv_call_customer, "field 'mIvCallCustomer'", ImageView.class);
    ivCallCustomerView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAMapNaviView = null;
    target.mIvCancelOrder = null;
    target.mIvExitNavi = null;
    target.mTvPickUpUser = null;
    target.mIvCallCustomer = null;

    // Listeners are removed here as well as the fields being nulled, since each listener still
    // refers to target.
    ivCancelOrderView.setOnClickListener(null);
    ivCancelOrderView = null;
    ivExitNaviView.setOnClickListener(null);
    ivExitNaviView = null;
    tvPickUpUserView.setOnClickListener(null);
    tvPickUpUserView = null;
    ivCallCustomerView.setOnClickListener(null);
    ivCallCustomerView = null;

    // Nulling target makes a second unbind() throw at the check above.
    this.target = null;
  }
}
