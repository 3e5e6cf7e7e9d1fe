/*
 * Fills ThemeFragment1's grid, permission message and toolbar fields from the inflated layout, and
 * unbind clears them again.
 */
package com.zalsaria.applock.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

public class ThemeFragment1$$ViewBinder<T extends ThemeFragment1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view that fails the type cast, throws with the field named in the
    // message, so the fragment never continues with these fields half-bound.
    view = finder.findRequiredView(source, R.id.list_themes, "field 'mThemesListing'");
    target.mThemesListing = finder.<GridView>castView(view, R.id.list_themes, "field 'mThemesListing'");
    view = finder.findRequiredView(source, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
    target.tvPermissionMsg = finder.<CustomTextView>castView(view, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Once cleared, the grid must be checked for null before use, which updateListView does.
    target.mThemesListing = null;
    target.tvPermissionMsg = null;
    target.toolbar = null;
  }
}
