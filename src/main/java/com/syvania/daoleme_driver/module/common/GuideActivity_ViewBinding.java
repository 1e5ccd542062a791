/*
 * Connects GuideActivity's annotated fields and handlers to views in the given layout. The
 * constructor looks up each required view, casts it into the target's field, and attaches
 * listeners that forward page selection to pageSelected and start-button clicks to onClick. The
 * pager view, its listener and the button view are kept, so unbind can detach exactly what was
 * attached before clearing the fields; unbind may run only once.
 */
package com.syvania.daoleme_driver.module.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvania.daoleme_driver.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  private View vpGuidesView;

  private ViewPager.OnPageChangeListener vpGuidesPageChangeListener;

  private View tvStartView;

  @UiThread
  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View vpGuides;
    // findRequiredView throws if the id is missing, and its message uses the description naming
    // the field and the method.
    vpGuides = Utils.findRequiredView(source, R.id.vp_guides, "field 'mVpGuides' and method 'pageSelected'");
    target.mVpGuides = Utils.castView(vpGuides, R.id.vp_guides, "field 'mVpGuides'", ViewPager.class);
    vpGuidesView = vpGuides;
    // Only onPageSelected forwards to the target; the scroll callbacks do nothing.
    vpGuidesPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) vpGuides).addOnPageChangeListener(vpGuidesPageChangeListener);
    target.mLayoutDots = Utils.findRequiredViewAsType(source, R.id.layout_dots, "field 'mLayoutDots'", LinearLayout.class);
    View tvStart;
    tvStart = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onClick'");
    target.mTvStart = Utils.castView(tvStart, R.id.tv_start, "field 'mTvStart'", TextView.class);
    tvStartView = tvStart;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid repeated
    // taps run onClick once.
    tvStart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpGuides = null;
    target.mLayoutDots = null;
    target.mTvStart = null;

    ((ViewPager) vpGuidesView).removeOnPageChangeListener(vpGuidesPageChangeListener);
    vpGuidesPageChangeListener = null;
    vpGuidesView = null;

    tvStartView.setOnClickListener(null);
    tvStartView = null;

    this.target = null;
  }
}
