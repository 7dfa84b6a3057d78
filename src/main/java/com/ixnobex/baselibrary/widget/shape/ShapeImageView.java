/*
 * An image view whose image is a StateListDrawable built from up to three drawables (normal,
 * pressed, disabled) read from XML, with a fade duration for state changes. The constructor fills
 * the state sets, picks the StateListDrawable, reads the attributes, then calls setBackgrounds and
 * setAnimationDuration. Both methods dereference stateDrawable, so it must be assigned before
 * either runs. The public setters can be called later to add more states or change the fade.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import fendefen.student.app.mobile.R;

/**
 * 可设置各状态图片和animationDuration
 */
public class ShapeImageView extends AppCompatImageView {

  /**
   * This is either the view's existing StateListDrawable background, reused as is, or a fresh
   * empty one.
   */
  private StateListDrawable stateDrawable;

  private Drawable normalDrawable;
  private Drawable pressedDrawable;
  private Drawable disabledDrawable;

  private int animationDuration = 0;

  /**
   * Indices: 0 is pressed and enabled, 1 is enabled and focused, 2 is enabled only, and 3 is
   * disabled; slot 2 is filled after slot 3 in the constructor.
   */
  private int[][] stateSets = new int[4][];

  public ShapeImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * addState only appends entries, and a StateListDrawable uses the first entry that matches. A
   * second call therefore cannot override states added earlier for the same state set. A null
   * drawable skips its states, and if all three are null an empty drawable is still set as the
   * image.
   */
  public void setBackgrounds(Drawable normalDrawable, Drawable pressedDrawable,
      Drawable disabledDrawable) {
    this.normalDrawable = normalDrawable;
    this.pressedDrawable = pressedDrawable;
    this.disabledDrawable = disabledDrawable;
    if (this.pressedDrawable != null) {
      // Focus while enabled reuses the pressed drawable, so a focused view looks pressed.
      stateDrawable.addState(stateSets[0], this.pressedDrawable);
      stateDrawable.addState(stateSets[1], this.pressedDrawable);
    }
    if (this.disabledDrawable != null) {
      // The disabled entry has no overlap with the enabled entries, so its position relative to
      // them does not change which one matches.
      stateDrawable.addState(stateSets[3], this.disabledDrawable);
    }
    if (this.normalDrawable != null) {
      // This entry is added last because [enabled] matches every enabled state. Placed first, it
      // would hide the pressed and focused entries.
      stateDrawable.addState(stateSets[2], this.normalDrawable);
    }
    setImageDrawable(stateDrawable);
  }

  /**
   * The duration is in milliseconds and is used for both fade-in and fade-out on state changes.
   * The default of 0 switches drawables at once.
   */
  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;
    stateDrawable.setEnterFadeDuration(this.animationDuration);
    stateDrawable.setExitFadeDuration(this.animationDuration);
  }

  public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    stateSets[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
    stateSets[3] = new int[]{-android.R.attr.state_enabled};
    stateSets[2] = new int[]{android.R.attr.state_enabled};

    Drawable background = getBackground();
    if (background instanceof StateListDrawable) {
      stateDrawable = (StateListDrawable) background;
    } else {
      stateDrawable = new StateListDrawable();
    }

    TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
    normalDrawable = t.getDrawable(R.styleable.ShapeImageView_normalBackground);
    pressedDrawable = t.getDrawable(R.styleable.ShapeImageView_pressedBackground);
    disabledDrawable = t.getDrawable(R.styleable.ShapeImageView_disableBackground);
    setBackgrounds(normalDrawable, pressedDrawable, disabledDrawable);

    // If the attribute is absent, the current value 0 is kept, so there is no fade.
    animationDuration = t.getInteger(R.styleable.ShapeImageView_AnimationDuration, animationDuration);
    setAnimationDuration(animationDuration);
    // The TypedArray is recycled only after its last read.
    t.recycle();
  }
}
