/*
 * RecyclerView subclass adding no behaviour, with only the two-argument constructor used by XML
 * inflation.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
