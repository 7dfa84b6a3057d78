/*
 * ViewGroup that places children left to right and wraps them onto a new line when the next child,
 * margins included, would overflow the width inside the padding. onMeasure walks the children once
 * and sizes the view from the widest line and the sum of the line heights. onLayout repeats the
 * same wrapping into lines, lineHeights and lineWidths, then positions each line according to
 * gravity. Those three lists are rebuilt on every layout pass, so a subclass reading them sees the
 * latest pass. Gone children take no space, and children get MarginLayoutParams so the margin
 * casts hold.
 */
package com.zenvenia.live.widget.flowlayout;

import androidx.core.text.TextUtilsCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import fendefen.student.app.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends ViewGroup
{
    /**
     * Parallel lists with one entry per line from the last onLayout: the visible children in
     * placement order, the tallest child height including vertical margins, and the summed child
     * widths including horizontal margins.
     */
    protected List<List<View>> lines = new ArrayList<>();
    protected List<Integer> lineHeights = new ArrayList<>();
    protected List<Integer> lineWidths = new ArrayList<>();
    /**
     * Scratch list for the line being filled. It is added to lines by reference, so a fresh list
     * is created at each wrap.
     */
    private List<View> currentLine = new ArrayList<>();
    // -1 左对齐，0 居中，1 右对齐
    private int gravity;

    public FlowLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);

        // When the attribute is absent the value is -1, meaning left aligned.
        gravity = a.getInt(R.styleable.TagFlowLayout_tag_gravity, -1);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Under RTL, -1 and 1 swap. Any other value, including 0, is kept.
            gravity = gravity == -1 ? 1 : (gravity == 1 ? -1 : gravity);
        }
        a.recycle();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        // Example: an available width of 200 and three children 80 wide give lines of 160 and 80,
        // so the content width is 160 and the height is the sum of both line heights.
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            // 测量每一个child的宽和高
            if (child.getVisibility() == View.GONE)
            {
                // A gone last child must still close the open line, because continue skips the
                // normal closing step below.
                if (i == cCount - 1)
                {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // 如果已经需要换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight())
            {
                // 对比得到最大宽度
                width = Math.max(width, lineWidth);
                // The overflowing child starts the new line alone, and the finished line's height
                // is added to the total only at this point.
                lineWidth = childWidth;
                // 重新开启新行，开始记录
                height += lineHeight;
                lineHeight = childHeight;
            } else
            {
                // 叠加当前的宽度
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做一次比较
            if (i == cCount - 1)
            {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // EXACTLY keeps the given size. In any other mode the content size plus padding is
        // reported as is, even under AT_MOST.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : (width + getPaddingLeft() + getPaddingRight()), modeHeight == MeasureSpec.EXACTLY ? sizeHeight : (height + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Cleared first because onLayout can run many times. currentLine is emptied too, since
        // after a previous pass it still points at that pass's last line.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 如果已经需要换行
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Same wrap test as onMeasure: the child's width plus margins added to the running
                // width, compared with the width inside the padding. A first child wider than that
                // wraps at once and leaves an empty first line of height 0.
                if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight())
                {
                    lineHeights.add(lineHeight);
                    lines.add(currentLine);
                    lineWidths.add(lineWidth);

                    // 重置行的宽高
                    lineWidth = 0;
                    lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                    currentLine = new ArrayList<>();
                }
                lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
                currentLine.add(child);
            }
        }
        // The open line is closed after the loop, so lines always has at least one entry, and that
        // entry is empty when no child is visible.
        lineHeights.add(lineHeight);
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++)
        {
            currentLine = lines.get(i);
            lineHeight = lineHeights.get(i);
            lineWidth = lineWidths.get(i);
            switch (gravity)
            {
                case 1:
                    // Example: width 300, padding 10 each side and a 200 px line give left 90.
                    left = width - lineWidth - getPaddingRight();
                    // The reversal changes the list stored in lines, so after layout a
                    // right-aligned line holds its children in reverse order.
                    Collections.reverse(currentLine); // 反转，让最后一个显示在左边
                    break;
                case 0:
                    // Example: width 300, a 200 px line and padding 10 each side give left 50.
                    left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
                    break;
                case -1:
                    left = getPaddingLeft();
                    break;
                default:
                    break;
            }

            int cNum = currentLine.size();
            for (int j = 0; j < cNum; j++)
            {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE)
                {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // Each child starts at the running left plus its own left margin, and both of its
                // margins are added when left advances.
                int cl = left + lp.leftMargin;

                int ct = top + lp.topMargin;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();

                child.layout(cl, ct, cr, cb);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Lines are stacked by their recorded heights, which already include vertical margins;
            // no extra spacing is added between lines.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        // Children inflated from XML get margin params read from their attributes, which matches
        // the casts in onMeasure and onLayout.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p)
    {
        // Builds margin params from the width and height only, so every margin starts at zero.
        return new MarginLayoutParams(p);
    }

}
