/*
 * A RelativeLayout that, when inflated with attributes, hands them to ShapeBuilder to build and
 * apply its shape.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.shape.ShapeBuilder;

public class ShapeRelativeLayout extends RelativeLayout {
  public ShapeRelativeLayout(Context context, AttributeSet attributeSet) {
    // Chains with no default style attribute, so shape setup runs once, in the three-argument
    // constructor.
    this(context, attributeSet, 0);
  }

  private void initShape(AttributeSet attributeSet) {
    // Without attributes, the layout is left as a plain RelativeLayout.
    if (attributeSet != null) {
      ShapeBuilder shapeBuilder = ShapeBuilder.from(this);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initShape(attributeSet);
  }
}
