/*
 * Shows playback options in a grid, as group titles and selectable option cells. Each option's
 * group type selects which field of the current Definition it is compared with: route (1),
 * sharpness (2) or URL (3). A match is drawn selected with an orange stroke. The "ai" sharpness
 * option, when selected, also shows the AI name.
 */
package com.zenvenia.live.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;
import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;
import com.zenvenia.live.utils.ResourceUtils;

import java.util.List;

public class DefinitionAdapter extends BaseAdapter<DefinitionModel> {

    /**
     * Must be set before option rows are bound, since convert reads it for every option cell.
     */
    private Definition definition;

    public DefinitionAdapter(List<DefinitionModel> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Group titles are type 0 and option cells are type 1; getLayoutId maps these to their
        // layouts.
        if (getData().get(position).isGroupTitle()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The cast assumes the list uses a GridLayoutManager. Titles take 2 spans and options 1,
        // so with two columns a title fills its row.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getData().get(position).isGroupTitle() ? 2 : 1;
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, DefinitionModel item) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.setText(R.id.item_definition_title_tv, item.getContent());
                break;

            case 1:
                holder.setText(R.id.item_definition_content_tv, item.getContent());
                // Hidden by default on each bind, because a recycled cell may still show the AI
                // name from before.
                holder.setVisible(R.id.item_definition_sharpness_tv, false);

                boolean isSelect = false;
                // A group type other than 1, 2 or 3 leaves the option unselected.
                switch (item.getGroupType()) {
                    case 1:
                        if (definition.getRouteType().equals(item.getType())) {
                            isSelect = true;
                        }
                        break;

                    case 2:
                        if (definition.getSharpnessType().equals(item.getType())) {
                            isSelect = true;
                            // Only the selected "ai" sharpness option shows the extra label,
                            // filled with the AI name.
                            if ("ai".equals(item.getType())) {
                                holder.setVisible(R.id.item_definition_sharpness_tv, true);
                                holder.setText(R.id.item_definition_sharpness_tv, definition.getAiName());
                            }
                        }
                        break;

                    case 3:
                        if (definition.getUrlType().equals(item.getType())) {
                            isSelect = true;
                        }
                        break;
                }

                styleButton((TextView) holder.getView(R.id.item_definition_content_tv), isSelect);
                break;
        }
    }

    private void styleButton(TextView tv, boolean isSelect) {
        ShapeBuilder builder = ShapeBuilder.from(tv);
        builder.setBackgroundColor(Color.WHITE);
        builder.setRadius(ResourceUtils.getDimension(R.dimen.x8));

        // A selected cell gets a fixed orange stroke and text. An unselected cell gets state-based
        // stroke and text colours, built from orange and grey.
        if (isSelect) {
            builder.setStroke((int) ResourceUtils.getDimension(R.dimen.x2), ContextCompat.getColor(context, R.color.bt_orange));
            builder.setTextColor(ContextCompat.getColor(context, R.color.bt_orange));
        } else {
            builder.setStrokeStates((int) ResourceUtils.getDimension(R.dimen.x2),
                    ContextCompat.getColor(context, R.color.bt_orange), ContextCompat.getColor(context, R.color.c_666666));
            builder.setTextColors(ContextCompat.getColor(context, R.color.bt_orange), Color.TRANSPARENT, ContextCompat.getColor(context, R.color.c_666666));
        }

        builder.apply();
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_definition_title;

            case 1:
                return R.layout.item_definition_content;

            default:
                // Any other view type gets layout id 0.
                return 0;
        }
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }
}
