/*
 * Binds the single start-trip button to the activity's field and passes its taps to onClick(View).
 * unbind() clears the field and the listener and then releases target, so it may run only once.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.widget.SuperTextView;

/**
 * Binds the start-trip button and routes its click to onClick(View).
 */
public class AutoAcceptOrderActivity_ViewBinding<T extends AutoAcceptOrderActivity> implements Unbinder {
  protected T target;

  private View tvStartTripView;

  @UiThread
  public AutoAcceptOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if tv_start_trip is missing or is not a SuperTextView.
    view = Utils.findRequiredView(source, R.id.tv_start_trip, "field 'mTvStartTrip' and method 'onClick'");
    target.mTvStartTrip = Utils.castView(view, R.id.tv_start_trip, "field 'mTvStartTrip'", SuperTextView.class);
    tvStartTripView = view;
    // Debounced, so a quick double tap starts the trip handler once.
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

    target.mTvStartTrip = null;

    // Detaching the listener stops the view from holding the activity through target.
    tvStartTripView.setOnClickListener(null);
    tvStartTripView = null;

    this.target = null;
  }
}
