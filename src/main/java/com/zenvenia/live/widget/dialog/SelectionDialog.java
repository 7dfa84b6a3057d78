/*
 * A small list of strings shown at the top right without dimming what is behind it. The
 * GameFilterAdapter is built in the constructor, so setItems and setSelectedIndex work before the
 * first show. onCreate later inflates the layout and attaches that same adapter. Tapping a row
 * first reports its string to OnItemChosenListener and then moves the highlight to that row. An
 * outside touch dismisses the list.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.GameFilterAdapter;
import com.zenvenia.live.binding.GameFilterLayoutBinding;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

import java.util.List;

/**
 * 过滤条件弹框
 */
public class SelectionDialog extends Dialog {

    private GameFilterAdapter adapter;
    private GameFilterLayoutBinding binding;
    private OnItemChosenListener listener;

    public SelectionDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
        adapter = new GameFilterAdapter(getContext());
        adapter.setOnFilterClickListener((view, str, pos) -> onItemClicked(view, str, pos));
    }

    /**
     * The listener is called without a null check, so setListener must run before any row can be
     * tapped. The dialog stays open after a choice.
     */
    private void onItemClicked(View view, String str, int pos) {
        listener.onChosen(str);
        adapter.setSelectedIndex(pos);
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnItemChosenListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        adapter.setItems(items);
    }

    /**
     * Changes only the highlight, then redraws every row. The index refers to the list given to
     * setItems.
     */
    public void setSelectedIndex(int index) {
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initWindow(this.getWindow());
        binding = GameFilterLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = this.getWindow();
        if (window != null) {
            // With TOP gravity, lp.y is an offset from the top, so the list sits x106 down. It has
            // an x20 gap on the right and is x224 wide.
            window.setGravity(Gravity.TOP | Gravity.RIGHT);

            window.getDecorView().setPadding(0, 0,
                    (int) ResourceUtils.getResources().getDimension(R.dimen.x20), 0);

            // A dim amount of 0 leaves the content behind fully visible.
            window.setDimAmount(0f);

            WindowManager.LayoutParams lp = window.getAttributes();

            lp.y = (int) ResourceUtils.getResources().getDimension(R.dimen.x106);
            lp.width = (int) ResourceUtils.getResources().getDimension(R.dimen.x224);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
        }

        setCanceledOnTouchOutside(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rvGrade.setLayoutManager(layoutManager);
        binding.rvGrade.setAdapter(adapter);
    }

    @Override
    public void show() {
        NavBarUtils.setNotFocusable(getWindow());

        super.show();

        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

    public interface OnItemChosenListener {

        void onChosen(String str);

    }
}
