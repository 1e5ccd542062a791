/*
 * Binds the annotated view fields of WithdrawalActivity to views under the given source view and
 * wires its handlers. Clicks on the back arrow, the header option text and the confirm button go
 * to onClick, and each edit of the amount box goes to onChangedText once the change is done. Each
 * view that gets a handler is also kept in a field, so unbind can detach exactly the listener it
 * attached. A second unbind throws because target is already null.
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

public class WithdrawalActivity_ViewBinding<T extends WithdrawalActivity> implements Unbinder {
  protected T target;

  /**
   * Back-arrow view, kept so its click listener can be removed in unbind.
   */
  private View view2131689860;

  /**
   * Header option text view, kept so its click listener can be removed in unbind.
   */
  private View view2131689862;

  /**
   * Amount input view, kept so its text watcher can be removed in unbind.
   */
  private View view2131689791;

  /**
   * The exact watcher instance that was added in the constructor. Removing a watcher needs the
   * same object, so it is stored here.
   */
  private TextWatcher view2131689791TextWatcher;

  /**
   * Confirm button view, kept so its click listener can be removed in unbind.
   */
  private View view2131689792;

  @UiThread
  public WithdrawalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_option, "field 'mTvHeaderOption' and method 'onClick'");
    target.mTvHeaderOption = Utils.castView(view, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    view2131689862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_withdraw_money, "field 'mEtWithdrawMoney' and method 'onChangedText'");
    target.mEtWithdrawMoney = Utils.castView(view, R.id.et_withdraw_money, "field 'mEtWithdrawMoney'", EditText.class);
    view2131689791 = view;
    // Only afterTextChanged forwards to the activity, matching the AFTER_TEXT_CHANGED callback
    // chosen there. The other two methods do nothing.
    view2131689791TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.onChangedText();
      }
    };
    ((TextView) view).addTextChangedListener(view2131689791TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_confirm_withdraw, "field 'mTvConfirmWithdraw' and method 'onClick'");
    target.mTvConfirmWithdraw = Utils.castView(view, R.id.tv_confirm_withdraw, "field 'mTvConfirmWithdraw'", SuperTextView.class);
    view2131689792 = view;
    // The confirm button is debounced like the other clicks, so a quick double tap sends only one
    // onClick and cannot start two withdrawal checks at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mEtWithdrawMoney = null;
    target.mTvConfirmWithdraw = null;

    // Each listener is removed before its view field is cleared, because a view that is still
    // attached would otherwise keep a path back to the activity.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;
    ((TextView) view2131689791).removeTextChangedListener(view2131689791TextWatcher);
    view2131689791TextWatcher = null;
    view2131689791 = null;
    view2131689792.setOnClickListener(null);
    view2131689792 = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
