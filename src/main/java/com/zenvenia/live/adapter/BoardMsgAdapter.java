/*
 * Adapter showing board messages, one row each, with a timestamp and the message text in
 * item_board.
 */
package com.zenvenia.live.adapter;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BoardMsg;

import java.util.List;

public class BoardMsgAdapter extends BaseAdapter<BoardMsg> {


    public BoardMsgAdapter(List<BoardMsg> datas) {
        super(datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, BoardMsg item) {
        // The time is wrapped in brackets, so a currentTime of 10:05 shows as [10:05].
        holder.setText(R.id.tv_board_time,"[" + item.currentTime + "]");
        holder.setText(R.id.tv_board_msg,item.boardMsg);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_board;
    }
}
