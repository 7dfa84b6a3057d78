/*
 * Draws the image as a circle: the drawable becomes a bitmap, a BitmapShader scales it like
 * center-crop, and it is painted as a filled circle over an optional background circle, with an
 * optional ring border on top. Changes to the image, padding, size, border width or overlay all go
 * through setupShader, which rebuilds the shader, both circles and the shader matrix; color-only
 * changes just update a paint and redraw. Requests made before setup runs are held by setupPending
 * and replayed then. While the circle is drawn, touches count only inside the border circle, and
 * from Lollipop on the outline provider supplies a matching round outline.
 */
package com.zenvenia.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import fendefen.student.app.mobile.R;

public class CircleImageView extends AppCompatImageView {
    /**
     * The only scale type: getScaleType always reports it and setScaleType throws for any other.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private final RectF drawableRect = new RectF();
    private final RectF borderRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint circleBackgroundPaint = new Paint();
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;//边框
    /**
     * 0 means no background circle is drawn.
     */
    private int circleBackgroundColor = 0;//背景色
    /**
     * When false, the image circle is inset so it sits inside the border ring.
     */
    private boolean borderOverlay;//是否绘制在图片之上
    private Bitmap image;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * Radius of the image circle; borderRadius is the radius of the ring's stroke centre line.
     */
    private float drawRadius;
    private float borderRadius;
    private ColorFilter colorFilter;
    private boolean disableCircularTransform;
    private boolean setupDone;//完成
    /**
     * Set when setupShader runs before setup; setup then replays the shader build once.
     */
    private boolean setupPending;//准备完成 待定的

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        circleBackgroundColor = a.getColor(R.styleable.CircleImageView_civ_circle_background_color, 0);

        a.recycle();

