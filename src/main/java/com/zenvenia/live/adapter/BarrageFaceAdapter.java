/*
 * Shows the barrage emoji grid, building each image URL from a shared base URL plus the item's
 * relative path and showing an optional remaining-days label. A click hands the chosen item and
 * its full URL to the listener.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.resource.BarrageItem;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.utils.ImageLoader;
import com.ixnobex.baselibrary.utils.ColorUtils;

public class BarrageFaceAdapter	extends BaseRecyclerAdapter<BarrageItem>
{
	private final Context context;

	public BarrageFaceAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * 解析颜色，失败时返回默认色
	 */
	private int parseColorOrDefault(String color)
	{
		// "#99000000" is the fallback colour used when the string cannot be parsed.
		return ColorUtils.parseColor(color, "#99000000");
	}

	@Override
	public void bindItem(ItemViewHolder holder, int position)
	{
		ImageView chatFace = (ImageView)holder.getView(R.id.iv_chat_face);
		TextView tagTextView=(TextView)holder.getView(R.id.tv_face_tag);
		// The base URL is read from LessonResourceManager on every bind, so a base change shows up
		// on the next rebind.
		String imageUrl = LessonResourceManager.getInstance().getBarrageBaseUrl();
		// The item's update time is passed along with the URL.
		ImageLoader.loadWithTransform(context,imageUrl+items.get(position).getImgUrl(),items.get(position).getUpdateTime(),chatFace);
		// The click lambda captures this bind's position and base URL, and onFaceClick rebuilds
		// the same full URL from them.
		holder.itemView.setOnClickListener(v -> onFaceClick(position,imageUrl,v));
		tagTextView.setText(items.get(position).getTag());
		TextView remainingDays = (TextView)holder.getView(R.id.tv_remaining_days);
		//剩余天数信息，first是内容，second是字体颜色
		Pair<String,String> remainingDayInfo = items.get(position).getRemainingDayInfo();
		String text = remainingDayInfo.first;
		// An empty remaining-days text hides the label; otherwise the label is shown in the given
		// colour, or in "#99000000" when no colour is given.
		if(TextUtils.isEmpty(text)){
			remainingDays.setVisibility(View.GONE);
		}else {
			remainingDays.setText(text);
			remainingDays.setVisibility(View.VISIBLE);
			String textColor = remainingDayInfo.second;
			if(TextUtils.isEmpty(textColor)){
				textColor = "#99000000";
			}
			remainingDays.setTextColor(parseColorOrDefault(textColor));
		}
	}

	private void onFaceClick(int position,String imgBaseUrl,View v)
	{
		if(listener!=null){
			listener.onFaceSelected(items.get(position),imgBaseUrl+items.get(position).getImgUrl());
		}

	}
	/**
	 * 表情选择回调
	 */
	public interface OnFaceClickListener
	{
		void onFaceSelected(BarrageItem barrageItem,String imgUrl);
	}

	private OnFaceClickListener listener;

	public void setOnFaceClickListener(OnFaceClickListener l)
	{
		listener = l;
	}
	@Override
	public int getLayoutId(int position)
	{
		return R.layout.item_live_face;
	}
}
