/*
 * Headwear picker. Each row shows the item's image from a URL or a local drawable, a check mark
 * when the item is checked, and a remaining-days badge for items due to expire within 15 days. A
 * tap tells the listener, makes the tapped item the only checked one, and rebinds every row so the
 * check marks move.
 */
package com.zenvenia.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.HeadWearData;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class HeadWearAdapter extends BaseRecyclerAdapter<HeadWearData> {
    private final Context context;

    private OnHeadWearSelectListener listener;

    public HeadWearAdapter(Context context) {
        this.context = context;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindItem(ItemViewHolder holder, int pos) {
        final HeadWearData headWearData = items.get(pos);

        TextView tvTimeRemaining = holder.getView(R.id.tv_time_remaining);
        ImageView ivChecked = holder.getView(R.id.iv_checked);
        ivChecked.setVisibility(headWearData.isChecked()?View.VISIBLE:View.GONE);
        ImageView ivHeadWear = holder.getView(R.id.iv_head_wear);
        // A blank URL uses the item's drawable as the background and clears the image. A URL
        // clears the background and loads the image with icon_tire as both placeholder and
        // fallback. Each branch clears what the other sets, because holders are reused.
        if(TextCheckUtils.isBlank(headWearData.imageUrl)){
            ivHeadWear.setImageDrawable(null);
            ivHeadWear.setBackground(ResourceUtils.getDrawable(headWearData.image));
        } else {
            ivHeadWear.setBackground(null);
            ImageLoader.loadWithPlaceholderFallback(context, headWearData.imageUrl, R.drawable.icon_tire, R.drawable.icon_tire, ivHeadWear);
        }

        // The badge appears only for day values from 0 to 15. For example, -1 or 20 hides it.
        if (headWearData.day < 0 || headWearData.day > 15) {
            tvTimeRemaining.setVisibility(View.GONE);
        } else {
            tvTimeRemaining.setVisibility(View.VISIBLE);
            tvTimeRemaining.setBackground(ResourceUtils.getDrawable(R.drawable.item_head_wear_time));
            // Day 0 shows "expires today" in c_c81a1a. Days 1 to 3 show "N days left" in the same
            // color, for example "剩余3天". Days 4 to 15 show the same text in c_00466a.
            if(headWearData.day == 0) {
                tvTimeRemaining.setText("当日失效");
                tvTimeRemaining.setTextColor(ResourceUtils.getColor(R.color.c_c81a1a));
            } else if(headWearData.day  <= 3) {
                tvTimeRemaining.setText("剩余" + headWearData.day + "天");
                tvTimeRemaining.setTextColor(ResourceUtils.getColor(R.color.c_c81a1a));
            } else {
                tvTimeRemaining.setText("剩余" + headWearData.day + "天");
                tvTimeRemaining.setTextColor(ResourceUtils.getColor(R.color.c_00466a));
            }
        }

        ivHeadWear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before the check flags change, so it runs while the
                // previously checked item is still marked.
                if (listener != null) {
                    listener.onHeadWearSelected(headWearData);
                }
                // Every item reporting checked is unchecked first, so after the tap only the
                // tapped item has isCheck 1.
                for(HeadWearData data : items){
                    if(data.isChecked()){
                        data.isCheck = 0;
                    }
                }
                headWearData.isCheck = 1;
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(OnHeadWearSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_headwear;
    }

    public interface OnHeadWearSelectListener {

        void onHeadWearSelected(HeadWearData headWear);
    }
}
