/*
 * Connects the ModifyPasswordActivity layout to its fields and handlers. Each view is looked up by
 * id and cast to its field type. Clicks on the back arrow and the save button pass through
 * debouncing listeners to onClick, and each of the three password fields gets a TextWatcher whose
 * afterTextChanged calls onTextChnaged. unbind reverses all of this and may run only once.
 */
package com.syvania.daoleme_driver.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  /**
   * Set to null in unbind and used there as the marker that bindings are already cleared.
   */
  protected T target;

  /**
   * The views that carry listeners are kept so unbind can detach exactly what the constructor
   * attached.
   */
  private View ivHeaderBackView;

  private View etOldPasswordView;

  /**
   * The same watcher instance is stored because removeTextChangedListener removes only the
   * identical object that was added.
   */
  private TextWatcher etOldPasswordWatcher;

  private View etNewPasswordView;

  private TextWatcher etNewPasswordWatcher;

  private View etNewPasswordAgainView;

  private TextWatcher etNewPasswordAgainWatcher;

  private View tvSavePwdView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout, and the message names the field
    // and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // The debouncing listener delivers a rapid double tap once, so a quick second tap does not
    // reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'mEtOldPassword' and method 'onTextChnaged'");
    target.mEtOldPassword = Utils.castView(view, R.id.et_old_password, "field 'mEtOldPassword'", EditText.class);
    etOldPasswordView = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback;
    // the other two methods stay empty.
    etOldPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChnaged();
      }
    };
    ((TextView) view).addTextChangedListener(etOldPasswordWatcher);
    // The error label is only assigned; it gets no listener.
    target.mTvOldPwdError = Utils.findRequiredViewAsType(source, R.id.tv_old_pwd_error, "field 'mTvOldPwdError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'mEtNewPassword' and method 'onTextChnaged'");
    target.mEtNewPassword = Utils.castView(view, R.id.et_new_password, "field 'mEtNewPassword'", EditText.class);
    etNewPasswordView = view;
    etNewPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChnaged();
      }
    };
    ((TextView) view).addTextChangedListener(etNewPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.et_new_password_again, "field 'mEtNewPasswordAgain' and method 'onTextChnaged'");
    target.mEtNewPasswordAgain = Utils.castView(view, R.id.et_new_password_again, "field 'mEtNewPasswordAgain'", EditText.class);
    etNewPasswordAgainView = view;
    etNewPasswordAgainWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChnaged();
      }
    };
    ((TextView) view).addTextChangedListener(etNewPasswordAgainWatcher);
    view = Utils.findRequiredView(source, R.id.tv_save_pwd, "field 'mTvSavePwd' and method 'onClick'");
    target.mTvSavePwd = Utils.castView(view, R.id.tv_save_pwd, "field 'mTvSavePwd'", SuperTextView.class);
    tvSavePwdView = view;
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
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mEtOldPassword = null;
    target.mTvOldPwdError = null;
    target.mEtNewPassword = null;
    target.mEtNewPasswordAgain = null;
    target.mTvSavePwd = null;

    // Listeners are removed before the stored views are nulled, since the removal needs those
    // references.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ((TextView) etOldPasswordView).removeTextChangedListener(etOldPasswordWatcher);
    etOldPasswordWatcher = null;
    etOldPasswordView = null;
    ((TextView) etNewPasswordView).removeTextChangedListener(etNewPasswordWatcher);
    etNewPasswordWatcher = null;
    etNewPasswordView = null;
    ((TextView) etNewPasswordAgainView).removeTextChangedListener(etNewPasswordAgainWatcher);
    etNewPasswordAgainWatcher = null;
    etNewPasswordAgainView = null;
    tvSavePwdView.setOnClickListener(null);
    tvSavePwdView = null;

    this.target = null;
  }
}
