/*
 * Binds course filter chips. The chip whose key equals the selected key is drawn bold on a tinted
 * rounded background with common_color text; every other chip is drawn normal weight on a grey
 * background.
 */
package com.zenvenia.live.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;
import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.CourseFilterCondition;
import com.zenvenia.live.utils.ResourceUtils;

import java.util.List;

public class CourseFilterAdapter extends BaseAdapter<CourseFilterCondition> {

    /**
     * A null key matches no chip, so every chip draws unselected.
     */
    private String selectedKey;

    public CourseFilterAdapter(List<CourseFilterCondition> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, CourseFilterCondition item) {
        if (item != null) {
            holder.setText(R.id.item_course_filter_tv, item.getValue());

            TextView textView = holder.getView(R.id.item_course_filter_tv);
            // The item's key is compared, not its shown value. A chip is selected when its key
            // equals selectedKey exactly.
            if (item.getKey().equals(selectedKey)) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                ShapeBuilder builder = ShapeBuilder.from(textView);
                builder.setBackgroundColor(ContextCompat.getColor(context, R.color.c_3324abef));
                builder.setRadius(ResourceUtils.getDimension(R.dimen.x30));
                builder.setTextColor(ContextCompat.getColor(context, R.color.common_color));
                builder.apply();
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ShapeBuilder builder = ShapeBuilder.from(textView);
                builder.setBackgroundColor(ContextCompat.getColor(context, R.color.c_eaecec));
                builder.setRadius(ResourceUtils.getDimension(R.dimen.x30));
                builder.setTextColor(ContextCompat.getColor(context, R.color.c_00547e));
                builder.apply();
            }

        }
    }

    /**
     * Only stores the key. Chips change look only after they are rebound, for example after a
     * data-change notification.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_course_filter;
    }
}
