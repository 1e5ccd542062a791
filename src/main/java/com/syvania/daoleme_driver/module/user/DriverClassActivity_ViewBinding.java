/*
 * Connects DriverClassActivity's annotated fields, including the LRecyclerView and the empty-state
 * text, to the views in its layout, and sends back-arrow clicks to its onClick. unbind nulls every
 * bound field and removes that listener. A second unbind throws because target has been cleared.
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

public class DriverClassActivity_ViewBinding<T extends DriverClassActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the back arrow's listener.
   */
  private View view2131689860;

  @UiThread
  public DriverClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if iv_header_back is absent from the layout. The description names the field and
    // method for the error text.
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    view2131689860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvHeaderOption = Utils.findRequiredViewAsType(source, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mRecyclerClass = Utils.findRequiredViewAsType(source, R.id.recycler_class, "field 'mRecyclerClass'", LRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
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
    // After this, the activity's request callbacks see a null mRecyclerClass, which is why they
    // check it before ending a refresh.
    target.mRecyclerClass = null;
    target.mTvEmpty = null;

    view2131689860.setOnClickListener(null);
    view2131689860 = null;

    this.target = null;
  }
}
