/*
 * Draws a horizontal tug-of-war bar: a red-textured fill left of a divider x position, a
 * blue-textured fill right of it, and a segment bitmap centred on the divider. The constructor
 * builds the paints, textures and bitmap once. onSizeChanged records the size and centres the
 * divider. setRedEnergy and reset queue a divider change through post, which invalidates the view
 * so that onDraw repaints both fills and the segment from the current dividerX.
 */
package com.zenvenia.live.widget.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import fendefen.student.app.mobile.R;

public class LiveEnergyView extends View {

    /**
     * Set only in onSizeChanged, so they stay 0 until the first layout; a resetToCenter before
     * then puts the divider at 0.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Pixel x of the boundary between the red and blue fills, measured from the view's left edge;
     * it is not clamped to 0..viewWidth.
     */
    private int dividerX = 0;

    private Bitmap segmentBitmap;

    private RectF redRect;
    private Paint redPaint;
    private RectF blueRect;
    private Paint  bluePaint;

    private Paint segmentPaint;

    private Rect segmentSrcRect;
    private RectF segmentDstRect;
    /**
     * Half the drawn width of the segment; the segment spans dividerX minus to plus this value, so
     * it stays centred on the boundary.
     */
    private int  halfSegmentWidth;

    public LiveEnergyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawBars(Canvas canvas) {
        // Draw left
        redRect.set(0, 0, dividerX, viewHeight);
        canvas.drawRect(redRect, redPaint);
        // Draw right
        blueRect.set(dividerX, 0, viewWidth, viewHeight);
        canvas.drawRect(blueRect, bluePaint);
        // draw segment
        segmentDstRect.set(dividerX - halfSegmentWidth, 0,
                dividerX + halfSegmentWidth, viewHeight);
        // The source rect covers the whole bitmap, so the full image is scaled into a box 2 *
        // halfSegmentWidth wide and viewHeight tall.
        canvas.drawBitmap(segmentBitmap, segmentSrcRect, segmentDstRect, segmentPaint);
    }

    private void initResources() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_pk_score_red);
        redRect = new RectF();
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        // REPEAT tiling anchors the texture to the canvas origin, so the pattern stays fixed while
        // the divider moves instead of stretching with the rect.
        redPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line_pk_score_blue);
        blueRect = new RectF();
        bluePaint = new Paint();
        bluePaint.setAntiAlias(true);
        bluePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(true);
        segmentPaint.setDither(true);
        segmentPaint.setStyle(Paint.Style.FILL);

        segmentBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_live_pk_score_segment);
        segmentSrcRect = new Rect(0, 0, segmentBitmap.getWidth(), segmentBitmap.getHeight());
        segmentDstRect = new RectF();
        // The x31 dimension is halved and truncated; for example a dimension of 25 px gives 12, so
        // the segment is drawn 24 px wide.
        halfSegmentWidth = (int) (getResources().getDimension(R.dimen.x31) / 2f);
    }

    private void resetToCenter() {
        dividerX = viewWidth / 2;
        invalidate();
    }

    /**
     * Takes a pixel x position, not a score; LivePKScoreView converts the scores into this
     * position.
     */
    private void setDividerX(int redEnergy) {
        dividerX = redEnergy;
        invalidate();
    }

    public LiveEnergyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resources are created here, before any layout or draw, because drawBars uses the rects,
        // paints and bitmap without null checks.
        initResources();
    }

    public void reset() {
        // post runs the change on the view's UI thread after already queued work, so reset can be
        // called from any thread.
        post(() -> resetToCenter());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int src_height_mode = MeasureSpec.getMode(heightMeasureSpec);
        int src_width_mode = MeasureSpec.getMode(widthMeasureSpec);

        // Without an exact size the view only takes its padding
        int height = heightMeasureSpec;
        if (src_height_mode != MeasureSpec.EXACTLY) {
            height = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        int width = widthMeasureSpec;
        if (src_width_mode != MeasureSpec.EXACTLY) {
            width = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(width, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Each size change puts the divider back in the middle, dropping any earlier energy
        // position until the next setRedEnergy.
        dividerX = w / 2;
    }

    public void setRedEnergy(int redEnergy) {
        // The value is captured now and applied later on the UI thread; several quick calls apply
        // in order and the last one wins.
        post(() -> setDividerX(redEnergy));
    }
}
