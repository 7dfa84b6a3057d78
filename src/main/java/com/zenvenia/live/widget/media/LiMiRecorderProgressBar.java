/*
 * Draws a recording progress marker: a red vertical bar whose x position follows progress, a round
 * thumb at the bottom, and, while the user is scrubbing, a time label set into the bar. start()
 * and finish() turn a ticker on and off. Each tick adds 50 to progress, maps progress/duration
 * onto the padded width, and calls finish() plus onFinished once progress reaches duration.
 * Touches write the same progress and thumbX fields: down and move set thumbX from the finger and
 * progress from its fraction of the content width. Release posts a one-second task that ends
 * scrubbing, and onDraw lays out with the width and height cached in onSizeChanged.
 */
package com.zenvenia.live.widget.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;

public class LiMiRecorderProgressBar extends View {

    /**
     * Created lazily on the first scheduleHide and then reused, so removeCallbacks can find the
     * pending instance.
     */
    private HideTask hideTask;

    protected Paint barPaint = new Paint();//直角矩形条
    protected RectF barRect = new RectF();//矩形条所在矩形区域
    protected RectF timeRect = new RectF();//时间区域
    protected RectF lowerRect = new RectF();//时间下方的矩形条区域

    protected Paint timePaint = new Paint();
    protected Paint thumbPaint = new Paint();
    private final Paint highlightPaint = new Paint();

    private final float barWidth = ResourceUtils.getDimension(R.dimen.x3);//矩形条宽度
    private final float thumbRadius = ResourceUtils.getDimension(R.dimen.x10);//圆点半径

    private final float expandedHeight = ResourceUtils.getDimension(R.dimen.x205);//直角矩形条高度
    private final float timeRectHeight = ResourceUtils.getDimension(R.dimen.x28);//时间矩形条高度

    private final StringBuilder timeBuilder = new StringBuilder(8);

    public interface OnRecorderProgressBarChangeListener {
        void onTouchStart(LiMiRecorderProgressBar recorderProgressBar);

        void onFinished(LiMiRecorderProgressBar recorderProgressBar);

        void onTouchEnd(LiMiRecorderProgressBar recorderProgressBar);
    }

    private int viewWidth;
    private int viewHeight;

    /**
     * True from touch down until the hide task or a cancel clears it; while set, onDraw shortens
     * the bar to expandedHeight and shows the time label beneath it.
     */
    private boolean scrubbing;
    /**
     * Bar position in view pixels, written directly by touches and by updateProgressView from
     * progress; onDraw clamps it.
     */
    private float thumbX;
    private long duration;
    /**
     * Advanced by 50 on every ticker call; touch and setProgress overwrite it.
     */
    private long progress;

    /**
     * 时间文本
     */
    private String timeText;

    /**
     * 时间文本长度
     */
    private float timeTextWidth;

    /**
     * 字体高度
     */
    private Paint.FontMetrics fontMetrics;

    /**
     * Reposts itself 50 ms later only while ticking is true, so clearing ticking through finish
     * stops the chain even if one run is already queued.
     */
    private final Runnable ticker = new Runnable() {
        public void run() {
            if (ticking) {
                updateProgressView();
                postDelayed(ticker, 50);
            }
        }
    };

    private OnRecorderProgressBarChangeListener listener;
    private boolean recording;
    /**
     * Mirrors recording after refreshTicking, which lets that method act only when the state
     * actually changes.
     */
    private boolean ticking;

    public LiMiRecorderProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiMiRecorderProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(Color.RED);
        barPaint.setStyle(Paint.Style.FILL);

        int labelColor = getResources().getColor(R.color.c_ffff3636);
        float textSize = getResources().getDimension(R.dimen.x20);

        timePaint.setAntiAlias(true);
        timePaint.setDither(true);
        timePaint.setColor(labelColor);
        timePaint.setStyle(Paint.Style.FILL);
        timePaint.setTextSize(textSize);
        timePaint.setTextAlign(Paint.Align.CENTER);

        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
        thumbPaint.setColor(labelColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(Color.YELLOW);
    }

    /**
     * Removes any pending hide before posting again, so repeated releases restart the one-second
     * delay instead of stacking tasks; nothing is posted while the view has no handler.
     */
    private void scheduleHide() {
        if (getHandler() != null) {
            if (hideTask == null) {
                hideTask = new HideTask();
            } else {
                getHandler().removeCallbacks(hideTask);
            }
            getHandler().postDelayed(hideTask, 1000);
        }
    }

    private void cancelHide() {
        if (getHandler() != null) {
            if (hideTask != null) {
                getHandler().removeCallbacks(hideTask);
            }
        }
    }

    /**
     * The thumb takes the raw finger x, while progress uses the x clamped to the padded range.
     */
    private void handleTouch(MotionEvent event) {
        thumbX = event.getX();

        startScrub();

        updateProgressFromTouch(event);
    }

    /**
     * Example: width 300 with paddings 10 and 10 gives contentWidth 280; x 150 yields (150 - 10) /
     * 280 = 0.5, so a duration of 60000 gives progress 30000. An x left of the padding gives 0,
     * and an x past the right padding gives the full duration.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        int x = Math.round(event.getX());
        int viewWidth = getWidth();
        int contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float scrubberPosition;
        if (x < getPaddingLeft()) {
            scrubberPosition = 0f;
        } else if (x > viewWidth - getPaddingRight()) {
            scrubberPosition = 1f;
        } else {
            scrubberPosition = (float) (x - getPaddingLeft()) / contentWidth;
        }

        progress = (long) (scrubberPosition * duration);
    }

    /**
     * Starts or stops the ticker only when recording differs from ticking, so calling start()
     * twice does not post a second chain; the first tick runs immediately rather than after 50 ms.
     */
    private void refreshTicking() {
        if (recording != ticking) {
            if (recording) {
                updateProgressView();
                postDelayed(ticker, 50);
            } else {
                removeCallbacks(ticker);
            }
            ticking = recording;
        }
    }

