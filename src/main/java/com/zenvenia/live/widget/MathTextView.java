/*
 * Draws one small math expression directly on the canvas: plain text, a fraction, a mixed number,
 * a base with a superscript exponent, or a radical with an optional root index. setFormula stores
 * the strings for the chosen LayoutType and invalidates. onDraw then routes through drawByType to
 * one draw method. That method paints with the three shared Paints and writes measuredWidth and
 * measuredHeight, then calls requestLayout. The following onMeasure reports those fields, so the
 * view's size always comes from the previous draw pass.
 */
package com.zenvenia.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

@SuppressLint("AppCompatCustomView")
public class MathTextView extends TextView {

    /**
     * textPaint draws the main text (plain text, fraction parts, whole part, base, radicand).
     * smallTextPaint draws the exponent and the root index. linePaint draws the fraction bar and
     * the radical sign. All three take textColor.
     */
    private Paint textPaint;
    private Paint smallTextPaint;
    private Paint linePaint;

    private int textColor = Color.parseColor("#ffffff");

    /**
     * Wider of the numerator and denominator widths, recomputed on each fraction draw and used to
     * center both parts and size the bar.
     */
    private int maxWidth;

    private String numeratorText = "";
    private String denominatorText = "";

    private String wholeText = "";

    private String baseText = "";
    private String exponentText = "";

    private String radicandText = "";
    private String rootIndexText = "";

    private String plainText = "";

    private String measureText = "ASD";
    /**
     * Size reported before any draw pass has run; each draw method overwrites these with the size
     * of what it painted.
     */
    private int measuredWidth = 48;
    private int measuredHeight = 22;

    public MathTextView(Context context) {
        super(context);
        // Needed so onDraw is called at all; the custom drawing happens only there.
        this.setWillNotDraw(false);
        initPaints();
    }

