package com.zalsaria.applock.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width in a portrait screen's proportion, so a lock
 * background thumbnail shows as the screen would.
 */
public class SquareImageThemeView extends ImageView {
    public SquareImageThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Uses the long and short sides, so the thumbnail keeps portrait proportions even while
        // the device is in landscape.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        // Height is width times long over short. For example, 300 wide on a 1080x1920 screen gives
        // 533, rounded down. shortSide is at least 1 so this never divides by zero.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() * longSide / shortSide);
    }
}
