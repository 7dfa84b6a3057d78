/*
 * A row of equal-width text tabs with a small round dot at the bottom edge, centered under the
 * selected tab and sliding from tab to tab. setTabData copies the entries, populateTabs inflates
 * tagged text tabs, and a click either selects a new tab through setCurrentTab and onTabSelect or
 * fires onTabReselect. setCurrentTab recolors the titles and, when animating, runs pointAnimator
 * from the last tab's bounds to the current tab's; each update recenters the dot in indicatorRect
 * and redraws. onDraw places the dot from the current tab itself on the first draw when animating,
 * and on every draw otherwise.
 */
package com.flyco.tablayout.demo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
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
 * 文字的tab,point style
 *
 */
public class SinglePointTabLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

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
     * indicator color
     */
    private int indicatorColor;

    /**
     * indicator height
     */
    private float indicatorHeight;
    /**
     * indicator width
     */
    private float indicatorWidth;

    /**
     * Title color of the selected tab; the unselected color is the same white at partial alpha.
     */
    private int textSelectedColor;
    /**
     * tab unselected text color
     */
    private int textUnselectedColor;

    private OnTabSelectListener tabSelectListener;
    /**
     * Holds only the dot's left and right, in container coordinates; padding is added in
     * drawIndicator.
     */
    private Rect indicatorRect = new Rect();
    private GradientDrawable indicatorDrawable = new GradientDrawable();
    private boolean animateEnabled;
    private boolean interpolatorEnabled;
    private OvershootInterpolator interpolator;
    /**
     * Point when the animation is set to stop
     */
    private TabBounds currentPoint;
    /**
     * Point when the animation is set to start
     */
    private TabBounds lastPoint;
    private ValueAnimator pointAnimator;
    /**
     * Only the constructor sets this to true, so with animation on the rect is taken from a tab
     * once and afterwards changes only through onAnimationUpdate.
     */
    private boolean firstLayout;

    public SinglePointTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinglePointTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorColor = Color.WHITE;
        // Equal width and height, with a corner radius of half the height, make the indicator a
        // circle.
        indicatorWidth = indicatorHeight = 10f;
        firstLayout = true;
        animateEnabled = true;
        interpolatorEnabled = true;
        interpolator = new OvershootInterpolator(1.5f);

        textSelectedColor = Color.parseColor("#ffffff");
        textUnselectedColor = Color.parseColor("#AAffffff");
        currentPoint = new TabBounds();
        lastPoint = new TabBounds();

        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);

        // Built once around the two shared TabBounds; animateIndicator rewrites them and restarts
        // it.
        pointAnimator = ValueAnimator.ofObject(new TabBoundsEvaluator(), lastPoint, currentPoint);
        pointAnimator.addUpdateListener(this);
    }

    private void updateTextColors(int position) {
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            boolean selectState = i == position;
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setTextColor(selectState ? textSelectedColor : textUnselectedColor);
        }
    }

    /**
     * Worked example: a tab at left 200 with width 200 and a dot width of 10 gives left 200 + 95 =
     * 295 and right 305.
     */
    private void updateIndicatorRect() {
        View tab = tabsContainer.getChildAt(currentTab);
        float leftPosition = tab.getLeft();
        float rightPosition = tab.getRight();
        float tabWidth = tab.getWidth();
        // center the point under the tab
        leftPosition += (tabWidth - indicatorWidth) / 2;
        indicatorRect.left = (int) leftPosition;
        indicatorRect.right = (int) (leftPosition + indicatorWidth);
    }

    /**
     * When both tabs report the same bounds, for example before layout when every child sits at 0,
     * it only redraws and does not animate.
     */
    private void animateIndicator() {
        View currentTabView = tabsContainer.getChildAt(currentTab);
        currentPoint.left = currentTabView.getLeft();
        currentPoint.right = currentTabView.getRight();

        View lastTabView = tabsContainer.getChildAt(lastTab);
        lastPoint.left = lastTabView.getLeft();
        lastPoint.right = lastTabView.getRight();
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
     * Worked example: height 60 with a 10-pixel dot gives top 50 and bottom 60 with corner radius
     * 5, a circle resting on the bottom edge.
     */
    private void drawIndicator(Canvas canvas, int height, int paddingLeft) {
        if (indicatorHeight > 0) {
            indicatorDrawable.setColor(indicatorColor);
            int indicatorLeft = indicatorRect.left + paddingLeft;
            int indicatorTop = height - (int) indicatorHeight;

            int indicatorRight = indicatorRect.right + paddingLeft;
            int indicatorBottom = height;

            indicatorDrawable.setBounds(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);
            indicatorDrawable.setCornerRadius(indicatorHeight / 2);
            indicatorDrawable.draw(canvas);
        }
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
            // with animation the rect is only computed once, afterwards the animator moves it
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
        TextView textView = tabView.findViewById(R.id.tv_tab_title);
        textView.setText(tabEntities.get(position).getTabTitle());
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Zero width with weight 1 shares the width equally among the tabs.
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        tabsContainer.addView(tabView, position, lp_tab);
    }

    public void populateTabs() {
        tabsContainer.removeAllViews();
        this.tabCount = tabEntities.size();
        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.layout_text_tab, null);
            tabView.setTag(i);
            addTab(i, tabView);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Centers the dot using the current tab's width; as all tabs share the width equally, this
        // matches every tab along the path. Example: an animated left of 100 and width 200 give
        // left 195.
        View currentTabView = tabsContainer.getChildAt(currentTab);

        TabBounds bound = (TabBounds) animation.getAnimatedValue();
        float leftPosition = bound.left;
        float tabWidth = currentTabView.getWidth();
        leftPosition += (tabWidth - indicatorWidth) / 2;
        indicatorRect.left = (int) leftPosition;
        // Right is derived from the already truncated left, so the dot stays exactly
        // indicatorWidth pixels wide.
        indicatorRect.right = (int) (indicatorRect.left + indicatorWidth);
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        // lastTab must be stored before currentTab is replaced, because animateIndicator starts
        // from it.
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

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // Throws on null or empty input; valid entries are copied before the tabs are rebuilt.
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }

        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        populateTabs();
        // Runs after populateTabs has updated tabCount, so a selection past the new end moves to
        // the last tab, for example 4 becomes 2 with three entries.
        if (currentTab >= tabCount) {
            currentTab = tabCount - 1;
        }
    }

}
