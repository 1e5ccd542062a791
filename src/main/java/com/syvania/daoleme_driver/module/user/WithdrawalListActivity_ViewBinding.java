/*
 * Binds the withdrawal list screen's header views, recycler and empty-state text from a root view
 * into fields of the activity. It routes back-button clicks to the activity's onClick, and unbind
 * clears everything again, which may run only once after construction.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.syvania.daoleme_driver.R;

public class WithdrawalListActivity_ViewBinding<T extends WithdrawalListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener, because the target's own field for this view is
   * nulled before that step.
   */
  private View viewIvHeaderBack;

  @UiThread
  public WithdrawalListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout lacks this id; the one view serves as both
    // the field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    viewIvHeaderBack = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyclerWithdrawal = Utils.findRequiredViewAsType(source, R.id.recycler_withdrawal, "field 'mRecyclerWithdrawal'", LRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mRecyclerWithdrawal = null;
    target.mTvEmpty = null;

    viewIvHeaderBack.setOnClickListener(null);
    viewIvHeaderBack = null;

    this.target = null;
  }
}
