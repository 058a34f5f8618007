/*
 * Paints one Drawable on top of a LinearLayoutCompat's children. The constructor reads a gravity,
 * a drawable and a padding flag from the ForegroundLinearLayout styleable, and setForeground
 * attaches the drawable with this view as its callback. onLayout and onSizeChanged raise
 * foregroundBoundsChanged. draw then clears that flag, places the drawable with Gravity.apply
 * inside the container area and paints it after the children. The state, hotspot, jump and
 * verifyDrawable overrides pass view events to the drawable, so stateful and animated drawables
 * keep working.
 */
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

public class ForegroundLayout extends LinearLayoutCompat {
    /**
     * Raised by onSizeChanged and onLayout and cleared in draw, so the placement is worked out
     * once per change rather than on every frame.
     */
    boolean foregroundBoundsChanged = false;
    private Drawable foreground;
    /**
     * Container area and placement result for Gravity.apply. They are kept as fields so that draw
     * allocates nothing.
     */
    private final Rect selfBounds = new Rect();
    private final Rect overlayBounds = new Rect();
    /**
     * Gravity.FILL stretches the foreground over the whole container.
     */
    private int foregroundGravity = Gravity.FILL;
    /**
     * Picks the container rect in draw: true uses the full view, false insets it by the four
     * paddings.
     */
    protected boolean foregroundInsidePadding = true;

    public ForegroundLayout(Context context) {
        this(context, null);
    }

    public ForegroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Missing attributes fall back to FILL gravity, no drawable and true for the padding flag.
        // The gravity is stored as read, without the START/TOP filling that setForegroundGravity
        // applies.
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity,
                this.foregroundGravity);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through setForeground so the callback, the drawable state and the willNotDraw
            // flag are all set up.
            setForeground(drawable);
        }
        this.foregroundInsidePadding =
                attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        // Returns the array to the pool, so it must not be read after this call.
        attributes.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw paints the background and children first, so the foreground ends up on top of
        // them.
        super.draw(canvas);
        if (foreground != null) {
            if (this.foregroundBoundsChanged) {
                this.foregroundBoundsChanged = false;
                // Size comes from the view's edges in its parent. The canvas is already in local
                // coordinates, so the container starts at 0,0.
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                if (this.foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
                }
                // Places the intrinsic size inside selfBounds. For a 100x50 view and a 20x20
                // drawable, FILL gives 0,0,100,50, while CENTER gives 40,15,60,35.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(),
                        selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    @TargetApi(21)
    public void drawableHotspotChanged(float x, float y) {
        // Passes the touch point on API 21 and above, so a ripple foreground spreads from that
        // point.
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables receive the view's pressed, focused and similar states.
        if (foreground != null && foreground.isStateful()) {
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            // Lets the foreground skip its state transition animation together with the view's own
            // drawables.
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORed so that a pending change from onSizeChanged survives a layout pass that reports
        // changed as false.
        this.foregroundBoundsChanged = changed | this.foregroundBoundsChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change forces draw to recompute the placement.
        this.foregroundBoundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing, not even a redraw.
        if (foreground != drawable) {
            if (foreground != null) {
                // Detaches the old drawable so it no longer invalidates this view or schedules
                // frames on it.
                foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // A ViewGroup with no background can skip draw entirely. Clearing this flag makes
                // draw run, so the foreground is painted.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    drawable.getPadding(new Rect());
                }
            } else {
                // With no foreground, the view may again skip draw.
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.foregroundGravity != foregroundGravity) {
            // A value with no horizontal bits gets START added: CENTER_VERTICAL becomes
            // CENTER_VERTICAL | START.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & foregroundGravity) == 0) {
                foregroundGravity |= Gravity.START;
            }
            // A value with no vertical bits gets TOP added.
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }
            // Stored after filling, so BOTTOM alone becomes BOTTOM | START, while FILL already has
            // bits on both axes and is kept unchanged.
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Recognising the foreground lets its invalidate and scheduling callbacks reach this view;
        // otherwise they would be ignored.
        return super.verifyDrawable(who) || who == this.foreground;
    }
}
