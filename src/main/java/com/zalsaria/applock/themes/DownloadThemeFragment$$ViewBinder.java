/*
 * ButterKnife view binder that copies the grid and the permission message view from the
 * fragment_theme layout into a DownloadThemeFragment, and nulls both fields again on unbind.
 */
package com.zalsaria.applock.themes;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

public class DownloadThemeFragment$$ViewBinder<T extends DownloadThemeFragment> implements ButterKnife.ViewBinder<T> {
    
    /**
     * Each view is found by id and then cast; findRequiredView fails with a message naming the
     * field if the id is missing, and castView fails the same way if the view has the wrong type.
     */
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.list_themes, "field 'mThemesListing'");
        target.mThemesListing = (GridView) finder.castView(view, R.id.list_themes, "field 'mThemesListing'");
        view = (View) finder.findRequiredView(source, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
        target.tvPermissionMsg = (CustomTextView) finder.castView(view, R.id.tvPermissionMsg, "field 'tvPermissionMsg'");
    }

     
    /**
     * Clearing both fields means updateListView's null check on the grid sees that the view is
     * gone.
     */
    public void unbind(T target) {
        target.mThemesListing = null;
        target.tvPermissionMsg = null;
    }
}
