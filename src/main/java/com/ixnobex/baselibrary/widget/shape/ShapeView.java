/*
 * A plain View whose shape is built by ShapeBuilder from its XML attributes when they are present.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.shape.ShapeBuilder;

public class ShapeView extends View {
  public ShapeView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    // Neither constructor chains to the other, so each one calls initShape itself.
    this.initShape(attributeSet);
  }

  private void initShape(AttributeSet attributeSet) {
    if (attributeSet != null) {
      // Built through create(this, true) rather than the from(this) call that the other shape
      // widgets use.
      ShapeBuilder shapeBuilder = ShapeBuilder.create(this, true);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    this.initShape(attributeSet);
  }
}
