package com.zalsaria.applock.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 pattern view. Dragging over the dots joins them, each once; lifting the finger hands
 * the joined dots' numbers (1 to 9, row by row) to the callback and clears the pattern.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> joined = new ArrayList<>();
    private CallBack callBack;
    private float fingerX, fingerY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The colour of the lines between joined dots.
     */
    public void defineCustomtheme(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private float centerX(int node) {
        return getWidth() * (2 * ((node - 1) % 3) + 1) / 6f;
    }

    private float centerY(int node) {
        return getHeight() * (2 * ((node - 1) / 3) + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    /**
     * The dot whose circle holds the point (twice the drawn radius, so a finger finds it), or 0.
     */
    private int nodeAt(float x, float y) {
        for (int node = 1; node <= 9; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            if (dx * dx + dy * dy <= 4 * radius() * radius()) {
                return node;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                joined.clear();
                // falls through: the dot under the first touch counts too
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(fingerX, fingerY);
                if (node != 0 && !joined.contains(node)) {
                    joined.add(node);
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int joinedNode : joined) {
                    password.append(joinedNode);
                }
                joined.clear();
                if (callBack != null && password.length() > 0) {
                    callBack.onFinish(password.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                joined.clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!joined.isEmpty() && !SupportedClass.getBoolean(SupportedClass.HIDE_PATTERN_LINES)) {
            for (int i = 1; i < joined.size(); i++) {
                canvas.drawLine(centerX(joined.get(i - 1)), centerY(joined.get(i - 1)),
                        centerX(joined.get(i)), centerY(joined.get(i)), linePaint);
            }
            int last = joined.get(joined.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
        for (int node = 1; node <= 9; node++) {
            dotPaint.setColor(joined.contains(node) ? linePaint.getColor() : Color.WHITE);
            canvas.drawCircle(centerX(node), centerY(node), radius(), dotPaint);
        }
    }
}
