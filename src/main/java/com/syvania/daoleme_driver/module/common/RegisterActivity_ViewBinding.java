/*
 * Connects the register screen's phone, password and code fields, its buttons and its version text
 * to the activity's fields. The next button, the login link and the get-code text each get a
 * listener that passes the clicked view to target.onClick, which tells them apart by id. unbind()
 * clears the fields, removes the three listeners and then releases target, so it may run only
 * once.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

/**
 * Binds the register screen's fields and routes the next, login and get-code clicks to
 * onClick(View).
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach the listener, which captures target.
   */
  private View tvRegisterNextView;

  private View tvRegisterLoginView;

  private View tvGetCodeView;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing, and castView throws it too if the view is
    // not a SuperTextView.
    view = Utils.findRequiredView(source, R.id.tv_register_next, "field 'mTvRegisterNext' and method 'onClick'");
    target.mTvRegisterNext = Utils.castView(view, R.id.tv_register_next, "field 'mTvRegisterNext'", SuperTextView.class);
    tvRegisterNextView = view;
    // Debounced, so a double tap on next sends a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'mEtRegisterPhone'", EditText.class);
    target.mEtRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'mEtRegisterPwd'", EditText.class);
    target.mEtRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'mEtRegisterCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_login, "field 'mTvRegisterLogin' and method 'onClick'");
    target.mTvRegisterLogin = Utils.castView(view, R.id.tv_register_login, "field 'mTvRegisterLogin'", TextView.class);
    tvRegisterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Has no listener, so it needs no view field and unbind() only nulls it.
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mTvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRegisterNext = null;
    target.mEtRegisterPhone = null;
    target.mEtRegisterPwd = null;
    target.mEtRegisterCode = null;
    target.mTvRegisterLogin = null;
    target.mTvGetCode = null;
    target.mTvAppVersion = null;

    tvRegisterNextView.setOnClickListener(null);
    tvRegisterNextView = null;
    tvRegisterLoginView.setOnClickListener(null);
    tvRegisterLoginView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;

    this.target = null;
  }
}
