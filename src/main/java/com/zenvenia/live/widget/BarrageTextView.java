/*
 * Draws a text label over a custom background: a strip in the mask color along the right edge,
 * then a shape with a round left end and a slanted right edge in the fill color, and finally the
 * text itself on top. setColor changes only the fill color and redraws; the mask color keeps its
 * resource value.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

public class BarrageTextView extends AppCompatTextView {
    /**
     * Radius of the left-end circle; the left end is a clean semicircle only when the view height
     * equals twice this value.
     */
    private float cornerRadius = getResources().getDimension(R.dimen.x14);
    private float slantWidth = getResources().getDimension(R.dimen.x12);
    private Path path;
    private Paint paint;
    private int maskColor = ContextCompat.getColor(getContext(), R.color.c_99ffffff);
    private int color = ContextCompat.getColor(getContext(), R.color.c_99ffffff);

    public BarrageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BarrageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(maskColor);
        // The strip is twice the slant wide, so it covers the triangle the slant leaves open; e.g.
        // width 200 and slant 12 give a strip from 176 to 200, while the slanted edge ends at 188
        // at the bottom.
        canvas.drawRect(getWidth()-2*slantWidth,0,getWidth(),getHeight(),paint);
        paint.setColor(color);
        path.reset();
        path.moveTo(cornerRadius,0);
        path.lineTo(getWidth(),0);
        path.lineTo(getWidth()-slantWidth,getHeight());
        path.lineTo(cornerRadius,getHeight());
        // The four-point outline is filled as if closed, and the circle is a second contour filled
        // with it, rounding the left end.
        path.addCircle(cornerRadius,cornerRadius,cornerRadius, Path.Direction.CW);
        canvas.drawPath(path,paint);
        // Called last so the text is drawn over both shapes.
        super.onDraw(canvas);
    }
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
