/*
 * A row of equal-width tabs that each show an icon and a title, with the icon and the text color
 * switched for the selected tab. setTabData copies the entries, and populateTabs inflates one tab
 * per entry, showing its title and unselected icon and tagging it with its index. The layout
 * itself is the click listener for every tab: onClick compares the tag with currentTab and either
 * selects the tab and fires onTabSelect, or fires onTabReselect. setCurrentTab restyles every tab.
 */
package com.flyco.tablayout.demo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.R;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 图标加文字
 */
public class SingleIconTextTabLayout extends FrameLayout implements View.OnClickListener {

    private Context context;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private LinearLayout tabsContainer;
    private int tabCount;
    /**
     * current tab position.
     */
    private int currentTab;
    /**
     * tab selected text color
     */
    private int selectedTextColor;
    /**
     * tab unselected text color
     */
    private int unselectedTextColor;
    private OnTabSelectListener tabSelectListener;

    public SingleIconTextTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleIconTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors applied by updateTabStyles; the unselected one is black at partial alpha.
        selectedTextColor = Color.parseColor("#2C97DE");
        unselectedTextColor = Color.parseColor("#66000000");
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);

        this.context = context;

        tabsContainer = new LinearLayout(context);
        addView(tabsContainer);
    }

    /**
     * Text color and icon both come from the entry at the same index, so it relies on tabEntities
     * and the container's children being in the same order, which populateTabs sets up.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabCount; i++) {
            View view = tabsContainer.getChildAt(i);
            boolean selectState = i == position;
            TextView textView = view.findViewById(R.id.tv_tab_title);
            textView.setTextColor(selectState ? selectedTextColor : unselectedTextColor);

            ImageView imageView = view.findViewById(R.id.iv_tab_icon);
            CustomTabEntity entity = tabEntities.get(i);
            imageView.setImageResource(selectState ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
        }
    }

    private void addTab(final int position, View tabView) {
        TextView textView = tabView.findViewById(R.id.tv_tab_title);
        textView.setText(tabEntities.get(position).getTabTitle());
        ImageView imageView = tabView.findViewById(R.id.iv_tab_icon);
        // Titles keep the text color from the tab layout until setCurrentTab applies the selected
        // and unselected colors.
        imageView.setImageResource(tabEntities.get(position).getTabUnselectedIcon());
        // One listener serves every tab; the view's tag tells onClick which tab was pressed.
        tabView.setOnClickListener(this);

        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        tabsContainer.addView(tabView, position, lp_tab);
    }

    public void populateTabs() {
        tabsContainer.removeAllViews();
        this.tabCount = tabEntities.size();
        View tabView;
        for (int i = 0; i < tabCount; i++) {
            tabView = View.inflate(context, R.layout.layout_text_icon_tab, null);
            tabView.setTag(i);
            addTab(i, tabView);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index set in populateTabs, unboxed here.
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

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles(currentTab);
        invalidate();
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
    }

}
