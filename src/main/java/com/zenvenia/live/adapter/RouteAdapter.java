/*
 * Lists DefinitionModel entries as group-title rows and content rows, each with its own layout. A
 * content row is drawn orange when it matches the stored Definition's route type and white
 * otherwise, and its divider is hidden only when it is the very last entry.
 */
package com.zenvenia.live.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Definition;
import com.zenvenia.live.bean.DefinitionModel;

import java.util.List;

public class RouteAdapter extends BaseAdapter<DefinitionModel> {
    /**
     * Null means no row is highlighted; setDefinition only stores the value, so rows change when
     * they are next bound.
     */
    private Definition definition;

    public RouteAdapter(List<DefinitionModel> list) {
        super(list);
    }

    @Override
    public int getItemViewType(int position) {
        // Title entries map to type 0 and all others to type 1, which getLayoutId and convert
        // switch on.
        boolean groupTitle = getData().get(position).isGroupTitle();
        return groupTitle ? 0 : 1;
    }

    @Override
    public int getLayoutId(int i) {
        switch (i) {
            case 0:
                return R.layout.item_route_title;
            case 1:
                return R.layout.item_route_content;
        }
        // Reached only for types other than 0 and 1, which getItemViewType never returns.
        return 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, int position, DefinitionModel item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.item_route_title_tv, item.getContent());
                break;
            case 1:
                TextView content = helper.getView(R.id.item_route_content_tv);
                final View divider = helper.getView(R.id.item_route_divider);
                content.setText(item.getContent());
                // Highlighted only when a definition is set, the item's group type is 1 and the
                // route type equals the item's type; for example a route type "a" and an item type
                // "a" in group 1 give orange text.
                boolean isSelectItem = definition != null && item.getGroupType() ==1 && definition.getRouteType().equals(item.getType());
                if (isSelectItem) {
                    content.setTextColor(0xffff6600);
                } else {
                    content.setTextColor(Color.WHITE);
                }
                // Compares with the size of the whole list, so a content row followed by a title
                // still shows its divider.
                if (position == getData().size() - 1) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }
}
