/*
 * Draws a rounded speech-bubble background with a downward arrow on its bottom edge behind the
 * FrameLayout's children. Attributes set the fill and stroke colors, corner radius, arrow height,
 * arrow offset and the side the offset is measured from. onSizeChanged derives a body rectangle
 * and four corner rectangles from the view size, and onDraw traces one path through them,
 * inserting the arrow along the bottom, then fills it and, if enabled, strokes it. setArrowsOffset
 * and setBackgroundColor only change state and redraw, so the corner rectangles come from the last
 * onSizeChanged.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

/**
 * 带箭头的气泡
 */

public class ChatBubbleLayout extends FrameLayout {
    private int arrowHeight;
    private int arrowWidth = (int) ResourceUtils.getDimension(R.dimen.x4);

    /**
     * Only the value 1 measures from the left; every other value takes the right-side branch in
     * onDraw.
     */
    private int arrowDirection = 2;//箭头偏移的参照边 1左侧 2右侧
    private int cornerRadius;//圆角
    private int margin = (int) ResourceUtils.getDimension(R.dimen.x1);
    /**
     * A CornerPathEffect with this radius is set on both paints, so every sharp joint of the path,
     * the arrow tip included, is drawn rounded.
     */
    private int pathEffectRadius = (int) ResourceUtils.getDimension(R.dimen.x2); //path拐角处理半径
    private Paint fillPaint;//填充
    private Paint strokePaint;//边框
    private boolean showStroke = false;
    private Path bubblePath;
    private RectF bodyRect;
    private RectF topRightCorner;
    private RectF bottomRightCorner;
    private RectF bottomLeftCorner;
    private RectF topLeftCorner;
    private int arrowsOffset;
    private int layoutWidth;
    /**
     * Recomputed on each draw, and only when the offset is measured from the left.
     */
    private int arrowX;

