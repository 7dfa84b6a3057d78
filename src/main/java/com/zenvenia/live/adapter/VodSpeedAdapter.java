/*
 * Playback speed picker. Each item's name is drawn orange (#F57F22) when its speed equals the
 * adapter's current speed, and white otherwise. A tap reports the item's speed, name and position
 * to the listener. The owner applies a choice by calling setSpeed, which rebinds every row so the
 * highlight moves.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.VodSpeedTag;

public class VodSpeedAdapter extends BaseRecyclerAdapter<VodSpeedTag> {

    private float speed;
    /**
     * Package-private and read at click time. While it is null, taps are ignored.
     */
    OnSpeedSelectListener listener;

    public VodSpeedAdapter(Context context, float speed) {
        this.speed = speed;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        final String name = items.get(position).speedName;
        final float itemSpeed = items.get(position).speed;
        RelativeLayout rlItemVodSpeed = holder.getView(R.id.rl_item_vod_speed);
        TextView tvVodSpeedTag = holder.getView(R.id.tv_vod_speed_tag);
        tvVodSpeedTag.setText(name);
        // The comparison is exact float equality, so an item matches only when its stored speed is
        // the same float, for example 1.5f and 1.5f.
        tvVodSpeedTag.setTextColor(Color.parseColor(speed == itemSpeed? "#F57F22" : "#ffffff"));
        rlItemVodSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSpeedSelected(itemSpeed,name,position);
                }
            }
        });
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        notifyDataSetChanged();
    }

    public void setListener(OnSpeedSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vod_speed_list;
    }

    public interface OnSpeedSelectListener {
        void onSpeedSelected(float speed,String speedName,int position);
    }
}
