/*
 * Tag list with at most one selected tag, tracked by position. The selected row's text gets a
 * single color, and the other rows get a color set.
 */
package com.zenvenia.live.adapter;

import androidx.core.content.ContextCompat;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;
import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.VodTag;

import java.util.List;

public class VodTagAdapter extends BaseAdapter<VodTag> {

    /**
     * -1 means no tag is selected.
     */
    private int selectedTag = -1;

    public VodTagAdapter(List<VodTag> datas) {
        super(datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, VodTag vodTag) {
        holder.setText(R.id.tv_vod_tag, vodTag.tag);

        ShapeBuilder builder = ShapeBuilder.from(holder.getView(R.id.tv_vod_tag));
        // The selected row gets lesson_item_coin_bg as its only text color. Other rows pass
        // lesson_item_coin_bg, 0 and white to setTextColors.
        if (position == selectedTag) {
            builder.setTextColor(ContextCompat.getColor(context, R.color.lesson_item_coin_bg));
        } else {
            builder.setTextColors(ContextCompat.getColor(context, R.color.lesson_item_coin_bg), 0, ContextCompat.getColor(context, R.color.white));
        }
        builder.apply();
    }

    public int getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(int selectedTag) {
        // Rebinds only when the selection actually changes, so setting the same tag again causes
        // no refresh.
        if (this.selectedTag != selectedTag) {
            this.selectedTag = selectedTag;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vod_list;
    }
}
