/*
 * Fills the six view fields of a RowHolder from one theme row and clears them again. bind finds
 * each required view by its resource id inside source and casts it to the field's declared type.
 * unbind sets the same six fields to null so the holder stops holding the row's views.
 */
package com.zalsaria.applock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.SquareImageThemeView;

public class ThemesPatternListAdapter$RowHolder$$ViewBinder<T extends ThemesPatternListAdapter.RowHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the row layout lacks this id, so every id here must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.txt_theme_name, "field 'mThemeName'");
    target.mThemeName = finder.castView(view, R.id.txt_theme_name, "field 'mThemeName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.ic_theme_image, "field 'mThemeImage'");
    target.mThemeImage = finder.castView(view, R.id.ic_theme_image, "field 'mThemeImage'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    // No cast is needed because mDownloadGrayBg is declared as a plain View.
    view = finder.findRequiredView(source, R.id.ic_download_bg, "field 'mDownloadGrayBg'");
    target.mDownloadGrayBg = view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
  }

  /**
   * This should clear exactly the fields that bind assigns, so both lists change together.
   */
  @Override public void unbind(T target) {
    target.mThemeName = null;
    target.mTvStatus = null;
    target.mThemeImage = null;
    target.iv_status = null;
    target.mDownloadGrayBg = null;
    target.mMainLayout = null;
  }
}
