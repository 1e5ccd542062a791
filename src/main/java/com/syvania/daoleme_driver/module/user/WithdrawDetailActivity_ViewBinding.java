/*
 * Binds the annotated view fields of WithdrawDetailActivity to views found under the given source
 * view, and routes back-arrow clicks to its onClick. unbind reverses both steps. findRequiredView
 * and findRequiredViewAsType throw when an id is missing or the view has the wrong type, so a
 * layout change that drops one of these ids fails at bind time. A second unbind finds target null
 * and throws.
 */
package com.syvania.daoleme_driver.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;

public class WithdrawDetailActivity_ViewBinding<T extends WithdrawDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The back-arrow view is kept so that unbind can remove the click listener it was given.
   */
  private View view2131689860;

  @UiThread
  public WithdrawDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on the back arrow calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tv_account_status, "field 'mTvAccountStatus'", TextView.class);
    target.mTvAccountDate = Utils.findRequiredViewAsType(source, R.id.tv_account_date, "field 'mTvAccountDate'", TextView.class);
    target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
    target.mTvAccountPay = Utils.findRequiredViewAsType(source, R.id.tv_account_pay, "field 'mTvAccountPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be released while the activity object still exists.
    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mTvMoney = null;
    target.mTvAccountStatus = null;
    target.mTvAccountDate = null;
    target.mTvAccountBalance = null;
    target.mTvAccountPay = null;

    // Detach the listener so the view no longer refers to the activity through the anonymous
    // listener that captures target.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;

    // Clearing target is what makes a repeated unbind hit the exception above.
    this.target = null;
  }
}
