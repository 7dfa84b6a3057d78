/*
 * An edit text that passes its XML attributes to ShapeBuilder. The two-argument constructor chains
 * with the platform edit-text style, and both paths end in initShape.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.shape.ShapeBuilder;

public class ShapeEditText extends AppCompatEditText {

  public ShapeEditText(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, android.R.attr.editTextStyle);
  }

  private void initShape(AttributeSet attributeSet) {
    // Unlike ShapeButton, the existing background is not cleared before ShapeBuilder parses and
    // applies the shape.
    if (attributeSet != null) {
      ShapeBuilder shapeBuilder = ShapeBuilder.from(this);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initShape(attributeSet);
  }
}
