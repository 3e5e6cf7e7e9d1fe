/*
 * Copies the five views of one theme row out of an inflated layout into the row holder's fields,
 * and clears those fields again on unbind. The RowHolder constructor starts this through
 * ButterKnife.bind.
 */
package com.zalsaria.applock.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.SquareImageThemeView;

public class ThemesPatternListAdapter1$RowHolder$$ViewBinder<T extends ThemesPatternListAdapter1.RowHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails the bind, and the quoted
    // text names the field in that failure.
    view = (View) finder.findRequiredView(source, R.id.txt_theme_name, "field 'mThemeName'");
    target.mThemeName = (CustomTextView) finder.castView(view, R.id.txt_theme_name, "field 'mThemeName'");
    view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (CustomTextView) finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = (View) finder.findRequiredView(source, R.id.ic_theme_image, "field 'mThemeImage'");
    target.mThemeImage = (SquareImageThemeView) finder.castView(view, R.id.ic_theme_image, "field 'mThemeImage'");
    view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = (ImageView) finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = (View) finder.findRequiredView(source, R.id.ic_download_bg, "field 'mDownloadGrayBg'");
    // This field is a plain View, so it needs no castView step.
    target.mDownloadGrayBg = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling all five fields lets the holder drop its references to the row's views.
    target.mThemeName = null;
    target.mTvStatus = null;
    target.mThemeImage = null;
    target.iv_status = null;
    target.mDownloadGrayBg = null;
  }
}
