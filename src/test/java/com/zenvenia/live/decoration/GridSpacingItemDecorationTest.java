/*
 * Lays out a three-column grid of six 100-pixel squares inside a 1000-pixel RecyclerView decorated
 * by GridSpacingItemDecoration. It then checks the insets the decoration adds around the first
 * four items. The outer edge width and the horizontal spacing are shared so that every column gets
 * the same total of left plus right inset. Top and bottom insets depend on the row.
 */
package com.zenvenia.live.decoration;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void columnsShareEdgesAndGapsEqually() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        list.addItemDecoration(new GridSpacingItemDecoration.Builder(activity)
                .setEdgeWidth(30).setSpacing(15, 20).setTopSpacing(5).setBottomSpacing(7).build());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);

        // Each row of this table is the left, right, top and bottom inset. With edge 30 and
        // horizontal spacing 15, each column gets 30 in total: the first 30+0, the middle 15+15,
        // the last 0+30. The first row gets top 5. Item 3, in the second and last row, gets the
        // vertical spacing 20 as its top and 7 at the bottom.
        int[][] expected = {{30, 0, 5, 0}, {15, 15, 5, 0}, {0, 30, 5, 0}, {30, 0, 20, 7}};
        for (int i = 0; i < expected.length; i++) {
            Rect out = new Rect();
            // The items have no margins, so the decorated bounds minus the child's own bounds
            // gives exactly the insets the decoration added.
            list.getDecoratedBoundsWithMargins(list.getChildAt(i), out);
            View child = list.getChildAt(i);
            assertEquals(expected[i][0], child.getLeft() - out.left);
            assertEquals(expected[i][1], out.right - child.getRight());
            assertEquals(expected[i][2], child.getTop() - out.top);
            assertEquals(expected[i][3], out.bottom - child.getBottom());
        }
    }
}
