/*
 * Connects MainActivity to its layout. The constructor looks up each required view by id, stores
 * it in the activity's field, and attaches listeners: a page listener that forwards page selection
 * to onPageSelected, and click listeners that forward to onClick. The views that got listeners are
 * kept so unbind can detach those listeners and clear the fields, and unbind can only run once.
 */
package com.syvania.daoleme_driver.module.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These are the views that received listeners, kept so unbind can remove exactly those listeners
   * after the activity's fields are cleared.
   */
  private View vpMainView;
  private ViewPager.OnPageChangeListener vpMainPageChangeListener;
  private View layoutStartWorkView;
  private View layoutStopWorkView;
  private View ivHeaderBackView;
  private View ivHeaderOptionView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the description
    // string is used in that error message.
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTabs'", SlidingTabLayout.class);
    // The raw view is looked up before the cast because it is also needed to attach the page
    // listener and to remove it in unbind.
    view = Utils.findRequiredView(source, R.id.vp_main, "field 'mVpMain' and method 'onPageSelected'");
    target.mVpMain = Utils.castView(view, R.id.vp_main, "field 'mVpMain'", ViewPager.class);
    vpMainView = view;
    // Only page selection is passed on; the scroll callbacks are deliberately empty.
    vpMainPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(vpMainPageChangeListener);
    target.mTvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'mTvOnlineStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_work, "field 'mLayoutStartWork' and method 'onClick'");
    target.mLayoutStartWork = Utils.castView(view, R.id.layout_start_work, "field 'mLayoutStartWork'", LinearLayout.class);
    layoutStartWorkView = view;
    // The debouncing listener ignores rapid repeated taps, so one quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_stop_work, "field 'mLayoutStopWork' and method 'onClick'");
    target.mLayoutStopWork = Utils.castView(view, R.id.layout_stop_work, "field 'mLayoutStopWork'", LinearLayout.class);
    layoutStopWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_header_back, "field 'mIvHeaderBack' and method 'onClick'");
    target.mIvHeaderBack = Utils.castView(view, R.id.iv_header_back, "field 'mIvHeaderBack'", ImageView.class);
    ivHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvStatusOnline = Utils.findRequiredViewAsType(source, R.id.tv_status_online, "field 'mTvStatusOnline'", TextView.class);
    target.mTvStatusOffline = Utils.findRequiredViewAsType(source, R.id.tv_status_offline, "field 'mTvStatusOffline'", TextView.class);
    target.mIvStartOrder = Utils.findRequiredViewAsType(source, R.id.iv_start_order, "field 'mIvStartOrder'", ImageView.class);
    target.mIvStopOrder = Utils.findRequiredViewAsType(source, R.id.iv_stop_order, "field 'mIvStopOrder'", ImageView.class);
    // This id gets a click listener but no field, so it must still exist in the layout or
    // construction throws.
    view = Utils.findRequiredView(source, R.id.iv_header_option, "method 'onClick'");
    ivHeaderOptionView = view;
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
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvHeaderTitle = null;
    target.mSlidingTabs = null;
    target.mVpMain = null;
    target.mTvOnlineStatus = null;
    target.mLayoutStartWork = null;
    target.mLayoutStopWork = null;
    target.mLayoutBottom = null;
    target.mIvHeaderBack = null;
    target.mTvStatusOnline = null;
    target.mTvStatusOffline = null;
    target.mIvStartOrder = null;
    target.mIvStopOrder = null;

    ((ViewPager) vpMainView).removeOnPageChangeListener(vpMainPageChangeListener);
    vpMainPageChangeListener = null;
    vpMainView = null;
    layoutStartWorkView.setOnClickListener(null);
    layoutStartWorkView = null;
    layoutStopWorkView.setOnClickListener(null);
    layoutStopWorkView = null;
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;
    ivHeaderOptionView.setOnClickListener(null);
    ivHeaderOptionView = null;

    // Clearing target last marks the bindings as cleared for the check at the top.
    this.target = null;
  }
}
