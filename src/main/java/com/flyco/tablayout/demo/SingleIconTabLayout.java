/*
 * A row of equal-width icon tabs that switches each tab's image between its selected and
 * unselected icon. setTabData copies the entries, and populateTabs inflates one icon tab per
 * entry, showing the unselected icon and tagging the tab with its index. A click compares that tag
 * with currentTab: another tab goes through setCurrentTab and then onTabSelect, while the same tab
 * only fires onTabReselect.
 */
package com.flyco.tablayout.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flyco.tablayout.R;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 图标
 */
public class SingleIconTabLayout extends FrameLayout {

    private Context context;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private LinearLayout tabsContainer;
    private int tabCount;
    /**
     * current tab position.
     */
    private int currentTab;
    private OnTabSelectListener tabSelectListener;

    public SingleIconTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleIconTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    /**
     * Sets the icon on every tab, not just the two that changed, so one call brings all tabs in
     * line with position; it needs the children built by populateTabs.
     */
    private void updateTabIcons(int position) {
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            boolean selectState = i == position;
            ImageView imageView = view.findViewById(R.id.iv_tab_icon);
            CustomTabEntity entity = tabEntities.get(i);
            imageView.setImageResource(selectState ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }

    private void addTab(final int position, View tabView) {
        final ImageView imageView = tabView.findViewById(R.id.iv_tab_icon);
        // Every tab, tab 0 included, starts with its unselected icon; none shows as selected until
        // setCurrentTab runs.
        imageView.setImageResource(tabEntities.get(position).getTabUnselectedIcon());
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
        // Old tab views are removed first, so repeated calls do not stack tabs; currentTab keeps
        // its value.
        tabsContainer.removeAllViews();
        this.tabCount = tabEntities.size();
        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.layout_icon_tab, null);
            tabView.setTag(i);
            addTab(i, tabView);
        }
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabIcons(currentTab);
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        // Throws on null or empty input; valid entries are copied into the layout's own list
        // before the tabs are rebuilt.
        if (tabEntities == null || tabEntities.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }

        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        populateTabs();
    }

}
