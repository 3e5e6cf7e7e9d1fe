/*
 * ButterKnife view binder that sets ThemeFragment2's grid and permission message fields from the
 * fragment_theme layout and clears them on unbind.
 */
package com.zalsaria.applock.themes;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

public class ThemeFragment2$$ViewBinder<T extends ThemeFragment2> implements ButterKnife.ViewBinder<T> {

    /**
     * Both views are required; a missing id or a view of the wrong type fails at bind time with a
     * message naming the field.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list_themes, "field 'mThemesListing'");
        target.mThemesListing = (GridView) finder.castView(view, R.id.list_themes, "field 'mThemesListing'");
        view = (View) finder.findRequiredView(source, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
        target.tvPermissionMsg = (CustomTextView) finder.castView(view, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
    }


    /**
     * After unbind both fields are null, which updateListView checks before attaching an adapter.
     */
    public void unbind(T target) {
        target.mThemesListing = null;
        target.tvPermissionMsg = null;
    }
}
