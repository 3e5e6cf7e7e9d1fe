/*
 * Connects the six views of a theme list row to the fields of a RowHolder, and releases them
 * again. bind looks up each view by resource id in the source and casts it to the field's type. A
 * missing id or a wrong view type therefore fails while binding, not later when the row is drawn.
 * unbind sets the same six fields to null so the holder stops pointing at the row's views.
 */
package com.zalsaria.applock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.SquareImageThemeView;

public class ThemesPatternListAdapterNew$RowHolder$$ViewBinder<T extends ThemesPatternListAdapterNew.RowHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; each result is cast and stored in its field before
		// the next lookup overwrites it.
		View view;
		view = (View) finder.findRequiredView(source, R.id.txt_theme_name, "field 'mThemeName'");
		target.mThemeName = (CustomTextView) finder.castView(view, R.id.txt_theme_name, "field 'mThemeName'");
		view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
		target.mTvStatus = (CustomTextView) finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
		view = (View) finder.findRequiredView(source, R.id.ic_theme_image, "field 'mThemeImage'");
		target.mThemeImage = (SquareImageThemeView) finder.castView(view, R.id.ic_theme_image, "field 'mThemeImage'");
		view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
		target.iv_status = (ImageView) finder.castView(view, R.id.iv_status, "field 'iv_status'");
		view = (View) finder.findRequiredView(source, R.id.ic_download_bg, "field 'mDownloadGrayBg'");
		// mDownloadGrayBg is declared as a plain View, so the found view is assigned without a
		// cast.
		target.mDownloadGrayBg = view;
		view = (View) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
		target.mMainLayout = (RelativeLayout) finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
	}

	@Override
	public void unbind(T target) {
		// Clears exactly the fields that bind set, in the same order.
		target.mThemeName = null;
		target.mTvStatus = null;
		target.mThemeImage = null;
		target.iv_status = null;
		target.mDownloadGrayBg = null;
		target.mMainLayout = null;
	}
}
