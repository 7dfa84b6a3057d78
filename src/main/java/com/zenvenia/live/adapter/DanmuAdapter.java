/*
 * Lists barrage (danmu) text choices, each with an optional image. A tap hands the chosen item to
 * the registered callback. Image paths are relative and are resolved against the base URL held by
 * LessonResourceManager when the row is bound.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.resource.TextList;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.utils.ImageLoader;

public class DanmuAdapter extends BaseRecyclerAdapter<TextList> {
    private final Context context;

    /**
     * Receives the tapped item. While it is null, taps are ignored.
     */
    private Callback<TextList> listener;

    public DanmuAdapter(Context context) {
        this.context = context;
    }

    //弹幕选择监听
    private void onItemClick(int pos,View v){
        if (listener != null) {
            listener.accept(items.get(pos));
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int pos) {
        TextList bean = items.get(pos);
        // A null entry leaves the recycled row's views exactly as they were last bound.
        if(bean != null){
            ImageView ivDanMu = holder.getView(R.id.iv_dan_mu);
            String mDanmuBaseUrl = LessonResourceManager.getInstance().getBarrageBaseUrl();
            // No image path hides the image view, so a recycled row does not keep showing a
            // previous image. Otherwise the full address is the base URL followed by the item's
            // path.
            if(TextUtils.isEmpty(bean.getImgUrl())){
                ivDanMu.setVisibility(View.GONE);
            }else{
                ivDanMu.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlSimple(context, mDanmuBaseUrl + bean.getImgUrl(), ivDanMu);
            }
            TextView tvDanMu = holder.getView(R.id.tv_dan_mu);
            tvDanMu.setText(bean.getText());
            holder.itemView.setOnClickListener(v -> onItemClick(pos, v));
            tvDanMu.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(Callback<TextList> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_dan_mu;
    }



}
