/*
 * Looks up the two views of AppListingFragment by id in source and assigns them to mAppList and
 * mAllAppListview. findRequiredView fails if either id is absent from the inflated layout.
 */
package com.zalsaria.applock.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;

public class AppListingFragment$$ViewBinder<T extends AppListingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_list, "field 'mAppList'");
    target.mAppList = finder.castView(view, R.id.app_list, "field 'mAppList'");
    view = finder.findRequiredView(source, R.id.allappview, "field 'mAllAppListview'");
    target.mAllAppListview = finder.castView(view, R.id.allappview, "field 'mAllAppListview'");
  }

  /**
   * Clears both view references so the fragment stops holding its old views once the binding ends.
   */
  @Override public void unbind(T target) {
    target.mAppList = null;
    target.mAllAppListview = null;
  }
}
