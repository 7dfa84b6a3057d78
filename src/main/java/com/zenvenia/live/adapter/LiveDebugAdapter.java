/*
 * Lists debug entries whose type string decides what the row shows: a raw state, an open or closed
 * toggle, or an input field. Each bind first resets the state text and the input to hidden, then
 * reveals what the type needs, and colours rows by alternating parity.
 */
package com.zenvenia.live.adapter;

import androidx.core.content.ContextCompat;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.LiveDebug;

import java.util.List;

public class LiveDebugAdapter	extends BaseAdapter<LiveDebug>
{
	
	public LiveDebugAdapter(List<LiveDebug> lessons)
	{
		super(lessons);
		
	}
	
	@Override
	protected void convert(BaseViewHolder holder, int position, LiveDebug item)
	{
		holder.setText(R.id.item_live_debug_content_tv, item.getContent());
		
		// The reset is needed because holders are recycled; without it a row would keep the state
		// or input from its previous item.
		holder.setVisible(R.id.item_live_debug_state_tv, false);
		holder.setTextColor(R.id.item_live_debug_state_tv, ContextCompat.getColor(context, R.color.school_title_color));
		holder.setVisible(R.id.item_live_debug_input_et, false);
		
		// "0" shows the raw state text, "1" maps state "0" to "已关闭" and any other state to "已开启"
		// in a different colour, and "3" shows only the input; any other type shows just the
		// content.
		switch (item.getType())
		{
			case "0":
				holder.setVisible(R.id.item_live_debug_state_tv, true);
				holder.setText(R.id.item_live_debug_state_tv, item.getState());
				break;
			case "1":
				holder.setVisible(R.id.item_live_debug_state_tv, true);
				int color = R.color.school_title_color;
				String state = "";
				// 0 关了
				// 1 开了
				if("0".equals(item.getState()))
				{
					color = R.color.school_title_color;
					state = "已关闭";
				}
				else
				{
					color = R.color.c_007595;
					state = "已开启";
				}
				holder.setTextColor(R.id.item_live_debug_state_tv, ContextCompat.getColor(context, color));
				holder.setText(R.id.item_live_debug_state_tv, state);
				
				break;
			case "3":
				holder.setVisible(R.id.item_live_debug_input_et, true);
				break;
		}
		// Odd layout positions get one background and even positions the other, giving striped
		// rows.
		if ((holder.getLayoutPosition() & 1) == 1)
		{
			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_d3e0ee));
		}
		else
		{
			holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.c_a7bcd8));
		}
	}
	
	@Override
	public int getLayoutId(int position)
	{
		return R.layout.item_live_debug;
	}
}
