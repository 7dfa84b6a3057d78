/*
 * A ConstraintLayout that, when inflated with attributes, hands them to ShapeBuilder to build and
 * apply its shape.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.shape.ShapeBuilder;

public class ShapeConstraintLayout extends ConstraintLayout {
  public ShapeConstraintLayout(Context context, AttributeSet attributeSet) {
    // Unlike most sibling widgets, this constructor calls super directly instead of chaining, so
    // each constructor has to run initShape itself.
    super(context, attributeSet);
    initShape(attributeSet);
  }

  private void initShape(AttributeSet attributeSet) {
    // Without attributes, no shape is built and the layout behaves like a plain ConstraintLayout.
    if (attributeSet != null) {
      ShapeBuilder shapeBuilder = ShapeBuilder.from(this);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeConstraintLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initShape(attributeSet);
  }
}
