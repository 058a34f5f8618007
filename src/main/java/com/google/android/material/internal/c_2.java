package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Linear layout that draws one foreground drawable over its children. Gravity places it over the
 * full view or inside the padding.
 */
public class c_2 extends LinearLayoutCompat {
    /**
     * onSizeChanged and changed layouts set this flag. draw recomputes the foreground bounds only
     * while it is true, then clears it.
     */
    boolean v = false;
    private Drawable q;
    private final Rect r_2 = new Rect();
    private final Rect s = new Rect();
    /**
     * 119 is Gravity.FILL, which stretches the foreground over the whole container.
     */
    private int t = 119;
    /**
     * When true, the foreground container includes the padding. When false, it is inset by the
     * padding.
     */
    protected boolean u = true;

    public c_2(Context context) {
        this(context, (AttributeSet) null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.t = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.t);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        this.u = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // Every attribute is read before the TypedArray is recycled, as it must be.
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the foreground ends up on top of them.
        super.draw(canvas);
        Drawable foreground2 = this.q;
        if (foreground2 != null) {
            if (this.v) {
                this.v = false;
                Rect selfBounds = this.r_2;
                Rect overlayBounds2 = this.s;
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (this.u) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    // Example: a 200 by 100 view with padding 10 on each side gives a container of
                    // (10, 10, 190, 90).
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                Gravity.apply(this.t, foreground2.getIntrinsicWidth(), foreground2.getIntrinsicHeight(), selfBounds, overlayBounds2);
                foreground2.setBounds(overlayBounds2);
            }
            foreground2.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable foreground2 = this.q;
        if (foreground2 != null) {
            foreground2.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable foreground2 = this.q;
        if (foreground2 != null && foreground2.isStateful()) {
            this.q.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.q;
    }

    @Override
    public int getForegroundGravity() {
        return this.t;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable foreground2 = this.q;
        if (foreground2 != null) {
            foreground2.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The OR keeps a pending true from onSizeChanged when this layout pass reports no change.
        this.v = changed | this.v;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.v = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        Drawable drawable2 = this.q;
        if (drawable2 != drawable) {
            if (drawable2 != null) {
                // Detaching the old drawable stops it from invalidating or scheduling work on this
                // view once it is replaced.
                drawable2.setCallback((Drawable.Callback) null);
                unscheduleDrawable(this.q);
            }
            this.q = drawable;
            if (drawable != null) {
                // A layout with no background skips draw unless willNotDraw is cleared, and then
                // the foreground would never appear.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.t == 119) {
                    drawable.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int foregroundGravity2) {
        if (this.t != foregroundGravity2) {
            // 8388615 is Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK and 8388611 is Gravity.START.
            // Example: 16 has no horizontal bits, so it becomes 8388627.
            if ((8388615 & foregroundGravity2) == 0) {
                foregroundGravity2 |= 8388611;
            }
            // 112 is Gravity.VERTICAL_GRAVITY_MASK and 48 is Gravity.TOP. A value with no vertical
            // bits gets TOP added.
            if ((foregroundGravity2 & 112) == 0) {
                foregroundGravity2 |= 48;
            }
            this.t = foregroundGravity2;
            if (this.t == 119 && this.q != null) {
                Rect padding = new Rect();
                this.q.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground here lets its animation and invalidation callbacks reach this
        // view.
        return super.verifyDrawable(who) || who == this.q;
    }
}
