/*
 * Connects the forgotten-password screen's views to the activity's fields and wires three of them
 * to one click handler. The constructor finds each view in source, casts it to the field's type
 * and stores it on target. The back icon, the get-code text and the submit button each get a
 * listener that passes the clicked view to target.onClick, which tells them apart by id. unbind()
 * undoes all of this and may run only once.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

/**
 * Binds the forgotten-password screen and routes the back, get-code and submit clicks to
 * onClick(View).
 */
public class ForgetActivity_ViewBinding<T extends ForgetActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind(); a null here means the binding is
   * already released.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove the listener, since each listener holds target and would keep
   * the activity reachable from the view.
   */
  private View ivHeaderBackView;

  private View tvGetCodeView;

  private View tvForgetSubmitView;

  @UiThread
  public ForgetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field and method if the layout lacks the id, so a
    // layout change fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // The debouncing listener drops a second click that arrives before its posted re-enable runs,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mEtForgetPhone = Utils.findRequiredViewAsType(source, R.id.et_forget_phone, "field 'mEtForgetPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtForgetPwd = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd, "field 'mEtForgetPwd'", EditText.class);
    target.mEtForgetCode = Utils.findRequiredViewAsType(source, R.id.et_forget_code, "field 'mEtForgetCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_submit, "field 'mTvForgetSubmit' and method 'onClick'");
    target.mTvForgetSubmit = Utils.castView(view, R.id.tv_forget_submit, "field 'mTvForgetSubmit'", SuperTextView.class);
    tvForgetSubmitView = view;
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
    // A second call lands here, because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mEtForgetPhone = null;
    target.mTvGetCode = null;
    target.mEtForgetPwd = null;
    target.mEtForgetCode = null;
    target.mTvForgetSubmit = null;

    // Removing each listener breaks the view-to-activity reference that the anonymous listener
    // holds through target.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvForgetSubmitView.setOnClickListener(null);
    tvForgetSubmitView = null;

    this.target = null;
  }
}
