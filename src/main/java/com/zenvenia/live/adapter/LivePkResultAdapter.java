/*
 * Shows PK results with avatar, a crown icon and a ranking label chosen from the item's rank, plus
 * the name.
 */
package com.zenvenia.live.adapter;

import android.widget.ImageView;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.pk.LivePkLeadingData;
import com.zenvenia.live.utils.ImageLoader;

import java.util.List;

public class LivePkResultAdapter	extends BaseAdapter<LivePkLeadingData>{

	public LivePkResultAdapter(List<LivePkLeadingData> items)
	{
		super(items);
	}

	@Override
	protected void convert(BaseViewHolder holder, int position, LivePkLeadingData data)
	{
		ImageView avatarImageView = holder.getView(R.id.iv_avatar);
		ImageLoader.loadWithPlaceholders(context,data.getAvatar(), R.drawable.ic_course_default_head,R.drawable.ic_course_default_head,avatarImageView);
		// Copper is the default, so every rank except 1 (gold) and 2 (silver) shows copper,
		// including 3 and anything above.
		int resId = R.drawable.icon_live_pk_crown_copper;
		int rankingTips = R.string.live_pk_result_copper;
		switch (data.getRank()) {
			case 1:
				resId = R.drawable.icon_live_pk_crown_gold;
				rankingTips = R.string.live_pk_result_gold;
				break;
			case 2:
				resId = R.drawable.icon_live_pk_crown_silver;
				rankingTips = R.string.live_pk_result_silver;
				break;
		}
		((ImageView)holder.getView(R.id.iv_crown)).setImageResource(resId);
		holder.setText(R.id.tv_ranking,context.getString(rankingTips));
		holder.setText(R.id.tv_name,data.getName());
	}

	@Override
	public int getLayoutId(int position)
	{
		return R.layout.item_live_pk_result;
	}
}
