/*
 * Draws a row of rounded bars that grow taller step by step from left to right. The first
 * lightCount bars are filled with the light colour and the rest with the dark colour. Sizes and
 * colours come from XML attributes, with resource values as fallbacks; readAttributes must run
 * before initPaints so the paints receive the colours that were read. onMeasure sizes the view to
 * fit every bar, onSizeChanged records the height that onDraw aligns all bar bottoms to, and
 * setLightCount changes how many bars are lit and redraws.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;


public class LimiColumnProgressBar extends View {

    /**
     * Field initializers run before the constructor body, so these resource defaults already exist
     * when readAttributes passes them as fallbacks.
     */
    private float defaultColumnWidth = getResources().getDimensionPixelSize(R.dimen.x8);
    private float defaultBaseHeight = getResources().getDimensionPixelSize(R.dimen.x18);
    private float defaultStepY = getResources().getDimensionPixelSize(R.dimen.x10);
    private float defaultGapX = getResources().getDimensionPixelSize(R.dimen.x10);
    private float defaultRadiusX = getResources().getDimensionPixelSize(R.dimen.x10);
    private float defaultRadiusY = getResources().getDimensionPixelSize(R.dimen.x10);

    private int defaultLightColor = getResources().getColor(R.color.c_f5b227);
    private int defaultDarkColor = getResources().getColor(R.color.c_006581);

    protected Paint lightPaint = new Paint();
    protected Paint darkPaint = new Paint();
    private RectF columnRect;

    /**
     * Set only in onSizeChanged, so it stays 0 until the first layout pass; bars drawn before that
     * would sit above the top edge.
     */
    private int viewHeight;

    /**
     * 柱子的数量
     */
    private int columnCount = 8;
    /**
     * 高亮柱子的数量
     */
    private int lightCount = 0;
    /**
     * 高亮柱子的颜色
     */
    private int lightColor = defaultLightColor;
    /**
     * 灰暗柱子的颜色
     */
    private int darkColor = defaultDarkColor;
    /**
     * 柱子的宽度
     */
    private float columnWidth = defaultColumnWidth;
    /**
     * 柱条的基本高度
     */
    private float baseHeight = defaultBaseHeight;
    /**
     * 柱条的高度变化分层
     */
    private float stepY = defaultStepY;
    /**
     * 柱条之间的间隔
     */
    private float gapX = defaultGapX;
    /**
     * Corner radii passed to drawRoundRect for every bar, light or dark.
     */
    private float radiusX = defaultRadiusX;
    private float radiusY = defaultRadiusY;

    public LimiColumnProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimiColumnProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read first because initPaints copies lightColor and darkColor into
        // the paints once; changing the colour fields later does not recolour them.
        readAttributes(attrs);
        initPaints();
    }

    private void initPaints() {
        lightPaint.setAntiAlias(true);
        lightPaint.setDither(true);
        lightPaint.setColor(lightColor);
        lightPaint.setStyle(Paint.Style.FILL);

        darkPaint.setAntiAlias(true);
        darkPaint.setDither(true);
        darkPaint.setColor(darkColor);
        darkPaint.setStyle(Paint.Style.FILL);
        columnRect = new RectF();
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LimiColumnProgressBar);
        // The fallback of 8 matches the field initializer, so leaving the attribute out gives the
        // same count as constructing without attributes.
        columnCount = typedArray.getInt(R.styleable.LimiColumnProgressBar_column_count, 8);
        lightCount = typedArray.getInt(R.styleable.LimiColumnProgressBar_column_light_count, 0);
        lightColor = typedArray.getColor(R.styleable.LimiColumnProgressBar_column_light_color, defaultLightColor);
        darkColor = typedArray.getColor(R.styleable.LimiColumnProgressBar_column_dark_color, defaultDarkColor);
        columnWidth = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_width, defaultColumnWidth);
        baseHeight = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_base_height, defaultBaseHeight);
        stepY = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_step_y, defaultStepY);
        gapX = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_gap_x, defaultGapX);
        radiusX = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_radius_x, defaultRadiusX);
        radiusY = typedArray.getDimension(R.styleable.LimiColumnProgressBar_column_radius_y, defaultRadiusY);
        // The TypedArray is returned to the framework pool once every value has been copied into
        // fields.
        typedArray.recycle();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left;
        float top;
        // Every bar shares the bottom edge at the view's full height and differs only in its top.
        float bottom = viewHeight;
        for (int i = 0; i < columnCount; i++) {
            // Each bar starts one width plus one gap after the previous one: with width 8 and gap
            // 10, bar 2 starts at 36.
            left = (gapX + columnWidth) * i;
            // Bar i is baseHeight + stepY * i tall: with base 18 and step 10, bar 0 is 18 and bar
            // 7 is 88, measured up from the bottom.
            top = viewHeight - baseHeight - stepY * i;
            columnRect.set(left, top, left + columnWidth, bottom);
            // light paint or dark paint
            if (i < lightCount) {
                canvas.drawRoundRect(columnRect, radiusX, radiusY, lightPaint);
            } else {
                canvas.drawRoundRect(columnRect, radiusX, radiusY, darkPaint);
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // The tallest bar decides the height and the bars plus the gaps between them decide the
        // width: 8 bars of width 8, gap 10, base 18 and step 10 give 88 high and 64 + 70 = 134
        // wide.
        int measureHeight = (int) (baseHeight + stepY * (columnCount - 1));
        int measureWidth = (int) (columnWidth * columnCount + gapX * (columnCount - 1));
        // An EXACTLY spec from the parent is kept as it is; AT_MOST and UNSPECIFIED are replaced
        // with an exact content size plus padding, so the parent's upper limit is not applied.
        int heightSize = modeHeight == MeasureSpec.EXACTLY ?
                heightMeasureSpec : MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + measureHeight, MeasureSpec.EXACTLY);
        int widthSize = modeWidth == MeasureSpec.EXACTLY ?
                widthMeasureSpec : MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + measureWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Stores the height that onDraw uses as the common bottom edge and as the reference for
        // each bar's top.
        this.viewHeight = h;
    }

    public void setLightCount(int lightCount) {
        // Values above columnCount are cut down to it, so 12 with 8 bars lights all 8; the
        // invalidate then triggers onDraw with the new count.
        this.lightCount = lightCount > columnCount ? columnCount : lightCount;
        this.invalidate();
    }

}
