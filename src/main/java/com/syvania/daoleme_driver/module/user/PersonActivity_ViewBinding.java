/*
 * Wires the profile screen's views to the activity. The constructor looks up each view in source
 * by id and stores it in a field of the activity. For each clickable view it also keeps a private
 * reference and attaches a listener that passes the clicked view to target.onClick, so onClick has
 * to tell the rows apart by view id. unbind reverses this: it clears the activity's fields,
 * removes the listeners through the kept references, and then drops target, so a second call
 * throws. Build it on the UI thread, after the layout is inflated and before the activity reads
 * its view fields.
 */
package com.syvania.daoleme_driver.module.user;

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
import com.syvania.daoleme_driver.widget.PullScrollView;
import com.syvania.daoleme_driver.widget.SuperTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the profile screen's views and routes every clickable row, the avatar, the version text
 * and the header icons to onClick(View).
 */
public class PersonActivity_ViewBinding<T extends PersonActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats a null here as a second call and throws.
   */
  protected T target;

  /**
   * This and the View fields below keep each clickable view so unbind can remove its listener
   * after the activity's own field has been nulled.
   */
  private View tvCurrentVersionView;

  private View ivDriverHeadView;

  private View tvDriverClassView;

  private View layoutMyMoneyView;

  private View layoutOperationDataView;

  private View layoutMyOrderView;

  private View layoutMyCodeView;

  private View layoutMyInviteView;

  private View layoutModifyPasswordView;

  private View layoutAboutUsView;

  private View tvExitUserView;

  private View layoutCheckUpdateView;

  private View ivHeaderOptionView;

  private View ivHeaderBackView;

  @UiThread
  public PersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and is used only for views that have no
    // click handler.
    target.mPullView = Utils.findRequiredViewAsType(source, R.id.pull_view, "field 'mPullView'", PullScrollView.class);
    // Clickable views are first found as plain View and then cast separately, so the same
    // reference can be kept in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_current_version, "field 'mTvCurrentVersion' and method 'onClick'");
    target.mTvCurrentVersion = Utils.castView(view, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    tvCurrentVersionView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, so the listener
        // keeps the activity reachable until unbind removes it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_driver_head, "field 'mIvDriverHead' and method 'onClick'");
    target.mIvDriverHead = Utils.castView(view, R.id.iv_driver_head, "field 'mIvDriverHead'", CircleImageView.class);
    ivDriverHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The star row is only looked up; it gets no click handling here.
    target.mLayoutStars = Utils.findRequiredViewAsType(source, R.id.layout_stars, "field 'mLayoutStars'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_driver_class, "field 'mTvDriverClass' and method 'onClick'");
    // Whatever the field's prefix says, this id must be a RelativeLayout (or a subclass) in the
    // layout, because castView checks the type and throws on a mismatch.
    target.mTvDriverClass = Utils.castView(view, R.id.tv_driver_class, "field 'mTvDriverClass'", RelativeLayout.class);
    tvDriverClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Driver name and car details are display-only fields that the activity fills in; tapping them
    // does nothing.
    target.mTvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mTvDriverName'", TextView.class);
    target.mTvCarNum = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'mTvCarNum'", TextView.class);
    target.mTvCarModel = Utils.findRequiredViewAsType(source, R.id.tv_car_model, "field 'mTvCarModel'", TextView.class);
    target.mTvCarColor = Utils.findRequiredViewAsType(source, R.id.tv_car_color, "field 'mTvCarColor'", TextView.class);
    target.mTvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'mTvMyMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_money, "field 'mLayoutMyMoney' and method 'onClick'");
    target.mLayoutMyMoney = Utils.castView(view, R.id.layout_my_money, "field 'mLayoutMyMoney'", RelativeLayout.class);
    layoutMyMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_operation_data, "field 'mLayoutOperationData' and method 'onClick'");
    target.mLayoutOperationData = Utils.castView(view, R.id.layout_operation_data, "field 'mLayoutOperationData'", RelativeLayout.class);
    layoutOperationDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_order, "field 'mLayoutMyOrder' and method 'onClick'");
    target.mLayoutMyOrder = Utils.castView(view, R.id.layout_my_order, "field 'mLayoutMyOrder'", RelativeLayout.class);
    layoutMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_code, "field 'mLayoutMyCode' and method 'onClick'");
    target.mLayoutMyCode = Utils.castView(view, R.id.layout_my_code, "field 'mLayoutMyCode'", RelativeLayout.class);
    layoutMyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_invite, "field 'mLayoutMyInvite' and method 'onClick'");
    target.mLayoutMyInvite = Utils.castView(view, R.id.layout_my_invite, "field 'mLayoutMyInvite'", RelativeLayout.class);
    layoutMyInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_modify_password, "field 'mLayoutModifyPassword' and method 'onClick'");
    target.mLayoutModifyPassword = Utils.castView(view, R.id.layout_modify_password, "field 'mLayoutModifyPassword'", RelativeLayout.class);
    layoutModifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLayoutPerson is only looked up, while the rows inside it get their own handlers.
    target.mLayoutPerson = Utils.findRequiredViewAsType(source, R.id.layout_person, "field 'mLayoutPerson'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'mLayoutAboutUs' and method 'onClick'");
    target.mLayoutAboutUs = Utils.castView(view, R.id.layout_about_us, "field 'mLayoutAboutUs'", RelativeLayout.class);
    layoutAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_user, "field 'mTvExitUser' and method 'onClick'");
    // The logout view must be a SuperTextView in the layout for this cast to succeed.
    target.mTvExitUser = Utils.castView(view, R.id.tv_exit_user, "field 'mTvExitUser'", SuperTextView.class);
    tvExitUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_check_update, "field 'mLayoutCheckUpdate' and method 'onClick'");
    target.mLayoutCheckUpdate = Utils.castView(view, R.id.layout_check_update, "field 'mLayoutCheckUpdate'", RelativeLayout.class);
    layoutCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header_option, "field 'mIvHeaderOption' and method 'onClick'");
    target.mIvHeaderOption = Utils.castView(view, R.id.iv_header_option, "field 'mIvHeaderOption'", ImageView.class);
    ivHeaderOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the option image gets a click handler; the option text beside it is looked up without
    // one.
    target.mTvHeaderOption = Utils.findRequiredViewAsType(source, R.id.tv_header_option, "field 'mTvHeaderOption'", TextView.class);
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after a failed clear, is rejected here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are nulled first, so it stops holding views of a layout it no longer
    // shows.
    target.mPullView = null;
    target.mTvCurrentVersion = null;
    target.mIvDriverHead = null;
    target.mLayoutStars = null;
    target.mTvDriverClass = null;
    target.mTvDriverName = null;
    target.mTvCarNum = null;
    target.mTvCarModel = null;
    target.mTvCarColor = null;
    target.mTvMyMoney = null;
    target.mLayoutMyMoney = null;
    target.mLayoutOperationData = null;
    target.mLayoutMyOrder = null;
    target.mLayoutMyCode = null;
    target.mLayoutMyInvite = null;
    target.mLayoutModifyPassword = null;
    target.mLayoutPerson = null;
    target.mLayoutAboutUs = null;
    target.mTvExitUser = null;
    target.mLayoutCheckUpdate = null;
    target.mIvHeaderOption = null;
    target.mTvHeaderOption = null;
    target.mIvHeaderBack = null;
    target.mTvHeaderTitle = null;

    // Removing each listener breaks the view-to-listener-to-activity chain, so a view that is
    // still referenced elsewhere no longer keeps the activity alive.
    tvCurrentVersionView.setOnClickListener(null);
    tvCurrentVersionView = null;
    ivDriverHeadView.setOnClickListener(null);
    ivDriverHeadView = null;
    tvDriverClassView.setOnClickListener(null);
    tvDriverClassView = null;
    layoutMyMoneyView.setOnClickListener(null);
    layoutMyMoneyView = null;
    layoutOperationDataView.setOnClickListener(null);
    layoutOperationDataView = null;
    layoutMyOrderView.setOnClickListener(null);
    layoutMyOrderView = null;
    layoutMyCodeView.setOnClickListener(null);
    layoutMyCodeView = null;
    layoutMyInviteView.setOnClickListener(null);
    layoutMyInviteView = null;
    layoutModifyPasswordView.setOnClickListener(null);
    layoutModifyPasswordView = null;
    layoutAboutUsView.setOnClickListener(null);
    layoutAboutUsView = null;
    tvExitUserView.setOnClickListener(null);
    tvExitUserView = null;
    layoutCheckUpdateView.setOnClickListener(null);
    layoutCheckUpdateView = null;
    ivHeaderOptionView.setOnClickListener(null);
    ivHeaderOptionView = null;
    ivHeaderBackView.setOnClickListener(null);
    ivHeaderBackView = null;

    // Nulling target last marks this binding as spent for the guard above.
    this.target = null;
  }
}
