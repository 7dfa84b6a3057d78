/*
 * Binds the personal center option rows: each row shows a left and right text, shows or clears an
 * image on the right, and reports clicks to an optional listener as data then position.
 */
package com.zenvenia.live.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.common.app.callback.OnConfirmKeyClickListener;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.PersonalCenterOptionData;

public class PersonalCenterAdapter extends BaseRecyclerAdapter<PersonalCenterOptionData> {

    /**
     * The listener's type parameters are data then position, the reverse of NoviceTaskAdapter's
     * listener.
     */
    private OnConfirmKeyClickListener<PersonalCenterOptionData, Integer> itemClickListener;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_personal_center_option;
    }

    /**
     * The clicked view is not forwarded; with no listener set, a click does nothing.
     */
    private void onItemClick(PersonalCenterOptionData data, int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onConfirm(data, position);
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        PersonalCenterOptionData data = items.get(position);
        TextView tv_left = holder.getView(R.id.tv_left);
        TextView tv_right = holder.getView(R.id.tv_right);
        ImageView iv_right = holder.getView(R.id.iv_right);
        tv_left.setText(data.getLeftTxt());
        tv_right.setText(data.getRightTxt());
        // A null bitmap clears the right image view.
        Bitmap bitmap = data.getBitmap();
        if (bitmap != null) {
            iv_right.setImageBitmap(bitmap);
        } else {
            iv_right.setImageDrawable(null);
        }
        // Set again on each bind, so the lambda holds this row's data and position.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(data, position, view);
        });
    }

    public void setItemClickListener(OnConfirmKeyClickListener<PersonalCenterOptionData, Integer> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
