/*
 * Connects the review-status screen's title, option text, QR image, status text and apply-again
 * button to the activity's fields. Only the header option and the apply-again button get
 * listeners. unbind() nulls the fields, removes both listeners and releases target, and a second
 * call throws because target is already null.
 */
package com.syvania.daoleme_driver.module.common;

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

/**
 * Binds the review-status screen. tv_apply_again carries two @OnClick methods, so its listener
 * calls onClick(View) and then onClick(), as ButterKnife generates for one view with two handlers.
 */
public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  protected T target;

  private View tvHeaderOptionView;

  /**
   * Held so unbind() can detach its listener, which keeps target reachable.
   */
  private View tvApplyAgainView;

  @UiThread
  public VerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looked up without a listener, so it has no view field to clean up.
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_option, "field 'mTvHeaderOption' and method 'onClick'");
    target.mTvHeaderOption = Utils.castView(view, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    tvHeaderOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    // The description names both handlers, so a missing id reports both in the exception.
    view = Utils.findRequiredView(source, R.id.tv_apply_again, "field 'mTvApplyAgain', method 'onClick', and method 'onClick'");
    target.mTvApplyAgain = Utils.castView(view, R.id.tv_apply_again, "field 'mTvApplyAgain'", SuperTextView.class);
    tvApplyAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        // Runs on the same tap after onClick(View) returns; if that call throws, this one is
        // skipped.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind(), since the last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeaderTitle = null;
    target.mTvHeaderOption = null;
    target.mIvQrCode = null;
    target.mTvStatus = null;
    target.mTvApplyAgain = null;

    tvHeaderOptionView.setOnClickListener(null);
    tvHeaderOptionView = null;
    tvApplyAgainView.setOnClickListener(null);
    tvApplyAgainView = null;

    this.target = null;
  }
}
