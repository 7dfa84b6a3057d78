/*
 * Binds class ranking rows. Ranks one to three show a medal drawable as the mark background with
 * no text. Any higher rank shows its number as text with the background cleared.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.ClassRanking;

public class ClassRankingAdapter extends BaseRecyclerAdapter<ClassRanking> {

    private static final int[] rankMarkResIds = new int[]{
            R.drawable.ic_ranking_mark_1, R.drawable.ic_ranking_mark_2, R.drawable.ic_ranking_mark_3
    };

    public ClassRankingAdapter(Context context) {
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        ClassRanking data = items.get(position);

        TextView tvMark = holder.getView(R.id.tv_item_ranking_class_mark);
        TextView tvName = holder.getView(R.id.tv_item_ranking_class_name);
        TextView tvCount = holder.getView(R.id.tv_item_ranking_class_count);

        // The table holds three medals, so rank 4 shows the text "4", while rank 2 uses medal
        // index 1. The background is cleared because a recycled row may still carry a medal from
        // an earlier bind.
        if (data.getRank() > rankMarkResIds.length) {
            tvMark.setBackground(null);
            tvMark.setText(String.valueOf(data.getRank()));
        } else {
            tvMark.setBackgroundResource(rankMarkResIds[data.getRank() - 1]);
            tvMark.setText("");
        }
        tvName.setText(data.getSmallName());
        tvCount.setText(String.valueOf(data.getAverageRight()));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_ranking_answer_class;
    }
}
