/*
 * A button whose background is built by ShapeBuilder from the shape attributes in its XML. The
 * two-argument constructor delegates with the platform button style, and both paths end in
 * initShape.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.shape.ShapeBuilder;

public class ShapeButton extends AppCompatButton {
  public ShapeButton(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, android.R.attr.buttonStyle);
  }

  private void initShape(AttributeSet attributeSet) {
    // With null attributes, as when built from code, the button keeps its normal themed
    // background.
    if (attributeSet != null) {
      // The themed default background is dropped before ShapeBuilder reads the attributes and
      // applies its own.
      setBackground(null);
      ShapeBuilder shapeBuilder = ShapeBuilder.from(this);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initShape(attributeSet);
  }
}