    public ChatBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatBubbleLayout);
        int backgroundColor = a.getColor(R.styleable.ChatBubbleLayout_bubble_background, Color.WHITE);
        int strokeColor = a.getColor(R.styleable.ChatBubbleLayout_bubble_stroke_color, 0);
        arrowDirection = a.getInt(R.styleable.ChatBubbleLayout_bubble_direction, 2);
        cornerRadius = a.getDimensionPixelSize(R.styleable.ChatBubbleLayout_bubble_corner_radius, 0);
        arrowHeight = a.getDimensionPixelSize(R.styleable.ChatBubbleLayout_bubble_arrow_height, 0);
        arrowsOffset = a.getDimensionPixelOffset(R.styleable.ChatBubbleLayout_bubble_arrow_offset, 0);

        a.recycle();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(backgroundColor);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.x2));
        strokePaint.setColor(strokeColor);

        bubblePath = new Path();
        bodyRect = new RectF();

        topRightCorner = new RectF();
        bottomRightCorner = new RectF();
        topLeftCorner = new RectF();
        bottomLeftCorner = new RectF();

        // A ViewGroup skips its own onDraw by default; this turns it back on so the bubble is
        // painted.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        CornerPathEffect pathEffect = new CornerPathEffect(pathEffectRadius);
        fillPaint.setPathEffect(pathEffect);
        strokePaint.setPathEffect(pathEffect);
        // A stroke color of 0, the default, leaves the stroke off; setShowStroke can change this
        // later.
        showStroke = strokeColor != 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bubblePath.reset();
        //1.先绘制矩形区域
        bubblePath.moveTo(bodyRect.left + cornerRadius - margin, bodyRect.top);
        // The path starts on the top edge; since bodyRect.left equals margin, the start x works
        // out to cornerRadius.
        bubblePath.lineTo(bodyRect.right - cornerRadius, bodyRect.top);
        bubblePath.arcTo(topRightCorner, 270, 90);
        // Each arcTo joins the previous point to the arc start with a straight line, so edges and
        // arcs form one contour. The arrow base is arrowHeight plus two arrowWidths wide with the
        // tip centred under it; e.g. right side, right edge 300, offset 40, height 10, width 4
        // gives base points 264 and 246 and the tip at 255. With offset from the left, w 301 and
        // margin 1 give arrowX 257 and points 47, 38 and 29.
        bubblePath.arcTo(bottomRightCorner, 0, 90);
        //3.绘制箭头（在底部）
        if (arrowDirection == 1) {
            //偏移量从左侧计算
            arrowX = layoutWidth - arrowsOffset - arrowWidth;
            //右端点
            bubblePath.lineTo(bodyRect.right - arrowX + arrowWidth, bodyRect.bottom - arrowHeight);
            //中心点
            bubblePath.lineTo(bodyRect.right - arrowX - arrowHeight / 2f, bodyRect.bottom);
            //左端点
            bubblePath.lineTo(bodyRect.right - arrowX - arrowHeight - arrowWidth, bodyRect.bottom - arrowHeight);
        } else {
            //偏移量从右侧计算
            //右端点
            bubblePath.lineTo(bodyRect.right - arrowsOffset + arrowWidth, bodyRect.bottom - arrowHeight);
            //中心点
            bubblePath.lineTo(bodyRect.right - arrowsOffset - arrowHeight / 2f, bodyRect.bottom);
            //左端点
            bubblePath.lineTo(bodyRect.right - arrowsOffset - arrowHeight - arrowWidth, bodyRect.bottom - arrowHeight);
        }


        //绘制底部直线
        bubblePath.lineTo(bodyRect.left + cornerRadius, bodyRect.bottom - arrowHeight);
        //绘制左下角圆角
        bubblePath.arcTo(bottomLeftCorner, 90, 90);
        //绘制左上角圆角
        bubblePath.arcTo(topLeftCorner, 180, 90);

        // The same path is filled and then stroked, so the border follows the filled edge exactly.
        canvas.drawPath(bubblePath, fillPaint);
        if (showStroke) {
            canvas.drawPath(bubblePath, strokePaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = w;
        // Arrow height is reserved at both top and bottom; e.g. h 40, arrow 10, radius 15: 30
        // exceeds 20, so the radius becomes 10. The clamped value replaces the field, so a later
        // larger size keeps it.
        if (cornerRadius * 2 > h - arrowHeight * 2) { //避免圆角太大超过视图高度
            cornerRadius = (h - arrowHeight * 2) / 2;
        }


        bubblePath.reset();
        invalidate();

        // The body is inset by margin on every side and its top is pushed down by arrowHeight; its
        // bottom reaches the arrow tip, while the bottom edge proper runs arrowHeight higher.
        bodyRect.left = margin;
        bodyRect.top = margin + arrowHeight;
        bodyRect.right = w - margin;
        bodyRect.bottom = h - margin;


        //用来记录右上角的圆弧轨迹
        topRightCorner.left = w - cornerRadius * 2 + margin;
        // Each corner rectangle is cornerRadius*2 minus twice the margin on a side, so every arc
        // has diameter 2*cornerRadius - 2*margin.
        topRightCorner.top = margin + arrowHeight;
        topRightCorner.right = w - margin;
        topRightCorner.bottom = cornerRadius * 2 - margin + arrowHeight;
        //用来记录右下角的圆弧轨迹
        bottomRightCorner.left = w - cornerRadius * 2 + margin;
        bottomRightCorner.top = h - arrowHeight - cornerRadius * 2 + margin;
        bottomRightCorner.right = w - margin;
        bottomRightCorner.bottom = h - arrowHeight - margin;
        //用来记录左上角的圆弧轨迹
        topLeftCorner.left = margin;
        topLeftCorner.top = margin + arrowHeight;
        topLeftCorner.right = cornerRadius * 2 - margin;
        topLeftCorner.bottom = cornerRadius * 2 - margin + arrowHeight;
        //用来记录左下角的圆弧轨迹
        bottomLeftCorner.left = margin;
        bottomLeftCorner.top = h - arrowHeight - cornerRadius * 2 + margin;
        bottomLeftCorner.right = cornerRadius * 2 - margin;
        bottomLeftCorner.bottom = h - arrowHeight - margin;
    }

    /**
     * 设置箭头的偏移量
     */
    public void setArrowsOffset(int offset) {
        // Offset in pixels, measured from the side chosen by the direction attribute.
        arrowsOffset = offset;
        invalidate();
    }


    @Override
    public void setBackgroundColor(int color) {
        // Repaints the bubble fill instead of setting a View background.
        fillPaint.setColor(color);
        invalidate();
    }

    public void setShowStroke(boolean showStroke) {
        // Does not redraw; the new setting shows at the next draw.
        this.showStroke = showStroke;
    }
}
