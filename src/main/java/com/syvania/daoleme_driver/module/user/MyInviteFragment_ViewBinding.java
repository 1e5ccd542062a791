/*
 * Fills the fragment's invite list, count text and empty text from its root view and clears them
 * on unbind(). No listeners are set, so unbind() only nulls the three fields and then target, and
 * may run only once.
 */
package com.syvania.daoleme_driver.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.syvania.daoleme_driver.R;

/**
 * Binds the invite list, the invite count and the empty-state text. Built with the fragment's
 * root view by ButterKnife.bind(this, view).
 */
public class MyInviteFragment_ViewBinding<T extends MyInviteFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyInviteFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if recycler_invite is missing or is not an LRecyclerView.
    target.mRecyclerInvite = Utils.findRequiredViewAsType(source, R.id.recycler_invite, "field 'mRecyclerInvite'", LRecyclerView.class);
    target.mTvInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'mTvInviteCount'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reached on a second unbind(), because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerInvite = null;
    target.mTvInviteCount = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
