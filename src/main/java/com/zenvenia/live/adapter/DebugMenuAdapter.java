/*
 * Lists debug API entries by name, and tapping a name passes that entry to the listener if one is
 * set.
 */
package com.zenvenia.live.adapter;

import android.view.View;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.Api;

public class DebugMenuAdapter extends BaseRecyclerAdapter<Api> {

    private OnApiClickListener listener;

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Api api = items.get(position);
        TextView tvContent = holder.getView(R.id.item_debug_tv);
        tvContent.setText(api.name);
        // The click is set on the text view, not the whole row. With no listener set, taps do
        // nothing.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onApiClick(api);
                }
            }
        });
    }

    /**
     * May be set or replaced at any time; taps read the field when they happen.
     */
    public void setListener(OnApiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_debug_menu;
    }

    public interface OnApiClickListener {
        void onApiClick(Api item);
    }
}
