/*
 * Binds MyWalletActivity's eight view fields by id and sends clicks on four views to its onClick:
 * the back icon, the header option text, and the recharge and withdrawal rows. Each of these four
 * clickable views is also kept in its own field so unbind can remove its listener. unbind then
 * nulls every bound field and finally target, so a second call throws.
 */
package com.syvania.daoleme_driver.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the three below hold the views that got a click listener, so unbind can detach
   * them.
   */
  private View ivHeaderBackView;

  private View tvHeaderOptionView;

  private View layoutRechargeView;

  private View layoutWithdrawalView;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Look-up and type check are done in two steps, so the same view is both assigned to the field
    // and given a listener. The description names the field and onClick for the error message.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views with no click handler are looked up and cast in one step, and are not kept in a field
    // here.
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_option, "field 'mTvHeaderOption' and method 'onClick'");
    target.mTvHeaderOption = Utils.castView(view, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    tvHeaderOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_recharge, "field 'mLayoutRecharge' and method 'onClick'");
    target.mLayoutRecharge = Utils.castView(view, R.id.layout_recharge, "field 'mLayoutRecharge'", RelativeLayout.class);
    layoutRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_withdrawal, "field 'mLayoutWithdrawal' and method 'onClick'");
    target.mLayoutWithdrawal = Utils.castView(view, R.id.layout_withdrawal, "field 'mLayoutWithdrawal'", RelativeLayout.class);
    layoutWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvBalanceDesc = Utils.findRequiredViewAsType(source, R.id.tv_balance_desc, "field 'mTvBalanceDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so this call fails instead of dereferencing null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mTvAccountBalance = null;
    target.mLayoutRecharge = null;
    target.mLayoutWithdrawal = null;
    target.mTvBalanceDesc = null;

    // Each listener captured target, so clearing all four releases the activity from these views.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvHeaderOptionView.setOnClickListener(null);
    tvHeaderOptionView = null;
    layoutRechargeView.setOnClickListener(null);
    layoutRechargeView = null;
    layoutWithdrawalView.setOnClickListener(null);
    layoutWithdrawalView = null;

    // Cleared last, after every field. This null is what makes a later unbind call throw.
    this.target = null;
  }
}
