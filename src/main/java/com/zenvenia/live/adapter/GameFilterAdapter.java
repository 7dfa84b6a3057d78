/*
 * Grade filter strip. Each item is a grade code shown as the grade name followed by " +". Every
 * row but the last shows a divider after it. The row at selectedIndex gets the c_80ffffff text
 * color and the others get c_ffffff. Tapping a label reports the view, the code and the position
 * to the OnFilterClickListener.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

public class GameFilterAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Starts at 0, so the first row is drawn as selected until told otherwise.
     */
    private int selectedIndex = 0;

    private OnFilterClickListener listener;

    public GameFilterAdapter(Context context) {

    }

    @Override
    public void bindItem(ItemViewHolder holder, final int pos) {
        final String bean = items.get(pos);
        View view = holder.getView(R.id.view_line);
        TextView filterTv = holder.getView(R.id.item_game_filter_tv);
        filterTv.setText(getGradeName(bean) + " +");
        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnFilterClickListener has to
                // be called before any label can be tapped.
                listener.onFilterClicked(view, bean, pos);
            }
        });
        // The divider is made INVISIBLE rather than GONE on the last row, so that row keeps the
        // same width as the others.
        if(pos == items.size() - 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        if(selectedIndex == pos) {
            filterTv.setTextColor(ResourceUtils.getColor(R.color.c_80ffffff));
        } else {
            filterTv.setTextColor(ResourceUtils.getColor(R.color.c_ffffff));
        }
    }

    /**
     * Maps the codes "1" to "9" to the first through ninth grade names. Null or any other code
     * gives an empty string, so the label shows only " +".
     */
    public String getGradeName(String grade) {
        if (grade != null) {
            switch (grade) {
                case "1":
                    return "一年级";
                case "2":
                    return "二年级";
                case "3":
                    return "三年级";
                case "4":
                    return "四年级";
                case "5":
                    return "五年级";
                case "6":
                    return "六年级";
                case "7":
                    return "七年级";
                case "8":
                    return "八年级";
                case "9":
                    return "九年级";
                default:
                    return "";
            }
        }
        return "";
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the adapter, so the new highlight appears only after the rows are rebound.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public interface OnFilterClickListener {

        void onFilterClicked(View v, String bean, int pos);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_game_filter;
    }
}
