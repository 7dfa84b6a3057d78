/*
 * A text view that passes its XML attributes to ShapeBuilder. The two-argument constructor chains
 * with the platform text-view style, and both paths end in initShape.
 */
package com.ixnobex.baselibrary.widget.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.shape.ShapeBuilder;

public class ShapeTextView extends AppCompatTextView {
  public ShapeTextView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, android.R.attr.textViewStyle);
  }

  private void initShape(AttributeSet attributeSet) {
    // The existing background is not cleared first; ShapeBuilder parses and applies the shape over
    // the view as it stands.
    if (attributeSet != null) {
      ShapeBuilder shapeBuilder = ShapeBuilder.from(this);
      shapeBuilder.parseAttributes(attributeSet);
      shapeBuilder.apply();
    }
  }

  public ShapeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    initShape(attributeSet);
  }
}
