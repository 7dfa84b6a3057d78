/*
 * A row of equal-width text tabs with a rounded block drawn behind the selected tab that slides
 * from tab to tab. setTabData copies the entries, and populateTabs inflates one tab per entry into
 * the inner LinearLayout, tagging each with its index. A click reads that tag, calls setCurrentTab
 * and notifies the listener. setCurrentTab recolors the titles and either starts pointAnimator
 * from the last tab's bounds to the current tab's, whose updates write indicatorRect through
 * onAnimationUpdate, or just redraws. onDraw sets indicatorRect from the current tab when needed
 * and then paints the block.
 */
package com.flyco.tablayout.demo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.R;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 文字的tab,block style
 *
 */
public class ShapeTextTabLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private Context context;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private LinearLayout tabsContainer;
    private int tabCount;
    /**
     * current tab position.
     */
    private int currentTab;
    /**
     * last tab position, the two value is to do animation
     */
    private int lastTab;

    /**
     * tab selected text color
     */
    private int textSelectedColor;
    /**
     * tab unselected text color
     */
    private int textUnselectedColor;

    /**
     * indicator color
     */
    private int indicatorColor;
    /**
     * left margin
     */
    private float indicatorLeftMargin;
    /**
     * top margin
     */
    private float indicatorTopMargin;
    /**
     * right margin
     */
    private float indicatorRightMargin;
    /**
     * drawIndicator overwrites this from the view height on every draw before using it, so the
     * constructor's value never reaches the canvas.
     */
    private float indicatorHeight;

    /**
     * Half the indicator height, which gives the block fully rounded ends.
     */
    private float cornerRadius;
    private OnTabSelectListener tabSelectListener;
    /**
     * Only left and right are used, in the container's coordinates; the vertical extent and the
     * padding offset are added in drawIndicator.
     */
    private Rect indicatorRect = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();

    private boolean animateEnabled;
    private boolean interpolatorEnabled;
    private OvershootInterpolator interpolator;
    /**
     * Reused as the animator's end and start values; animateIndicator overwrites them in place
     * before each run instead of creating new objects.
     */
    private TabBounds currentPoint;
    private TabBounds lastPoint;
    private ValueAnimator pointAnimator;
    /**
     * When true, the next onDraw takes indicatorRect from the current tab's position. The
     * constructor, onSizeChanged and populateTabs set it.
     */
    private boolean firstLayout;

    public ShapeTextTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorHeight = 5f;

        indicatorColor = Color.parseColor("#4B6A87");
        indicatorLeftMargin = 10f;
        indicatorTopMargin = 5f;
        indicatorRightMargin = 10f;
        firstLayout = true;
        animateEnabled = true;
        interpolatorEnabled = true;
        interpolator = new OvershootInterpolator(1.5f);

        textSelectedColor = Color.parseColor("#ffffff");
        textUnselectedColor = Color.parseColor("#AAffffff");
        currentPoint = new TabBounds();
        lastPoint = new TabBounds();

        // FrameLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);

        // Built once around the two shared TabBounds; each selection change only resets its values
        // and restarts it.
        pointAnimator = ValueAnimator.ofObject(new TabBoundsEvaluator(), lastPoint, currentPoint);
        pointAnimator.addUpdateListener(this);
    }

    /**
     * Expects every tab view to contain tv_tab_title, so it is only valid after populateTabs has
     * built tabCount children.
     */
    private void updateTextColors(int position) {
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            boolean selectState = i == position;
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setTextColor(selectState ? textSelectedColor : textUnselectedColor);
        }
    }

    private void updateIndicatorRect() {
        View tab = tabsContainer.getChildAt(currentTab);
        float leftPosition = tab.getLeft();
        float rightPosition = tab.getRight();
        indicatorRect.left = (int) leftPosition;
        indicatorRect.right = (int) rightPosition;
    }

    /**
     * When both tabs report the same bounds, for example before layout when every child's left and
     * right are still 0, it only redraws and does not animate.
     */
    private void animateIndicator() {
        View currentTabView = tabsContainer.getChildAt(currentTab);
        currentPoint.left = currentTabView.getLeft();
        currentPoint.right = currentTabView.getRight();

        View lastTabView = tabsContainer.getChildAt(lastTab);
        lastPoint.left = lastTabView.getLeft();
        lastPoint.right = lastTabView.getRight();
        Log.d("tabdemo", "mLastPoint left--->" + lastPoint.left + "& right:" + lastPoint.right);
        Log.d("tabdemo", "mCurrentPoint left--->" + currentPoint.left + "& right:" + currentPoint.right);
        if (lastPoint.left == currentPoint.left && lastPoint.right == currentPoint.right) {
            invalidate();
            return;
        } else {
            pointAnimator.setObjectValues(lastPoint, currentPoint);
            if (interpolatorEnabled) {
                pointAnimator.setInterpolator(interpolator);
            }
        }
        pointAnimator.setDuration(500);
        pointAnimator.start();
    }

    /**
     * Worked example: height 60 and top margin 5 give a block height of 60 - 5 - 5 = 50 and radius
     * 25; a tab spanning 0 to 200 with no padding gives bounds 10, 5, 190, 55. Views 10 pixels
     * high or less draw nothing.
     */
    private void drawIndicator(Canvas canvas, int height, int paddingLeft) {
        int top = (int) indicatorTopMargin;
        indicatorHeight = height - 5 - top;
        if (indicatorHeight > 0) {
            cornerRadius = indicatorHeight / 2;
            indicatorDrawable.setColor(indicatorColor);
            int indicatorLeft = (int) indicatorLeftMargin + paddingLeft + indicatorRect.left;
            int indicatorRight = (int) (indicatorRect.right - indicatorRightMargin + paddingLeft);
            int indicatorBottom = (int) (indicatorTopMargin + indicatorHeight);
            indicatorDrawable.setBounds(indicatorLeft, (int) indicatorTopMargin, indicatorRight, indicatorBottom);
            indicatorDrawable.setCornerRadius(cornerRadius);
            indicatorDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tabs move when the size changes, so the next draw must place the block again from
        // the current tab.
        firstLayout = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without tabs there is no child to measure, and getChildAt would return null.
        if (isInEditMode() || tabCount <= 0)
            return;
        int height = getHeight();
        int paddingLeft = getPaddingLeft();

        if (animateEnabled) {
            // with animation the rect is only computed after the tabs or size change, afterwards the animator moves it
            if (firstLayout) {
                firstLayout = false;
                updateIndicatorRect();
            }
        } else {
            updateIndicatorRect();
        }
        drawIndicator(canvas, height, paddingLeft);
    }

    private void addTab(final int position, View tabView) {
        final TextView textView = tabView.findViewById(R.id.tv_tab_title);
        textView.setText(tabEntities.get(position).getTabTitle());
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the tag set in populateTabs, which equals the tab's child
                // position.
                int position = (int) v.getTag();
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabSelect(position);
                    }
                } else {
                    if (tabSelectListener != null) {
                        tabSelectListener.onTabReselect(position);
                    }
                }
            }
        });

        // Zero width with weight 1 shares the container width equally among all tabs.
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        tabsContainer.addView(tabView, position, lp_tab);
    }

    public void populateTabs() {
        // Old tab views are removed first, so calling this again does not duplicate tabs.
        // currentTab keeps its value unless it is past the new tab count.
        tabsContainer.removeAllViews();
        this.tabCount = tabEntities.size();
        if (currentTab >= tabCount) {
            currentTab = 0;
        }
        // Makes the next draw place the block on the current tab of the new set.
        firstLayout = true;
        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.layout_text_tab, null);
            tabView.setTag(i);
            addTab(i, tabView);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Only the horizontal bounds follow the animation; the float values are cut to whole
        // pixels.
        TabBounds bound = (TabBounds) animation.getAnimatedValue();
        indicatorRect.left = (int) bound.left;
        indicatorRect.right = (int) bound.right;
        invalidate();
    }

    /**
     * lastTab must be stored before currentTab is replaced, because animateIndicator starts from
     * it. The argument must be a valid tab index, as child views are looked up by it.
     */
    public void setCurrentTab(int currentTab) {
        this.lastTab = this.currentTab;
        this.currentTab = currentTab;
        updateTextColors(currentTab);

        if (animateEnabled) {
            animateIndicator();
        } else {
            invalidate();
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    /**
     * Throws on null or empty input; otherwise the entries are copied so later changes to the
     * caller's list do not affect the tabs.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }

        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        populateTabs();
    }

}
