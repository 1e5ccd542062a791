/*
 * Binds WebViewActivity's header and content views. The back icon is stored and given a debounced
 * click listener that calls target.onBackClick, while the title, layout_content and layout_no_work
 * views are only looked up and stored. unbind may run once; it nulls those fields and detaches the
 * back listener.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back click listener.
   */
  private View ivHeaderBackView;

  @UiThread
  public WebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onBackClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because onBackClick takes no arguments.
        target.onBackClick();
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    target.mLayoutNoWork = Utils.findRequiredViewAsType(source, R.id.layout_no_work, "field 'mLayoutNoWork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mTvHeaderTitle = null;
    target.mLayoutContent = null;
    target.mLayoutNoWork = null;

    // Removing the listener drops the captured target reference held by the back icon.
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;

    this.target = null;
  }
}