    public MathTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        this.setWillNotDraw(false);
    }

    public enum LayoutType {
        NORMAL, SCORE, MIXSCORE, SQUARE, SQRT
    }

    /**
     * With this default and empty strings, a bare radical sign is drawn (30 px wide, 43 px tall)
     * until setFormula is called.
     */
    LayoutType layoutType = LayoutType.SQRT;

    /**
     * 设置数学公式式，可以设置多种类型，传值的方式不同
     * @param layoutType 公式类型
     * @param formulaText 数学公式
     *
     */
    public void setFormula(LayoutType layoutType, String... formulaText) {
        // Each case reads formulaText differently. Fields of other layouts are left untouched, so
        // switching back to a layout without passing its strings again redraws its old values.
        switch (layoutType) {
            case NORMAL:
                this.layoutType = LayoutType.NORMAL;
                StringBuffer plainTextBuffer = new StringBuffer();
                for (String text : formulaText) {
                    plainTextBuffer.append(text);
                }
                this.plainText = plainTextBuffer.toString();
                break;
            // Needs at least two strings (three for MIXSCORE), otherwise indexing throws
            // ArrayIndexOutOfBoundsException; extra strings are ignored.
            case SCORE:
                this.layoutType = LayoutType.SCORE;
                this.numeratorText = formulaText[0];
                this.denominatorText = formulaText[1];
                break;
            case MIXSCORE:
                this.layoutType = LayoutType.MIXSCORE;
                this.wholeText = formulaText[0];
                this.numeratorText = formulaText[1];
                this.denominatorText = formulaText[2];
                break;
            case SQUARE:
                this.layoutType = LayoutType.SQUARE;
                this.baseText = "";
                this.exponentText = "";
                // Empty strings are skipped until the first non-empty one becomes the base; every
                // later string, empty or not, overwrites the exponent. For ("", "x", "2", "3") the
                // base is "x" and the exponent "3".
                for (String text : formulaText) {
                    if (TextUtils.isEmpty(this.baseText)) {
                        this.baseText = text;
                    } else {
                        this.exponentText = text;
                    }
                }
                break;
            case SQRT:
                this.layoutType = LayoutType.SQRT;
                this.radicandText = "";
                this.rootIndexText = "";
                // Same rule as SQUARE: the first non-empty string is the radicand and the last
                // later string is the root index.
                for (String text : formulaText) {
                    if (TextUtils.isEmpty(this.radicandText)) {
                        this.radicandText = text;
                    } else {
                        this.rootIndexText = text;
                    }
                }
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after TextView's own drawing, so the formula is painted over any text set through
        // setText.
        drawByType(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        resolveSize(widthSize, widthMeasureSpec);
        resolveSize(heightSize, heightMeasureSpec);

        Rect bounds = new Rect();
        if (!TextCheckUtils.isBlank(measureText)) {
            textPaint.getTextBounds(measureText, 0, measureText.length(), bounds);
        }

        // Uses the size written by the last draw method, not the measure specs, so the parent's
        // constraints do not limit this view.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Main text is twice the size of the small text used for exponents and root indexes.
        textPaint.setTextSize(ResourceUtils.getDimension(R.dimen.x60));
        textPaint.setColor(textColor);
        smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setTextSize(ResourceUtils.getDimension(R.dimen.x30));
        smallTextPaint.setColor(textColor);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(textColor);
        linePaint.setStrokeWidth(ResourceUtils.getDimension(R.dimen.x3));
        setGravity(Gravity.CENTER);
        invalidate();
    }

    public void setTextMsgColor(int color) {
        textColor = color;
        textPaint.setColor(textColor);
        smallTextPaint.setColor(textColor);
        linePaint.setColor(textColor);
        invalidate();
    }


    /**
     * A null typeface is ignored and keeps the current one; the same typeface goes to all three
     * paints.
     */
    public void setTextFace(Typeface typeface) {
        if (typeface != null) {
            textPaint.setTypeface(typeface);
            smallTextPaint.setTypeface(typeface);
            linePaint.setTypeface(typeface);
            invalidate();
        }
    }

    /**
     * Changes only the main text; exponent and root index keep their size.
     */
    public void setTextMsgSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextMinSize(float size) {
        smallTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * 画普通字体
     * @param canvas canvas
     */
    private void drawNormal(Canvas canvas) {
        if (!TextCheckUtils.isBlank(plainText)) {
            // The baseline sits at the text's bound height, which puts the top of most glyphs near
            // y = 0.
            measureText = plainText;
            Rect bounds = new Rect();
            textPaint.getTextBounds(plainText, 0, plainText.length(), bounds);
            canvas.drawText(plainText, 0, bounds.height(), textPaint);

            // Adds 3 px to the measured text bounds on each axis.
            measuredWidth = 3 + bounds.width();
            measuredHeight = 3 + bounds.height();
            // Only a non-blank plainText updates the size; blank text leaves the previous size in
            // place.
            requestLayout();
        }
    }

    /**
     * 画带分隔线的分数
     * @param canvas canvas
     */
    private void drawScore(Canvas canvas) {

        if (!TextCheckUtils.isBlank(numeratorText)) {
            measureText = numeratorText;
        } else if (!TextCheckUtils.isBlank(denominatorText)) {
            measureText = denominatorText;
        }

        Rect numeratorBounds = new Rect();
        if (!TextCheckUtils.isBlank(numeratorText)) {// 分子
            textPaint.getTextBounds(numeratorText, 0, numeratorText.length(), numeratorBounds);
        }

        Rect denominatorBounds = new Rect();
        if (!TextCheckUtils.isBlank(denominatorText)) {// 分母
            textPaint.getTextBounds(denominatorText, 0, denominatorText.length(), denominatorBounds);
        }

        // 分子分母中宽度最大的一个的宽度
        maxWidth = numeratorBounds.width() > denominatorBounds.width() ? numeratorBounds.width() : denominatorBounds.width();

        // A lone "=" or "-" has a short bound height, so its baseline moves down 9 px (3 + 6) to
        // sit nearer the bar.
        if (!TextCheckUtils.isBlank(numeratorText)) {// 分子
            if ("=".equals(numeratorText) || "-".equals(numeratorText)) {
                canvas.drawText(numeratorText, (maxWidth + 5) / 2 - numeratorBounds.width() / 2, numeratorBounds.height() + 3 + 6, textPaint);
            } else {
                canvas.drawText(numeratorText, (maxWidth + 5) / 2 - numeratorBounds.width() / 2, numeratorBounds.height(), textPaint);
            }
        }

        // The bar lies 13 px below the numerator's bound height and spans maxWidth + 10. With
        // numerator 40x30 and denominator 60x30, maxWidth is 60, the numerator starts at x = 65 /
        // 2 - 20 = 12, and the bar runs from (0, 43) to (70, 43).
        canvas.drawLine(0, numeratorBounds.height() + 10 + 3, maxWidth + 10, numeratorBounds.height() + 10 + 3, linePaint);

        // A lone "-" denominator is lowered 15 px more and "=" 6 px more than normal text, for the
        // same short-glyph reason as the numerator.
        if (!TextCheckUtils.isBlank(denominatorText)) {// 分母
            if ("=".equals(denominatorText) || "-".equals(denominatorText)) {
                if ("-".equals(denominatorText)) {
                    canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2, numeratorBounds.height() + denominatorBounds.height() + 18 + 3 + 3 + 9, textPaint);
                } else {
                    canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2, numeratorBounds.height() + denominatorBounds.height() + 18 + 3 + 3, textPaint);
                }
            } else {
                // Normal baseline is 18 px below both heights combined: 30 + 30 + 18 = 78 in the
                // example above, with x = 32 - 30 = 2.
                canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2, numeratorBounds.height() + denominatorBounds.height() + 18, textPaint);
            }
        }

        // Example above gives 5 + 3 + 60 = 68 wide.
        measuredWidth = 5 + 3 + maxWidth;

        // The height adds the same extra offsets as the denominator's baseline, so 3 + 30 + 30 +
        // 18 = 81 for normal text.
        if ("=".equals(denominatorText) || "-".equals(denominatorText)) {
            if ("-".equals(denominatorText)) {
                measuredHeight = 3 + 3 + 9 + numeratorBounds.height() + denominatorBounds.height() + 18;
            } else {
                measuredHeight = 3 + 3 + numeratorBounds.height() + denominatorBounds.height() + 18;
            }
        } else {
            measuredHeight = 3 + numeratorBounds.height() + denominatorBounds.height() + 18;
        }
        requestLayout();
    }

    /**
     * 画带分隔线和前缀整数的分数
     * @param canvas
     */
    private void drawMixScore(Canvas canvas) {

        // Draws the whole part at x = 0 and shifts the whole fraction right by the whole part's
        // width plus 15 px; the bar is placed 15 px below the numerator height.
        measureText = numeratorText;

        Rect wholeBounds = new Rect();
        if (!TextCheckUtils.isBlank(wholeText)) {// 整数
            textPaint.getTextBounds(wholeText, 0, wholeText.length(), wholeBounds);
        }

        Rect numeratorBounds = new Rect();
        if (!TextCheckUtils.isBlank(numeratorText)) {// 分子
            textPaint.getTextBounds(numeratorText, 0, numeratorText.length(), numeratorBounds);
        }

        Rect denominatorBounds = new Rect();
        if (!TextCheckUtils.isBlank(denominatorText)) {// 分母
            textPaint.getTextBounds(denominatorText, 0, denominatorText.length(), denominatorBounds);
        }

        // 分子分母中宽度最大的一个的宽度
        maxWidth = numeratorBounds.width() > denominatorBounds.width() ? numeratorBounds.width() : denominatorBounds.width();

        // Baseline is one third of the whole part's height below 10 px past the numerator height
        // (or its own height when there is no numerator), which centers it against the fraction.
        if (!TextCheckUtils.isBlank(wholeText)) {// 整数
            if (TextCheckUtils.isBlank(numeratorText)) {// 分子
                canvas.drawText(wholeText, 0, wholeBounds.height() + 10 + wholeBounds.height() / 3, textPaint);// +整数高度的1/3使整数位于分数中间
            } else {
                canvas.drawText(wholeText, 0, numeratorBounds.height() + 10 + wholeBounds.height() / 3 + 5, textPaint);// +整数高度的1/3使整数位于分数中间，+5再往下一点好看
            }
        }

        if (!TextCheckUtils.isBlank(numeratorText)) {// 分子
            if ("=".equals(numeratorText) || "-".equals(numeratorText)) {
                canvas.drawText(numeratorText, (maxWidth + 5) / 2 - numeratorBounds.width() / 2 + wholeBounds.width() + 15, numeratorBounds.height() + 3 + 6, textPaint);
            } else {
                canvas.drawText(numeratorText, (maxWidth + 5) / 2 - numeratorBounds.width() / 2 + wholeBounds.width() + 15, numeratorBounds.height(), textPaint);
            }
        }

        // The bar starts 15 px after the whole part and is maxWidth + 10 long.
        canvas.drawLine(wholeBounds.width() + 15, numeratorBounds.height() + 15, wholeBounds.width() + 15 + maxWidth + 10, numeratorBounds.height() + 15, linePaint);

        // A lone "=" or "-" denominator is lowered 12 px more, plus 6 px when there is no whole
        // part.
        if (!TextCheckUtils.isBlank(denominatorText)) {// 分母
            if ("=".equals(denominatorText) || "-".equals(denominatorText)) {
                if (TextCheckUtils.isBlank(wholeText)) {
                    canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2 + wholeBounds.width() + 15, numeratorBounds.height() + denominatorBounds.height() + 23 + 3 + 3 + 3 + 3 + 6, textPaint);
                } else {
                    canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2 + wholeBounds.width() + 15, numeratorBounds.height() + denominatorBounds.height() + 23 + 3 + 3 + 3 + 3, textPaint);
                }
            } else {
                canvas.drawText(denominatorText, (maxWidth + 5) / 2 - denominatorBounds.width() / 2 + wholeBounds.width() + 15, numeratorBounds.height() + denominatorBounds.height() + 23, textPaint);
            }
        }

        // Width covers the whole part, the 15 px gap and the fraction with 10 px spare.
        measuredWidth = 5 + 5 + maxWidth + wholeBounds.width() + 15;
        if ("=".equals(denominatorText) || "-".equals(denominatorText)) {
            if (TextCheckUtils.isBlank(wholeText)) {
                measuredHeight = 3 + 3 + 3 + 3 + 6 + numeratorBounds.height() + denominatorBounds.height() + 23;
            } else {
                measuredHeight = 3 + 3 + 3 + 3 + numeratorBounds.height() + denominatorBounds.height() + 23;
            }
        } else {
            measuredHeight = 3 + numeratorBounds.height() + denominatorBounds.height() + 23;
        }
        requestLayout();
    }

    private void drawSquare(Canvas canvas) {

        // Nothing is drawn or resized while the base is blank, even when an exponent is set.
        if (!TextCheckUtils.isBlank(baseText)) {
            measureText = baseText;

            Rect baseBounds = new Rect();
            textPaint.getTextBounds(baseText, 0, baseText.length(), baseBounds);

            Rect exponentBounds = new Rect();
            if (!TextCheckUtils.isBlank(exponentText)) {// 指数
                smallTextPaint.getTextBounds(exponentText, 0, exponentText.length(), exponentBounds);
            }

            if (TextCheckUtils.isBlank(baseText)) {// 底数
                if (!TextCheckUtils.isBlank(exponentText)) {
                    canvas.drawText(exponentText, 3, exponentBounds.height(), smallTextPaint);
                }

                measuredWidth = 3 + exponentBounds.width();
                measuredHeight = 10 + baseBounds.height() + exponentBounds.height() / 2;
            } else {
                if (!TextCheckUtils.isBlank(baseText)) {// 底数
                    // The base baseline is lowered by half the exponent height so the exponent
                    // sits above and to its right. With base 30x40 and exponent 15x20, the base
                    // baseline is 50, and the exponent is drawn at x = 35 with baseline 20.
                    canvas.drawText(baseText, 0, baseBounds.height() + exponentBounds.height() / 2, textPaint);
                }
                if (!TextCheckUtils.isBlank(exponentText)) {// 指数
                    canvas.drawText(exponentText, baseBounds.width() + 5, exponentBounds.height(), smallTextPaint);
                }

                // Example above: 3 + 30 + 5 + 15 = 53 wide and 10 + 40 + 10 = 60 tall.
                measuredWidth = 3 + baseBounds.width() + 5 + exponentBounds.width();
                measuredHeight = 10 + baseBounds.height() + exponentBounds.height() / 2;
            }
            requestLayout();
        }
    }

    private void drawSqrt(Canvas canvas) {
        // The root index, when set, is painted at the top-left corner with its baseline at its own
        // height.
        measureText = radicandText;
        Rect radicandBounds = new Rect();
        if (!TextCheckUtils.isBlank(radicandText)) {// 被开方数
            textPaint.getTextBounds(radicandText, 0, radicandText.length(), radicandBounds);
        }

        Rect rootInedxBounds = new Rect();
        if (!TextCheckUtils.isBlank(rootIndexText)) {// 根指数
            smallTextPaint.getTextBounds(rootIndexText, 0, rootIndexText.length(), rootInedxBounds);

            canvas.drawText(rootIndexText, 0, rootInedxBounds.height(), smallTextPaint);
        }

        // Four segments form the sign. With a radicand of 40x30 they join (0,60), (10,50), (20,60)
        // and (30,10), then run as the overbar to (90,10), so the bar is 1.5 times the radicand's
        // width.
        canvas.drawLines(new float[]{
                0, 30 + radicandBounds.height(),// 起点，终点
                0 + 10, 30 + radicandBounds.height() - 10,// 起点，终点
                0 + 10, 30 + radicandBounds.height() - 10,// 起点，终点
                0 + 10 * 2, 30 + radicandBounds.height(),// 起点，终点
                0 + 10 * 2, 30 + radicandBounds.height(),// 起点，终点
                0 + 10 * 3, 10,// 起点，终点
                0 + 10 * 3, 10,// 起点，终点
                radicandBounds.width() + radicandBounds.width() / 2 + 10 * 3, 10// 起点，终点
        }, linePaint);
        if (!TextCheckUtils.isBlank(radicandText)) {// 被开方数
            // Centers the radicand under the overbar: x = 60 / 2 + 30 - 20 = 40 for the example,
            // baseline 60.
            canvas.drawText(radicandText, (radicandBounds.width() + radicandBounds.width() / 2) / 2 + 10 * 3 - radicandBounds.width() / 2, 30 + radicandBounds.height(), textPaint);
        }

        // Example: 90 wide and 3 + 10 + 30 + 30 = 73 tall.
        measuredWidth = radicandBounds.width() + radicandBounds.width() / 2 + 10 * 3;
        measuredHeight = 3 + 10 + 30 + radicandBounds.height();
        requestLayout();
    }

    // 根据排版选择画图的方法
    private void drawByType(Canvas canvas) {
        // Only the current layoutType is drawn; the fields of the other layouts are kept but
        // ignored.
        switch (layoutType) {
            case NORMAL:
                drawNormal(canvas);
                break;
            case SCORE:
                drawScore(canvas);
                break;
            case MIXSCORE:
                drawMixScore(canvas);
                break;
            case SQUARE:
                drawSquare(canvas);
                break;
            case SQRT:
                drawSqrt(canvas);
                break;
        }
    }
}
