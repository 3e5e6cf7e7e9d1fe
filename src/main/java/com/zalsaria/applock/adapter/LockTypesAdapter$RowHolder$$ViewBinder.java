/*
 * Fills a LockTypesAdapter.RowHolder's icon, checkmark and clickable layout fields from the views
 * with the matching ids, and sets them back to null on unbind.
 */
package com.zalsaria.applock.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.SquareImageView;

public class LockTypesAdapter$RowHolder$$ViewBinder<T extends LockTypesAdapter.RowHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; castView converts the found
    // view to the field's type, and the string names the field for error reporting.
    view = finder.findRequiredView(source, R.id.square_image, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.square_image, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.ic_checkmark, "field 'mCheckmark'");
    target.mCheckmark = finder.castView(view, R.id.ic_checkmark, "field 'mCheckmark'");
    view = finder.findRequiredView(source, R.id.relativelayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = finder.castView(view, R.id.relativelayout, "field 'mRelativeLayout'");
  }

  @Override public void unbind(final T target) {
    target.mIcon = null;
    target.mCheckmark = null;
    target.mRelativeLayout = null;
  }
}
