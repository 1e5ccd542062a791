/*
 * Binds ReadMapActivity's view fields by their layout IDs and sends clicks on the back arrow and
 * the grab button to the activity's onClick. Every lookup is required, and unbind clears the
 * fields and detaches both listeners.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.CircleView;

public class ReadMapActivity_ViewBinding<T extends ReadMapActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivHeaderBackView;

  private View circleView;

  @UiThread
  public ReadMapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup fails when the ID is not in the layout, and the quoted text names the
    // field and method in the error.
    View view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    // A debouncing listener drops rapid repeat taps, so one tap on the grab button does not send
    // several acceptance requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.circleView, "field 'mCircleView' and method 'onClick'");
    target.mCircleView = Utils.castView(view, R.id.circleView, "field 'mCircleView'", CircleView.class);
    circleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvBeginPosition = Utils.findRequiredViewAsType(source, R.id.tv_begin_position, "field 'mTvBeginPosition'", TextView.class);
    target.mTvEndPosition = Utils.findRequiredViewAsType(source, R.id.tv_end_position, "field 'mTvEndPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvHeaderBack = null;
    target.mTvHeaderTitle = null;
    target.mMapView = null;
    target.mCircleView = null;
    target.mTvBeginPosition = null;
    target.mTvEndPosition = null;

    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    circleView.setOnClickListener(null);
    circleView = null;

    this.target = null;
  }
}
