/*
 * Drags across a 300×300 Lock9View with native graphics, so drawn pixels can be read back. The
 * view splits into 100-pixel cells, so dot centres sit at 50, 150 and 250 on each axis and are
 * numbered 1 to 9 row by row. newView registers a callback that appends each finished pattern to
 * patterns.
 */
package com.zalsaria.applock.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalsaria.applock.support.SupportedClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lock9ViewTest {
    final List<String> patterns = new ArrayList<>();

    Lock9View newView() {
        // Measuring and laying out gives the view its size before touches arrive. The test expects
        // lines in the colour passed to defineCustomtheme.
        Lock9View view = new Lock9View(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        view.defineCustomtheme(Color.GREEN);
        view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                patterns.add(password);
            }
        });
        return view;
    }

    static void touch(View view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Drags over dots 1, 2, 3 (top row), back over 2, then to 5; the line between 1 and 2 is drawn
     * when asked, and the colour at its middle is returned.
     */
    int drawPattern(Lock9View view) {
        // Traced: dot 1 at (50,50), dot 2, dot 3, back over dot 2, which is already joined, then
        // dot 5 at (150,150), giving "1235". The canvas is drawn before ACTION_UP, and (100,50)
        // lies midway between dots 1 and 2.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        return bitmap.getPixel(100, 50);
    }

    @Test
    public void dragGivesTheJoinedDotsOnceEachAndDrawsLines() {
        int between = drawPattern(newView());
        assertEquals("1235", patterns.get(0));
        assertEquals(Color.GREEN, between);
    }

    @Test
    public void hiddenLinesGiveTheSamePatternWithoutLines() {
        // With HIDE_PATTERN_LINES stored, the same drag gives "1235", but no green line is drawn
        // at the midpoint.
        SupportedClass.saveBoolean(true, SupportedClass.HIDE_PATTERN_LINES);
        int between = drawPattern(newView());
        assertEquals("1235", patterns.get(0));
        assertNotEquals(Color.GREEN, between);
    }
}
