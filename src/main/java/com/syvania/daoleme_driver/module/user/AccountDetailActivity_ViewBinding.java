/*
 * Connects AccountDetailActivity's annotated view fields to the views in its inflated layout and
 * routes the back arrow's clicks to its onClick. The constructor looks up every view by id and
 * casts each one to its field's type. unbind reverses this by nulling those fields and removing
 * the click listener, after which the binding can't be used again.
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

public class AccountDetailActivity_ViewBinding<T extends AccountDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on the back arrow.
   */
  private View view2131689860;

  @UiThread
  public AccountDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is missing from the layout. The string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvAccountStatus = Utils.findRequiredViewAsType(source, R.id.tv_account_status, "field 'mTvAccountStatus'", TextView.class);
    target.mTvAccountDate = Utils.findRequiredViewAsType(source, R.id.tv_account_date, "field 'mTvAccountDate'", TextView.class);
    target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
    target.mTvAccountPay = Utils.findRequiredViewAsType(source, R.id.tv_account_pay, "field 'mTvAccountPay'", TextView.class);
    target.mTvAccountReason = Utils.findRequiredViewAsType(source, R.id.tv_account_reason, "field 'mTvAccountReason'", TextView.class);
    target.mTitleType = Utils.findRequiredViewAsType(source, R.id.title_type, "field 'mTitleType'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mTvAccountStatus = null;
    target.mTvAccountDate = null;
    target.mTvAccountBalance = null;
    target.mTvAccountPay = null;
    target.mTvAccountReason = null;
    target.mTitleType = null;
    target.mTvMoney = null;

    // Removing the listener stops the view from holding the activity through the anonymous
    // listener.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;

    this.target = null;
  }
}
