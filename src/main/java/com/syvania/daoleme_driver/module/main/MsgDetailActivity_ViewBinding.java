/*
 * Connects MsgDetailActivity's annotated view fields and its onClick method to the views under a
 * root view, and undoes this in unbind. The constructor looks up each required id and casts it to
 * the field's type. Both header image views also get a DebouncingOnClickListener that forwards to
 * target.onClick. Those two views are kept in fields so that unbind can detach their listeners.
 * unbind clears every field and the target, so a second call throws IllegalStateException.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.CWebView;

public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back-button view so unbind can remove its click listener.
   */
  private View view2131689860;

  private View view2131689861;

  @UiThread
  public MsgDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id, so a layout
    // change that drops a bound view fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    // The debouncing listener filters rapid repeat clicks before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_option, "field 'mIvHeaderOption' and method 'onClick'");
    target.mIvHeaderOption = Utils.castView(view, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    view2131689861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", CWebView.class);
    target.mLayoutMsgDetail = Utils.findRequiredViewAsType(source, R.id.layout_msg_detail, "field 'mLayoutMsgDetail'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; repeated unbinding is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mWebView = null;
    target.mLayoutMsgDetail = null;

    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689861.setOnClickListener(null);
    view2131689861 = null;

    this.target = null;
  }
}
