/*
 * Wires LockTypeFragment's grid to its layout view by id when bound, and clears that reference
 * when unbound.
 */
package com.zalsaria.applock.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;

public class LockTypeFragment$$ViewBinder<T extends com.zalsaria.applock.fragment.LockTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the inflated layout has no list_lock_types view.
    view = finder.findRequiredView(source, R.id.list_lock_types, "field 'mLockTypeGrid'");
    target.mLockTypeGrid = finder.castView(view, R.id.list_lock_types, "field 'mLockTypeGrid'");
  }

  @Override public void unbind(T target) {
    target.mLockTypeGrid = null;
  }
}