    private void updateProgressView() {
        int viewWidth = getWidth();
        int contentWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        // Every call advances progress by one step, including the call made from setProgress.
        progress += 50;
        float scrubberPosition;
        if (getDuration() <= 0) { // avoids division by zero when duration is unknown
            scrubberPosition = 0f;
        } else {
            scrubberPosition = (float) progress / getDuration();
        }

        // With paddingLeft 10, contentWidth 280 and progress 15000 of 60000, the position is 0.25,
        // which puts the thumb at 10 + 70 = 80.
        thumbX = (int)(getPaddingLeft() + scrubberPosition * contentWidth);

        // With duration 0 and progress starting at 0, the first tick makes progress 50 and
        // recording finishes at once.
        if (progress >= getDuration()) {
            finish();
            if (listener != null) {
                listener.onFinished(this);
            }
        }

        invalidate();
    }

    void startScrub() {
        scrubbing = true;
    }

    void endScrub() {
        scrubbing = false;
    }

    public long getDuration() {
        return duration;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Only sets the flag; refreshTicking turns it into the repeating ticker.
     */
    public void start() {
        recording = true;
        refreshTicking();
    }

    /**
     * Also called from updateProgressView when progress reaches duration, just before onFinished.
     */
    public void finish() {
        recording = false;
        refreshTicking();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Formatted again on each draw from the current progress, reusing timeBuilder.
        timeText = TimeUtils.formatDuration(timeBuilder, progress, true);
        timeTextWidth = timePaint.measureText(timeText);
        fontMetrics = timePaint.getFontMetrics();

        // Keeps the bar inside the padded area: its left edge stays at or right of paddingLeft,
        // and its right edge at or left of viewWidth minus paddingRight.
        float drawingLeft = thumbX;
        if (drawingLeft <= getPaddingLeft()) {
            drawingLeft = getPaddingLeft();//矩形条X坐标
        } else if (drawingLeft >= viewWidth - getPaddingRight()) {
            drawingLeft = viewWidth - getPaddingRight() - barWidth;
        }

        barRect.left = drawingLeft;
        barRect.right = barRect.left + barWidth;

        // While scrubbing, the bar stops at expandedHeight to leave room for the time label;
        // otherwise it runs down to the top of the thumb circle, which sits at viewHeight minus
        // the circle's diameter.
        if (scrubbing) {
            barRect.top = 0;
            barRect.bottom = expandedHeight;
        } else {
            barRect.top = 0;
            barRect.bottom = viewHeight - thumbRadius * 2;
        }

        //画矩形
        canvas.drawRect(barRect, barPaint);

        //时间显示的行矩形
        timeRect.top = barRect.bottom;
        timeRect.bottom = timeRect.top + timeRectHeight;

        if (scrubbing) {
            float timeRectLeft;
            // Centers the label on thumbX, but pins it against a padded edge when half its width
            // would overflow that edge.
            if (thumbX <= timeTextWidth / 2.0f + getPaddingLeft()) {
                timeRectLeft = getPaddingLeft();
            } else if (thumbX >= viewWidth - (timeTextWidth / 2.0f + getPaddingRight())) {
                timeRectLeft = viewWidth - getPaddingRight() - timeTextWidth;
            } else {
                timeRectLeft = thumbX - timeTextWidth / 2.0f;
            }

            timeRect.left = timeRectLeft;
            timeRect.right = timeRectLeft + timeTextWidth;

            // Moves the baseline from the rect's center by half the font box height minus its
            // descent, which centers the text box vertically in timeRect.
            float offset = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;
            float textViewY = timeRect.centerY() + offset;
            //时间
            canvas.drawText(timeText, timeRect.centerX(), textViewY, timePaint);

            lowerRect.left = barRect.left;
            lowerRect.right = barRect.right;
            lowerRect.top = timeRect.bottom;
            lowerRect.bottom = viewHeight - thumbRadius * 2;//小圆点的半径是固定的

            //画矩形条
            canvas.drawRect(lowerRect, barPaint);
        }

        //画圆形指示
        canvas.drawCircle(barRect.left + barWidth / 2.0f, viewHeight - thumbRadius, thumbRadius, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cached for onDraw, which reads these fields instead of calling getWidth and getHeight.
        viewWidth = w;
        viewHeight = h;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Down and move both reposition the thumb and progress; only down cancels a pending hide
        // and calls onTouchStart.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelHide();

                handleTouch(event);

                if (listener != null) {
                    listener.onTouchStart(this);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Scrubbing stays on for one more second after release; progress is taken from the
                // release point, while thumbX keeps the last move position.
                scheduleHide();

                updateProgressFromTouch(event);

                if (listener != null) {
                    listener.onTouchEnd(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends scrubbing at once, without the one-second delay.
                endScrub();
                invalidate();
                break;
        }

        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    public void setOnRecorderProgressBarChangeListener(OnRecorderProgressBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * updateProgressView then adds its 50 step, moves the thumb and may finish, so a value at or
     * past duration ends recording.
     */
    public void setProgress(long progress) {
        this.progress = progress;

        updateProgressView();
    }

    /**
     * Posted by scheduleHide; it hides the label and restores the full-height bar.
     */
    private class HideTask implements Runnable {

        public void run() {
            endScrub();
            invalidate();
        }
    }
}
