/*
 * Shows the answer ranking: rank marks, avatars, names and correct-answer counts. Ranks 1 to 3 get
 * mark icons, and higher ranks show the number as text. Avatar URLs are built from a base set
 * together with the data through setDataWithBaseUrl.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.StudentListRanking;
import com.zenvenia.live.utils.ImageLoader;

import java.io.File;
import java.util.Collection;

public class RankingAnswerAdapter extends BaseRecyclerAdapter<StudentListRanking> {
    private Context context;
    /**
     * Icons for ranks 1 to 3, indexed by rank minus one.
     */
    private static final int[] rankMarkIcons={R.drawable.ic_ranking_mark_1,R.drawable.ic_ranking_mark_2,R.drawable.ic_ranking_mark_3};
    public RankingAnswerAdapter(Context context) {
        this.context = context;
    }
    /**
     * Empty until setDataWithBaseUrl sets it, so avatar URLs are used as given.
     */
    private String avatarBaseUrl="";
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        StudentListRanking entity = items.get(position);
        TextView tvMark=((TextView)holder.getView(R.id.tv_item_ranking_mark));
        ImageView ivHead=((ImageView)holder.getView(R.id.iv_item_ranking_head));
        TextView tvName=((TextView)holder.getView(R.id.tv_item_ranking_name));
        TextView tvCount=((TextView)holder.getView(R.id.tv_item_ranking_count));
        // Rank 2 uses index 1, the second icon; rank 4 clears the background and shows "4". Ranks
        // below 1 are not handled by the icon branch.
        if (entity.getRank() > rankMarkIcons.length) {
            tvMark.setBackground(null);
            tvMark.setText(String.valueOf(entity.getRank()));
        } else {
            tvMark.setBackgroundResource(rankMarkIcons[entity.getRank() - 1]);
            tvMark.setText("");
        }
        String url=avatarBaseUrl+entity.getAvatarUrl();
        ImageLoader.loadWithPlaceholders(context,url,R.drawable.ic_course_default_head,R.drawable.ic_course_default_head,ivHead);
        tvName.setText(entity.getRealName());
        tvCount.setText(String.valueOf(entity.getAnswerRight()));
    }
    /**
     * Sets the items, then normalises the base so it ends with a separator; for example
     * "cdn/avatars" becomes "cdn/avatars/", while an empty base stays empty.
     */
    public void setDataWithBaseUrl(Collection<StudentListRanking> rankings, String baseUrl) {
        super.setItems(rankings);
        if(TextUtils.isEmpty(baseUrl)){
            this.avatarBaseUrl="";
        }else {
            if(baseUrl.endsWith("/")||baseUrl.endsWith("\\")){
                this.avatarBaseUrl=baseUrl;
            }else {
                this.avatarBaseUrl=baseUrl+ File.separator;
            }
        }
    }
    @Override
    public int getLayoutId(int position)
    {
        return R.layout.item_ranking_answer_self;
    }

}
