/*
 * Holds a BannerViewPager with user scrolling turned off, so pages move only on the timer. Data is
 * a SparseArray of item lists, one entry per page, and the view factory builds and binds each
 * page's view. The pager reports no pages until a factory is set. start resets to page 0 and
 * schedules a runnable that advances one page and reschedules itself; stop removes that runnable.
 * The pager's private scroller is swapped by reflection for a ScrollDurationScroller, which
 * handles the animated page turns.
 */
package com.zenvenia.live.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvenia.live.bean.StudentList;
import com.zenvenia.live.widget.banner.factory.ItemViewFactory;
import com.zenvenia.live.widget.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Pages of items, one view per page made by the view factory, turning to the next page every few
 * seconds once started, and round to the first after the last.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds between automatic page turns, and also before the first one.
     */
    private static final int INTERVAL = 3000;

    private final BannerViewPager viewPager;
    private final PagesAdapter adapter = new PagesAdapter();
    private SparseArray<List<StudentList>> pages = new SparseArray<>();
    private ItemViewFactory<?> viewFactory;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            // With zero or one page the runnable stops rescheduling itself, so the cycle ends
            // until start is called again.
            if (count > 1) {
                // Wraps round modulo the page count: with 4 pages, the next page after index 3 is
                // (3+1)%4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        viewPager.setScrollable(false);
        try {
            // Replaces ViewPager's private scroller field; if the field can't be reached, the
            // stock scroller stays and the error is only printed.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new ScrollDurationScroller(context));
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewFactory(ItemViewFactory<?> viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setData(SparseArray<List<StudentList>> pages) {
        // Null is stored as an empty array, so getCount and instantiateItem never read a null
        // array.
        this.pages = pages != null ? pages : new SparseArray<>();
        adapter.notifyDataSetChanged();
    }

    public void start() {
        // Removing any pending turn first keeps repeated start calls from stacking up several
        // timers.
        stop();
        viewPager.setCurrentItem(0, false);
        postDelayed(turnPage, INTERVAL);
    }

    public void stop() {
        removeCallbacks(turnPage);
    }

    /**
     * A generic helper, so the view created by the wildcard factory and the one passed to bindData
     * share the same type T.
     */
    private <T extends View> View createPage(ItemViewFactory<T> factory, List<StudentList> items) {
        T view = factory.createView(getContext());
        factory.bindData(getContext(), items, view);
        return view;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reports no pages until a view factory is set, so instantiateItem never runs with a
            // null factory.
            return viewFactory == null ? 0 : pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so new data replaces all old page views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // valueAt takes pages in the array's index order, not by their SparseArray keys.
            View page = createPage(viewFactory, pages.valueAt(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
