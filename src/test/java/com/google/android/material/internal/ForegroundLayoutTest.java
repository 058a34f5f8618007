/*
 * Checks ForegroundLayout's foreground drawing. A helper builds a padded layout with one recording
 * child and a recording foreground, runs measure, layout and draw, and returns the draw order. The
 * test compares that order and the foreground bounds under each value of foregroundInsidePadding.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLayoutTest {

    /** Lays out a 200x100 layout with padding 10 and one child, draws it, and returns the order. */
    private static List<String> draw(String insidePadding, ColorDrawable[] foreground) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat);
        final List<String> order = new ArrayList<>();
        ForegroundLayout layout = new ForegroundLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.foregroundInsidePadding, insidePadding).build());
        layout.addView(new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                order.add("child");
            }
        }, 50, 50);
        // The foreground goes back to the caller through the one-slot array so its bounds can be
        // read after layout. Its draw records a name instead of painting.
        foreground[0] = new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                order.add("foreground");
            }
        };
        layout.setForeground(foreground[0]);
        // With padding 10 on a 200x100 box, the inset bounds run from 10 to 190 across and from 10
        // to 90 down.
        layout.setPadding(10, 10, 10, 10);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return order;
    }

    @Test
    public void foregroundIsDrawnOverTheChildrenOverTheViewOrInsideThePadding() {
        ColorDrawable[] foreground = new ColorDrawable[1];
        // The child must draw before the foreground, so the foreground lands on top. With "true"
        // the bounds still span the whole view.
        assertEquals(Arrays.asList("child", "foreground"), draw("true", foreground));
        assertEquals(new Rect(0, 0, 200, 100), foreground[0].getBounds());

        // The second draw replaces foreground[0] with a new drawable, so the next bounds check
        // reads the new one.
        draw("false", foreground);
        assertEquals(new Rect(10, 10, 190, 90), foreground[0].getBounds());
    }
}
