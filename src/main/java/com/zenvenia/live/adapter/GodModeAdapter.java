/*
 * Rows of paired left and right text with an optional bitmap on the right. A tap passes the row's
 * item and position to an OnConfirmKeyClickListener.
 */
package com.zenvenia.live.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.app.callback.OnConfirmKeyClickListener;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.GodModeData;

public class GodModeAdapter extends BaseRecyclerAdapter<GodModeData> {


    private OnConfirmKeyClickListener<GodModeData, Integer> listener;

    /**
     * Ignored while no listener is set. The position passed is the one captured when the row was
     * bound.
     */
    private void onItemClick(GodModeData data, int pos, View v) {
        if (listener != null) {
            listener.onConfirm(data,pos);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder,  int pos) {
        final GodModeData data = items.get(pos);

        TextView tvLeft = holder.getView(R.id.tv_left);
        TextView tvRight = holder.getView(R.id.tv_right);
        ImageView ivRight = holder.getView(R.id.iv_right);


        tvLeft.setText(data.getLeftTxt());
        tvRight.setText(data.getRightTxt());
        Bitmap bitmap = data.getBitmap();
        // With no bitmap, the image view is hidden, so a recycled row does not keep showing the
        // previous row's bitmap.
        if(bitmap!=null){
            ivRight.setImageBitmap(bitmap);
            ivRight.setVisibility(android.view.View.VISIBLE);
        }else{
            ivRight.setVisibility(android.view.View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onItemClick(data, pos, v));
    }

    public void setListener(OnConfirmKeyClickListener<GodModeData, Integer> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_god_mode;
    }
}
