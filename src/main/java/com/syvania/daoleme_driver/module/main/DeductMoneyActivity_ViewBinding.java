/*
 * Binds DeductMoneyActivity's eight view fields by id and routes clicks on three of them (header
 * back, back-to-trip and deduct-penalty) to the activity's onClick. The clickable views are also
 * kept in fields of their own, so that unbind can remove their listeners. unbind then sets every
 * field and the target to null, and a second unbind throws. Each lookup is required, so a layout
 * missing an id or holding another view type fails at bind time with a message naming the field
 * and method.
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

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class DeductMoneyActivity_ViewBinding<T extends DeductMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept separately because the activity's field is set to null in unbind, and the listener still
   * has to be removed from this view.
   */
  private View ivHeaderBackView;

  private View tvBackTripView;

  private View tvDeductPenaltyView;

  @UiThread
  public DeductMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in two steps, so the raw View can be kept for the listener while
    // the typed one goes to the activity field.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, which limits double taps reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The header option views are bound but have no click handling.
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvDeductMoney = Utils.findRequiredViewAsType(source, R.id.tv_deduct_money, "field 'mTvDeductMoney'", TextView.class);
    target.mTvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'mTvDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back_trip, "field 'mTvBackTrip' and method 'onClick'");
    target.mTvBackTrip = Utils.castView(view, R.id.tv_back_trip, "field 'mTvBackTrip'", SuperTextView.class);
    tvBackTripView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clicks here go through onClick to toDeductPenalty, which sends the cancel request.
    view = Utils.findRequiredView(source, R.id.tv_deduct_penalty, "field 'mTvDeductPenalty' and method 'onClick'");
    target.mTvDeductPenalty = Utils.castView(view, R.id.tv_deduct_penalty, "field 'mTvDeductPenalty'", SuperTextView.class);
    tvDeductPenaltyView = view;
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
    // Guard against a second unbind, since target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mTvDeductMoney = null;
    target.mTvDescribe = null;
    target.mTvBackTrip = null;
    target.mTvDeductPenalty = null;

    // Listeners are removed before the references are dropped, so views that outlive the activity
    // no longer call into it.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvBackTripView.setOnClickListener(null);
    tvBackTripView = null;
    tvDeductPenaltyView.setOnClickListener(null);
    tvDeductPenaltyView = null;

    this.target = null;
  }
}
