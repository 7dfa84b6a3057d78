/*
 * Tracks the single open swipe menu in a list and closes it when a touch lands elsewhere.
 * handleTouch hit-tests the touch against the provider's children and closes the open
 * SwipeHorizontalMenuLayout if the touched position differs. It then records the touched cell's
 * layout as the new open one, unless the event is to be intercepted. The ChildProvider supplies
 * the children, their positions and the view searched for a layout.
 */
package com.zenvenia.live.widget.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来辅助完成侧滑菜单触摸分发的相关逻辑
 *
 */
public class SwipeTouchHelper {

    /**
     * 当前已经打开的菜单
     */
    protected SwipeHorizontalMenuLayout openMenu;

    /**
     * 被打开菜单的位置，-1 表示没有
     */
    protected int openPosition = -1;

    /**
     * 用来获取列表的 childView
     */
    protected ChildProvider childProvider;

    public SwipeTouchHelper(Context context, ChildProvider childProvider) {
        this.childProvider = childProvider;
        ViewConfiguration.get(context);
    }

    // **********************************************************************
    // child view 查找
    // **********************************************************************

    /**
     * 查找指定坐标下的 child view
     * @param x 点击的 x 坐标
     * @param y 点击的 y 坐标
     * @return 查找到的 view
     */
    public View findChildAt(float x, float y) {
        View view ;
        float tX;
        float tY;
        // Walks from the last child down so that, where children overlap, the one drawn on top
        // wins; translation is added so a moved cell is hit where it is drawn, and edges count as
        // inside.
        for (int i = childProvider.getRealChildCount() - 1; i >= 0; i--) {
            view = childProvider.getChild(i);
            tX = view.getTranslationX();
            tY = view.getTranslationY();

            if (x >= view.getLeft() + tX && x <= view.getRight() + tX
                    && y >= view.getTop() + tY && y <= view.getBottom() + tY) {
                return view;
            }
        }

        return null;
    }

    /**
     * 查找 cell 中包含的 SwipeHorizontalMenuLayout
     * @param view cell 的根控件
     * @return 找不到时返回传入的 view
     */
    public View findSwipeLayout(View view) {
        // Breadth-first search of the cell's subtree for the nearest SwipeHorizontalMenuLayout; it
        // returns the input view when there is none, so callers still check the type.
        if (view instanceof SwipeHorizontalMenuLayout) {
            return view;
        }

        View tmpView = view;
        List<View> next = new ArrayList<>();
        next.add(tmpView);

        while (!next.isEmpty()) {
            // Taking from the front makes the list a queue, so shallower layouts are found before
            // deeper ones.
            tmpView = next.remove(0);

            if (tmpView instanceof ViewGroup) {
                if (tmpView instanceof SwipeHorizontalMenuLayout) {
                    return tmpView;
                }

                ViewGroup vg = (ViewGroup) tmpView;
                for (int i = 0, size = vg.getChildCount(); i < size; i++) {
                    next.add(vg.getChildAt(i));
                }
            }
        }

        return view;
    }

    public boolean isPointerDown(MotionEvent e) {
        return e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN;
    }

    // ***********************************************************************
    // touch event
    // ***********************************************************************

    /**
     * 处理触摸事件，进行状态的切换和校正
     *
     * @param e touch event
     * @param shouldIntercept 判断是否需要拦截当前的事件序列
     * @return 如果在这个方法中，状态已经从打开切换为了关闭，真正的触发逻辑应该被拦截
     */
    public boolean handleTouch(MotionEvent e, boolean shouldIntercept) {
        // Stays -1 when the touch hits no child, which also differs from any real openPosition.
        int position = -1;
        View child = findChildAt((int) e.getX(), (int) e.getY()),
                swipeLayout;
        if (child != null) {
            position = childProvider.indexOfChild(child);
        }

        // 触摸到了其他位置
        if (position != openPosition) {
            // E.g. with a menu open at position 3, a touch at 5 or on empty space closes the menu
            // at 3 and marks the rest of this gesture for interception.
            if (openMenu != null
                    && openMenu.isMenuOpen()) {
                // 关闭之前打开的 item
                openMenu.smoothCloseMenu();

                // 当前 Action 恢复初始化状态
                shouldIntercept = true;
            }
        }

        // 取得用于查找菜单的子控件
        View pickedChild = childProvider.pickChild(position, child);

        // 找到子控件，尝试找到里面的 SwipeHorizontalMenuLayout 并设置为打开的 Layout
        if (pickedChild != null
                && (swipeLayout = findSwipeLayout(pickedChild)) != null
                && swipeLayout instanceof SwipeHorizontalMenuLayout) {
            // Recorded even before the menu opens, so a later touch on another position can close
            // it.
            openMenu = (SwipeHorizontalMenuLayout) swipeLayout;
            openPosition = position;
        }

        // 拦截状态
        if (shouldIntercept) {
            // Intercepting clears the record, so neither the closing menu nor the layout just
            // found stays tracked.
            openMenu = null;
            openPosition = -1;
        }

        return shouldIntercept;
    }

    /**
     * 关闭已经打开的 item
     */
    public void closeOpenMenu() {
        // Only the position is reset; openMenu keeps its reference, which handleTouch still checks
        // with isMenuOpen.
        openPosition = -1;
        if (openMenu != null) {
            openMenu.smoothCloseMenu();
        }
    }

    // **************************************************************************
    // interface
    // **************************************************************************

    public interface ChildProvider {

        /**
         * Maps the hit child to the position that handleTouch compares with openPosition.
         */
        int indexOfChild(View child);

        /**
         * Receives -1 and null when nothing was hit; it may return another view to search for the
         * menu layout, or null to skip the search.
         */
        View pickChild(int position, View child);

        View getChild(int index);

        /**
         * Bounds the indexes 0 to count - 1 that findChildAt passes to getChild.
         */
        int getRealChildCount();
    }
}
