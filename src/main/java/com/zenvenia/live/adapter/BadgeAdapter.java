/*
 * Shows badges in a grid grouped under date headings, with title rows and badge cells mixed in one
 * item list. The item's group-title flag drives three things together: the view type, the layout
 * chosen for that type, and how many grid spans the row takes. A tap on a badge image passes that
 * badge's fields to the registered click listener.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BadgeEntity;
import com.zenvenia.live.utils.ImageLoader;

/**
 * desc: 勋章 适配器*/
public class BadgeAdapter extends BaseRecyclerAdapter<BadgeEntity.ListEntity.TypeListEntity> {
    private Context context;
    public BadgeAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        BadgeEntity.ListEntity.TypeListEntity entity = items.get(position);
        // View type 0 binds a heading with the date key, and type 1 binds a badge cell; these
        // match the values returned by getItemViewType.
        switch (holder.getItemViewType()) {
            case 0:
                ((TextView) holder.getView(R.id.item_badge_title_tv)).setText(entity.getDate_key());
                break;
            case 1:
                ((TextView) holder.getView(R.id.tv_name)).setText(entity.getName());
                // Stays -1 when the count string is missing or not a number, which hides the
                // count; for example "3" shows the badge, while "1" or "abc" leave it invisible.
                int count = -1;
                try {
                    count = Integer.parseInt(entity.getBadge_count());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextView tvCount=(TextView) holder.getView(R.id.tv_count);
                // INVISIBLE rather than GONE keeps the count's space in the cell, so cells line up
                // whether or not a count shows; the text is set either way.
                tvCount.setVisibility(count <= 1 ? View.INVISIBLE : View.VISIBLE);
                    tvCount.setText(entity.getBadge_count());

                ImageView ivpath = holder.getView(R.id.iv_path);
                // The lambda captures this position's entity, so a click reports the badge that
                // was bound here.
                ivpath.setOnClickListener((v) -> handleItemClick(entity, v));
                String url = entity.getPath();
                ImageLoader.loadUrl(context, url,ivpath);
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Reads the flag straight from the item list, so the list must already hold the item at
        // this position when RecyclerView asks.
        BadgeEntity.ListEntity.TypeListEntity entity = getItems().get(position);
        if (entity.isGroup_title()) {
            return 0;
        }
        return 1;
    }

    private void handleItemClick(BadgeEntity.ListEntity.TypeListEntity entity, View v) {
        if (listener != null) {
            listener.onBadgeClick(v, entity.getIs_illume(), entity.getBadge_id(), entity.getName(),entity.getPath(),entity.getBadge_msg());
        }
    }

    /**
     * 点击事件
     */
    public interface OnBadgeClickListener {
        void onBadgeClick(View v, String isIllume, String badgeId, String badgeName, String path,String msg);
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_badge_title;
            case 1:
                return R.layout.item_badge;
        }
        // Only reached for view types other than 0 and 1, which getItemViewType never returns.
        return 0;
    }

    private OnBadgeClickListener listener;

    public void setOnBadgeClickListener(OnBadgeClickListener l) {
        listener = l;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        // The cast requires a GridLayoutManager to be set before the adapter is attached; any
        // other manager type throws ClassCastException here, and a null manager skips the span
        // setup.
        GridLayoutManager manager = (GridLayoutManager)recyclerView.getLayoutManager();
        if(manager!=null){
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                @Override
                public int getSpanSize(int position)
                {
                    if(getItems().get(position).isGroup_title()){
                        // Heading rows take 4 spans and badge cells take 1, so on a 4-column grid
                        // each heading fills a full row.
                        return 4;
                    }
                    return 1;
                }
            });
        }
    }
}
