/*
 * Lays out and draws a vertical timeline beside a grid of badges. getItemOffsets gives view-type-1
 * items a left or right inset by column and gives every item the same bottom gap. onDraw paints
 * each attached child's part of the line on one shared x axis: a line segment for ordinary entries
 * and a dot for group titles. The items list must stay index-aligned with the adapter, because
 * onDraw looks entries up by adapter position.
 */
package com.zenvenia.live.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.utils.ResourceUtils;

import java.util.List;
import java.util.Objects;

public class BadgeItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Read by adapter position in onDraw, so it needs an entry for every adapter position that can
     * be on screen.
     */
    private final List<BadgeEntity.ListEntity.TypeListEntity> items;
    private Paint linePaint;
    private int bottomSpace;
    private int columnWidth;
    private int topOffset;
    private int radius = 12;

    public BadgeItemDecoration(int columnWidth, int topOffset, List<BadgeEntity.ListEntity.TypeListEntity> items) {
        this.items = items;
        this.columnWidth = columnWidth;
        this.topOffset = topOffset;

        linePaint = new Paint();
        // The 2-pixel stroke only shapes drawLine; with Paint's default FILL style, drawCircle
        // paints a solid dot.
        linePaint.setStrokeWidth(2);
        linePaint.setColor(ResourceUtils.getColor(R.color.badge_time_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取配置用于设置item间隔
        //加载器
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        //获取view 在adapter中位置
        int itemPosition = parent.getChildAdapterPosition(view);

        int viewType = Objects.requireNonNull(parent.getAdapter()).getItemViewType(itemPosition);

        // Column is computed against 4 spans regardless of the manager's span count; for
        // single-span items it runs 0 to 3.
        int columnNo = manager.getSpanSizeLookup().getSpanIndex(itemPosition, 4);
        if (manager.getOrientation() == GridLayoutManager.VERTICAL) {//控制竖向间隔，横向for循环递进。效果从左到右，由上到下

            // Only view type 1 gets side insets: columns 0 and 1 pad on the left and columns 2 and
            // 3 on the right, each with its own dimension; horizontal grids and other types keep
            // zero.
            if (viewType == 1 && columnNo==0) {//item横向分割线像素
                outRect.left = (int) ResourceUtils.getDimension(R.dimen.x74);
            }else if (viewType == 1 && columnNo==1){
                outRect.left = (int) ResourceUtils.getDimension(R.dimen.x34);
            } else if (viewType == 1 && columnNo==3) {
                outRect.right = (int) ResourceUtils.getDimension(R.dimen.x54);//item横向分割线像素
            } else if (viewType == 1 && columnNo==2){
                outRect.right = (int) ResourceUtils.getDimension(R.dimen.x20);
            }
        }

        // bottomSpace stays 0 until setBottomSpace is called.
        outRect.bottom = bottomSpace;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            int top = childAt.getTop();
            int bottom = childAt.getBottom();
            int position = parent.getChildAdapterPosition(childAt);
            // -1 (no adapter position) occurs, for example, while a child is being removed;
            // skipping it avoids items.get(-1).
            if (position == -1) {
                continue;
            }
            BadgeEntity.ListEntity.TypeListEntity typeListEntity = items.get(position);

            // Same x for every child, so the segments stack into one vertical line half a column
            // width plus a dimension right of the parent's left edge.
            int x = (int) (parent.getLeft() + columnWidth / 2 + ResourceUtils.getDimension(R.dimen.x36));
            int y = top + topOffset + radius;

            // Segments start radius/2 above the child's top and end topOffset below its bottom,
            // overlapping their neighbours; with radius 12 the start is 6 px above. A group title
            // instead gets a dot centred at top + topOffset + 12.
            if (!typeListEntity.isGroup_title()) {
                //绘制线条
                c.drawLine(x, top - radius / 2, x, bottom + topOffset, linePaint);
            } else {
                //绘制小圆点
                c.drawCircle(x, y, radius, linePaint);

            }
        }


    }

    public void setBottomSpace(int bottomSpacing) {
        this.bottomSpace = bottomSpacing;
    }

    public void setSpacing(int headWidth) {
    }
}