        // Runs after the attributes are read, so a deferred shader build uses the XML border and
        // background values.
        setup();
    }

    private void updateColorFilter() {
        this.imagePaint.setColorFilter(this.colorFilter);
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // Only the paint color changes, so a redraw is enough without rebuilding the geometry.
        this.borderPaint.setColor(this.borderColor);
        this.invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // The width changes both radii and the image inset, so the full shader setup runs again.
        setupShader();
    }

    public int getCircleBackgroundColor() {
        return circleBackgroundColor;
    }

    public void setCircleBackgroundColor(int color) {
        if (color == circleBackgroundColor) {
            return;
        }
        circleBackgroundColor = color;
        circleBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setCircleBackgroundColorResource(int resId) {
        setCircleBackgroundColor(getContext().getResources().getColor(resId));
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Compared by reference, so a distinct but equal filter is still applied.
        if (cf == this.colorFilter) {
            return;
        }
        this.colorFilter = cf;
        this.updateColorFilter();
        this.invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            // Any other scale type throws; setup uses the superclass setter directly to get past
            // this check.
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            // true throws; false is accepted but not passed to the superclass.
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the transform disabled the image is null and normal ImageView drawing is used.
        if (this.disableCircularTransform) {
            super.onDraw(canvas);
        } else {
            // Nothing is drawn until a bitmap has been obtained from the drawable.
            if (this.image == null) {
                return;
            }
            // Background first, then the image, then the border, so the ring lies on top.
            if (circleBackgroundColor != 0) {
                canvas.drawCircle(drawableRect.centerX(), drawableRect.centerY(), drawRadius, circleBackgroundPaint);
            }
            canvas.drawCircle(this.drawableRect.centerX(), this.drawableRect.centerY(), this.drawRadius, this.imagePaint);
            if (this.borderWidth > 0) {
                canvas.drawCircle(this.borderRect.centerX(), this.borderRect.centerY(), this.borderRadius, this.borderPaint);
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupShader();
    }

    private RectF calculateDrawBounds() {
        // Largest square centred in the padded area; e.g. 120x100 with padding 10 gives content
        // 100x80, side 80, and a square from (20,10) to (100,90).
        int contentWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int contentHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int sideLength = Math.min(contentWidth, contentHeight);
        float left = (float) this.getPaddingLeft() + (float) (contentWidth - sideLength) / 2.0F;
        float top = (float) this.getPaddingTop() + (float) (contentHeight - sideLength) / 2.0F;
        return new RectF(left, top, left + (float) sideLength, top + (float) sideLength);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each image setter reloads the bitmap after the superclass stores the new drawable, which
        // getDrawable then returns.
        this.reloadBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.reloadBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reloadBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        reloadBitmap();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding moves the drawing square, so the shader geometry is rebuilt.
        setupShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setupShader();
    }

    public void setDisableCircularTransformation(boolean disable) {
        if (this.disableCircularTransform == disable) {
            return;
        }
        this.disableCircularTransform = disable;
        reloadBitmap();
    }

    private void setup() {
        super.setScaleType(SCALE_TYPE);
        setupDone = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is round, so elevation shadows follow the circle.
            setOutlineProvider(new CircleOutlineProvider());
        }
        if (this.setupPending) {
            setupShader();
            setupPending = false;
        }
    }

    private void reloadBitmap() {
        if (disableCircularTransform) {
            // A null image makes onDraw and onTouchEvent fall back to plain ImageView behaviour.
            image = null;
        } else {
            image = getBitmapFromDrawable(getDrawable());
        }
        setupShader();
    }

    private Bitmap getBitmapFromDrawable(Drawable  drawable){

        if (null==drawable){
            return null;
        }
        // The drawable's own bitmap is used without drawing it again.
        if (drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
       try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable){
                // A ColorDrawable reports no intrinsic size, so a 2x2 bitmap filled with its color
                // is used and the shader stretches it.
                bitmap = Bitmap.createBitmap(2,2,BITMAP_CONFIG);
            }else {
                // Other drawables are drawn at their intrinsic size; a size of zero or less makes
                // createBitmap throw, and the catch returns null, so nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight(),BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }  catch (Exception e) {
            e.printStackTrace();
            return null;
        }


    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // While a circle is drawn, touches outside the border circle return false and are not
        // handled, so clicks register only inside the circle.
        if (this.disableCircularTransform || this.image == null) {
            return super.onTouchEvent(event);
        }
        return isInCircle(event.getX(), event.getY()) && super.onTouchEvent(event);
    }

    private boolean isInCircle(float x, float y) {
        // Compares squared distances, so no square root is needed; the radius is the ring's centre
        // line, e.g. 48 for a 100 px square with a 4 px border.
        return Math.pow(x - this.borderRect.centerX(), 2.0D) + Math.pow(y - this.borderRect.centerY(), 2.0D) <= Math.pow(this.borderRadius, 2.0D);
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }
        this.borderOverlay = borderOverlay;
        this.setupShader();
    }

    private void setupShader() {
        // Before setup has run, the build is only marked as pending.
        if (!setupDone) {
            setupPending = true;
            return;
        }
        // Skipped only when both sides are zero; onSizeChanged calls this again once the view is
        // laid out.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // With no bitmap there is nothing to shade; the redraw shows an empty view.
        if (image == null) {
            invalidate();
            return;
        }

        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        circleBackgroundPaint.setStyle(Paint.Style.FILL);
        circleBackgroundPaint.setAntiAlias(true);
        circleBackgroundPaint.setColor(circleBackgroundColor);
        bitmapHeight = image.getHeight();
        bitmapWidth = image.getWidth();
        this.borderRect.set(this.calculateDrawBounds());
        // e.g. a 100 px square with border 4 gives radius 48, so the 4 px stroke spans 46 to 50
        // and its outer edge touches the square.
        this.borderRadius = Math.min((this.borderRect.height() - (float) this.borderWidth) / 2.0F, (this.borderRect.width() - (float) this.borderWidth) / 2.0F);

        this.drawableRect.set(this.borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Inset by borderWidth - 1 per side, so with border 4 the image square is 94 and its
            // radius 47 runs 1 px under the ring, whose inner edge is at 46.
            drawableRect.inset((float) borderWidth - 1.0F, (float) borderWidth - 1.0F);
        }

        this.drawRadius = Math.min(this.drawableRect.height() / 2.0F, this.drawableRect.width() / 2.0F);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        // Resets to identity before building the new transform.
        this.shaderMatrix.set((Matrix) null);
        float scale;
        float dx = 0.0F;
        float dy = 0.0F;
        // Cross-multiplying compares aspect ratios; a wider bitmap is scaled to the height and
        // centred horizontally. e.g. 200x100 into 94x94: scale 0.94, scaled width 188, dx = (94 -
        // 188) / 2 = -47.
        if ((float) this.bitmapWidth * this.drawableRect.height() > this.drawableRect.width() * (float) this.bitmapHeight) {
            scale = this.drawableRect.height() / (float) this.bitmapHeight;
            dx = (this.drawableRect.width() - (float) this.bitmapWidth * scale) * 0.5F;
        } else {
            scale = this.drawableRect.width() / (float) this.bitmapWidth;
            dy = (this.drawableRect.height() - (float) this.bitmapHeight * scale) * 0.5F;
        }

        this.shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and casting, which truncates toward zero, so -47
        // becomes -46; then the square's origin is added.
        this.shaderMatrix.postTranslate((int) (dx + 0.5F) + this.drawableRect.left, (int) (dy + 0.5F) + this.drawableRect.top);
        this.shader.setLocalMatrix(this.shaderMatrix);
    }

    private class CircleOutlineProvider extends ViewOutlineProvider {
        private CircleOutlineProvider() {
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect bounds = new Rect();
            // Uses the border square rounded out to whole pixels, with a corner radius of half its
            // width, so the outline is a circle.
            borderRect.roundOut(bounds);
            outline.setRoundRect(bounds, bounds.width() / 2.0F);
        }
    }
}
