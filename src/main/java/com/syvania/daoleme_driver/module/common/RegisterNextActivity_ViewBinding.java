/*
 * Connects RegisterNextActivity's annotated fields to the views found by id in source, and sends
 * clicks on the back arrow and the header option text to target.onClick. Each lookup uses a
 * required-view helper given a description naming the field and method, which is used in the error
 * raised when a view is missing or of the wrong type. unbind reverses the work: it clears the
 * fields, detaches both listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.R;

public class RegisterNextActivity_ViewBinding<T extends RegisterNextActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131689860;

  private View view2131689862;

  @UiThread
  public RegisterNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views that also need a click listener are found with findRequiredView and then cast, while
    // display-only fields use findRequiredViewAsType in one step.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    // DebouncingOnClickListener forwards to doClick but ignores further clicks until the current
    // one has been handled, so a rapid double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_option, "field 'mTvHeaderOption' and method 'onClick'");
    target.mTvHeaderOption = Utils.castView(view, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    view2131689862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabs'", SlidingTabLayout.class);
    target.mVpRegister = Utils.findRequiredViewAsType(source, R.id.vp_register, "field 'mVpRegister'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvHeaderBack = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mTvHeaderTitle = null;
    target.mSlidingTabs = null;
    target.mVpRegister = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689862.setOnClickListener(null);
    view2131689862 = null;

    this.target = null;
  }
}
