/*
 * Draws a time ruler: 26 rounded ticks spread evenly across the view, with every fifth tick long
 * and topped by a time label. setDuration splits the duration into five equal steps and stores six
 * formatted labels, one for each long tick. onSizeChanged derives the gap between ticks from the
 * view width, and onDraw lays out ticks and labels from those two results. Until setDuration is
 * called with a non-negative value, labelCount is 0 and only ticks are drawn.
 */
package com.zenvenia.live.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class LiMiRecorderScaleView extends View {

    /**
     * 刻度圆角x方向半径
     */
    private final float tickRadiusX = getResources().getDimensionPixelSize(R.dimen.x2);

    /**
     * 刻度圆角y方向半径
     */
    private final float tickRadiusY = getResources().getDimensionPixelSize(R.dimen.x2);

    /**
     * 距离顶部的距离
     */
    private final int tickTop = (int)getResources().getDimension(R.dimen.x27);

    /**
     * 刻度宽度
     */
    private final int tickWidth = (int)getResources().getDimension(R.dimen.x2);

    /**
     * 长刻度高度
     */
    private final int longTickHeight = (int)getResources().getDimension(R.dimen.x19);

    /**
     * 短刻度高度
     */
    private final int shortTickHeight = (int)getResources().getDimension(R.dimen.x13);

    /**
     * 长刻度画笔
     */
    private final Paint longTickPaint = new Paint();

    /**
     * 短刻度画笔
     */
    private final Paint shortTickPaint = new Paint();

    /**
     * 刻度矩形区域
     */
    private final RectF tickRect = new RectF();

    /**
     * 标签矩形区域
     */
    protected RectF labelRect = new RectF();

    /**
     * 标签画笔
     */
    protected Paint labelPaint = new Paint();

    /**
     * 刻度之间的距离
     */
    private float tickSpacing;

    /**
     * 当前使用的标签文本
     */
    private String currentLabel;

    /**
     * 当前标签文本宽度
     */
    private float labelWidth;

    /**
     * 文本在X轴方向的坐标
     */
    private float labelX;

    /**
     * 所有刻度宽度之和
     */
    private int totalWidth;

    /**
     * 刻度圆角半径
     */
    private final float cornerX = tickRadiusX;
    private final float cornerY = tickRadiusY;

    /**
     * 标签
     */
    private final List<String> labels = new ArrayList<>(5);

    /**
     * 视图宽度
     */
    private int viewWidth;

    /**
     * 标签格式化缓冲
     */
    private final StringBuilder labelBuilder = new StringBuilder(8);

    /**
     * 总时长
     */
    private long duration;

    /**
     * 标签数量
     */
    private int labelCount;

    /**
     * 字体高度
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * 标签文本高度
     */
    private float textHeight;

    public LiMiRecorderScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiMiRecorderScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {

        //画长刻度画笔
        int tickColor = getResources().getColor(R.color.c_ff070120);

        longTickPaint.setAntiAlias(true);
        longTickPaint.setDither(true);
        longTickPaint.setColor(tickColor);
        longTickPaint.setStyle(Paint.Style.FILL);

        //画短刻度画笔
        tickColor = getResources().getColor(R.color.c_66070120);

        shortTickPaint.setAntiAlias(true);
        shortTickPaint.setDither(true);
        shortTickPaint.setColor(tickColor);
        shortTickPaint.setStyle(Paint.Style.FILL);

        //画标签文本画笔
        int labelColor = getResources().getColor(R.color.c_ff070120);
        int textSize = (int)getResources().getDimension(R.dimen.x23);

        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setColor(labelColor);
        labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint.setTextSize(textSize);
        labelPaint.setFakeBoldText(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);


        // Sum of the widths of all 26 ticks (indexes 0 to 25); onSizeChanged subtracts it from the
        // view width to get the spacing.
        totalWidth = tickWidth * 26;

        fontMetrics = labelPaint.getFontMetrics();
        // Height of the label band above the ticks, taken from the top to the bottom of the font
        // box.
        textHeight = fontMetrics.bottom - fontMetrics.top;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Labels, the gap and a long tick stacked together; any height spec that is not exact is
        // replaced by this value plus vertical padding.
        int desiredHeight = (int) Math.ceil(longTickHeight + textHeight + tickTop);

        if (heightMode != MeasureSpec.EXACTLY) {
            int height = desiredHeight + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Ticks start below the label band plus the tickTop gap, so they never overlap the labels.
        tickRect.top = textHeight + tickTop;

        int labelIndex = 0;
        // i % 5 == 0 selects indexes 0, 5, 10, 15, 20 and 25: six long ticks matching the six
        // labels from updateLabels.
        for (int i = 0; i <= 25; i++) {
            tickRect.left = i * (tickSpacing + tickWidth);
            tickRect.right = tickRect.left + tickWidth;

            if (i % 5 == 0) {
                if (labelIndex < labelCount) {
                    currentLabel = labels.get(labelIndex);

                    //计算标签文本宽度
                    labelWidth = labelPaint.measureText(currentLabel);

                    // The first label is left-aligned at x 0 and the last is right-aligned against
                    // viewWidth so neither is clipped; the labels between are centered on their
                    // tick.
                    if (labelIndex == 0) {
                        labelX = 0;
                    } else if (labelIndex < labelCount - 1) {
                        labelX = tickRect.left + tickWidth / 2.0f - labelWidth / 2.0f;
                    } else {
                        labelX = viewWidth - labelWidth;
                    }
                    labelIndex++;

                    //画标签文本
                    labelRect.left = labelX;
                    labelRect.top = 0;
                    labelRect.bottom = labelRect.top + textHeight;
                    labelRect.right = labelX + labelWidth;

                    // Moves the baseline from the band's center by half the text height minus the
                    // descent, which centers the glyph box vertically.
                    float offset = textHeight / 2.0f - fontMetrics.bottom;
                    float textViewY = labelRect.centerY() + offset;
                    canvas.drawText(currentLabel, labelRect.centerX(), textViewY, labelPaint);
                }

                //画长刻度
                tickRect.bottom = tickRect.top + longTickHeight;
                canvas.drawRoundRect(tickRect, cornerX, cornerY, longTickPaint);

            } else {
                //画短刻度
                tickRect.bottom = tickRect.top + shortTickHeight;
                canvas.drawRoundRect(tickRect, cornerX, cornerY, shortTickPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        viewWidth = w;
        // Spacing fills the width so the last tick ends at the right edge: with tickWidth 2 and
        // width 552, totalWidth is 52 and spacing is 500 / 25 = 20, so tick 25 starts at 25 * 22 =
        // 550 and ends at 552.
        tickSpacing = (viewWidth - totalWidth) / 25.0f;
    }

    /**
     * 设置时长
     * @param duration 时长
     */
    public void setDuration(long duration) {
        this.duration = duration;
        updateLabels();
    }

    /**
     * 更新标签
     */
    private void updateLabels() {
        // A negative duration leaves the previous labels in place.
        if (duration < 0) {
            return;
        }

        // Integer division drops the remainder: duration 60000 gives steps of 12000 and labels for
        // 0, 12000, up to 60000, while duration 7 gives a step of 1 and a last label of 5.
        long durationInputPired = duration / 5;

        // Cleared before refilling, so repeated calls always keep exactly six labels.
        labels.clear();

        for (int i = 0; i <= 5; i++) {
            labels.add(TimeUtils.formatDuration(labelBuilder, durationInputPired * i, false));
        }
        labelCount = labels.size();
        invalidate();
    }
}
