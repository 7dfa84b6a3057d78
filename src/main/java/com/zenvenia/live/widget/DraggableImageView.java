/*
 * Image view positioned by a PointF, whose x and y become its visual position through setX and
 * setY.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.PointF;

import androidx.appcompat.widget.AppCompatImageView;

public class DraggableImageView extends AppCompatImageView {

    public DraggableImageView(Context context) {
        super(context);
    }

    public void setMPointF (PointF mPointF) {
        setX(mPointF.x);
        setY(mPointF.y);
    }
}
