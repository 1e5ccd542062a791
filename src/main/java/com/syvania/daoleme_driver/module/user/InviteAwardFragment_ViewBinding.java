/*
 * Fills the fragment's award list and empty-text fields from its root view and clears them on
 * unbind(). No listeners are set, so unbind() only nulls the two fields and then target.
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
 * Binds the award list and its empty-state text. Built with the fragment's root view by
 * ButterKnife.bind(this, view).
 */
public class InviteAwardFragment_ViewBinding<T extends InviteAwardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InviteAwardFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws IllegalStateException if recycler_award is missing or is not an LRecyclerView.
    target.mRecyclerAward = Utils.findRequiredViewAsType(source, R.id.recycler_award, "field 'mRecyclerAward'", LRecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerAward = null;
    target.mTvEmpty = null;

    this.target = null;
  }
}
