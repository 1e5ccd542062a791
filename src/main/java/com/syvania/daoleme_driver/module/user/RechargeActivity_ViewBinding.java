/*
 * Wires the recharge screen's views to the activity in the same way. The constructor looks up
 * every view by id, stores it in the activity, and gives four views (back, the WeChat row, the
 * Alipay row and submit) a listener that passes the clicked view to target.onClick, which tells
 * them apart by id. unbind clears those fields, removes the four listeners through the kept
 * references, and drops target, so a second call throws.
 */
package com.syvania.daoleme_driver.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

/**
 * Binds the recharge screen and routes the pay-channel rows, submit and back clicks to
 * onClick(View).
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to reject a second call.
   */
  protected T target;

  private View ivHeaderBackView;

  private View layoutWechatView;

  private View layoutAlipayView;

  private View tvCommitView;

  /**
   * Every id below must exist in source with the cast type, or binding throws with the quoted
   * field description.
   */
  @UiThread
  public RechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back is bound first, but the order of lookups has no effect beyond which missing id is
    // reported first.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    // On this screen the header option image and text are only looked up and get no click handler.
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    // The amount field is only looked up; the activity reads the amount from it.
    target.mEtRechargeMoney = Utils.findRequiredViewAsType(source, R.id.et_recharge_money, "field 'mEtRechargeMoney'", EditText.class);
    // The WeChat and Alipay icons are found separately from their rows, so the activity can change
    // the icons while the whole row takes the tap.
    target.mIvWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'mLayoutWechat' and method 'onClick'");
    target.mLayoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'mLayoutWechat'", LinearLayout.class);
    layoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'mIvAlipay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'mLayoutAlipay' and method 'onClick'");
    target.mLayoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'mLayoutAlipay'", LinearLayout.class);
    layoutAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit view must be a SuperTextView, and taps on it are debounced like the others, so a
    // double tap calls onClick once.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", SuperTextView.class);
    tvCommitView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mTvHeaderTitle = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mEtRechargeMoney = null;
    target.mIvWechat = null;
    target.mLayoutWechat = null;
    target.mIvAlipay = null;
    target.mLayoutAlipay = null;
    target.mTvCommit = null;

    // Removing the listeners drops their captured reference to the activity, so views that outlive
    // it don't keep it reachable.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
    layoutAlipayView.setOnClickListener(null);
    layoutAlipayView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    // Nulling target last makes any later unbind hit the guard.
    this.target = null;
  }
}
