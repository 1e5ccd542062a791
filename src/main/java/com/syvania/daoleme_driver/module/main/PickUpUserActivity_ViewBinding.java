/*
 * Connects PickUpUserActivity's annotated fields to views inside source and routes clicks on five
 * of them to target.onClick. The constructor looks up each view by id and casts it into the
 * target's field. For clickable views it also keeps the view, so unbind can detach its listener.
 * unbind reverses all of this by clearing the fields, removing the listeners and dropping the
 * target, so a second call throws IllegalStateException.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class PickUpUserActivity_ViewBinding<T extends PickUpUserActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This and the other stored views are kept only so unbind can remove their click listeners.
   */
  private View ivHeaderBackView;

  private View cancelOrderView;

  private View locationView;

  private View callCustomerView;

  private View pickUpUserView;

  @UiThread
  public PickUpUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description text goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap cannot fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are found and cast in one call and need no stored reference.
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mTvBeginPosition = Utils.findRequiredViewAsType(source, R.id.tv_begin_position, "field 'mTvBeginPosition'", TextView.class);
    target.mTvEndPosition = Utils.findRequiredViewAsType(source, R.id.tv_end_position, "field 'mTvEndPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_order, "field 'mIvCancelOrder' and method 'onClick'");
    target.mIvCancelOrder = Utils.castView(view, R.id.iv_cancel_order, "field 'mIvCancelOrder'", ImageView.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
    // The id tv_location is cast to ImageView, matching the field's type rather than the id's
    // prefix.
    target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_customer, "field 'mIvCallCustomer' and method 'onClick'");
    target.mIvCallCustomer = Utils.castView(view, R.id.iv_call_customer, "field 'mIvCallCustomer'", ImageView.class);
    callCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_up_user, "field 'mTvPickUpUser' and method 'onClick'");
    target.mTvPickUpUser = Utils.castView(view, R.id.tv_pick_up_user, "field 'mTvPickUpUser'", SuperTextView.class);
    pickUpUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mMapView = null;
    target.mTvBeginPosition = null;
    target.mTvEndPosition = null;
    target.mIvCancelOrder = null;
    target.mTvLocation = null;
    target.mIvCallCustomer = null;
    target.mTvPickUpUser = null;

    // Listeners are removed so the views no longer reach the activity through target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    callCustomerView.setOnClickListener(null);
    callCustomerView = null;
    pickUpUserView.setOnClickListener(null);
    pickUpUserView = null;

    this.target = null;
  }
}
