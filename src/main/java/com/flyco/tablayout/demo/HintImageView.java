/*
 * An image view that, once inflated, replaces its drawable with a tinted copy whose color follows
 * the view's pressed and enabled state. applyTint puts the current drawable into a
 * StateListDrawable under three state sets, then tintDrawable copies and wraps that selector and
 * attaches a ColorStateList built from the same state array. Pressed, disabled and every other
 * state each get their own color.
 */
package com.flyco.tablayout.demo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

public class HintImageView extends AppCompatImageView {
    private static final int pressedColor = Color.parseColor("#3D000000");

    private static final int normalColor = Color.parseColor("#999999");

    private static final int disabledColor = Color.parseColor("#333333");

    public HintImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tint goes on a new drawable from the constant state when there is one, so wrapping and
     * mutating it leaves other drawables that share that state untouched. Without a constant state
     * the given drawable itself is wrapped.
     */
    private Drawable tintDrawable(Drawable drawable, int[] colors, int[][] states) {
        ColorStateList colorStateList = new ColorStateList(states, colors);
        Drawable.ConstantState drawableConstantState = drawable.getConstantState();
        if (drawableConstantState != null) {
            drawable = drawableConstantState.newDrawable();
        }
        Drawable tintDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(tintDrawable, colorStateList);
        return tintDrawable;
    }

    /**
     * 创建选择器
     *
     * @return StateListDrawable
     */
    private StateListDrawable createStateDrawable(Drawable drawable, int[][] states) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int[] state : states) {
            stateListDrawable.addState(state, drawable);
        }
        return stateListDrawable;
    }

    public void applyTint() {
        // Colors and state sets are paired by index. The empty set must stay last, because a
        // ColorStateList uses the first entry that matches and an empty set matches every state,
        // which would hide the pressed and disabled colors.
        int[] colors = new int[]{HintImageView.pressedColor, HintImageView.disabledColor, HintImageView.normalColor};
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        Drawable drawable = tintDrawable(createStateDrawable(getDrawable(), states), colors, states);
        setImageDrawable(drawable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the drawable set from the layout attributes is the one that
        // gets tinted.
        applyTint();
    }
}
