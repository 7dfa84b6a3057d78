/*
 * Compound view that shows a vertical list of class rankings plus a row for the viewer's own
 * class. The constructor inflates the layout and hands classList to a ClassRankingAdapter. setData
 * refills that same list from a GetAnswerRankResp and stores the viewer's class. refreshViews then
 * notifies the adapter and switches between the own-class row and the empty text.
 */
package com.zenvenia.live.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenvenia.live.adapter.ClassRankingAdapter;
import com.zenvenia.live.bean.ClassRanking;
import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.bean.MyClassRanking;
import com.zenvenia.live.binding.RankingAnswerClassBinding;

import java.util.ArrayList;

/**
 * <p>Description: 班级排名</p>
 */
public class ClassRankingView extends LinearLayout {

    /**
     * The adapter receives this instance; setData clears and refills it in place rather than
     * replacing it.
     */
    private ArrayList<ClassRanking> classList;

    private RankingAnswerClassBinding binding;

    private ClassRankingAdapter adapter;

    private MyClassRanking myClass;

    public ClassRankingView(Context context) {
        this(context, null);
    }

    public ClassRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        classList = new ArrayList<>();
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated layout as a child of this LinearLayout.
        binding = RankingAnswerClassBinding.inflate(LayoutInflater.from(context), this, true);
        adapter = new ClassRankingAdapter(context);
        adapter.setItems(classList);
        LinearLayoutManager managerVertical = new LinearLayoutManager(context);
        managerVertical.setOrientation(LinearLayoutManager.VERTICAL);
        binding.classList.setLayoutManager(managerVertical);
        binding.classList.setAdapter(adapter);
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void updateMyClassView(boolean isHasClass) {
        if (isHasClass) {
            binding.selfLayout.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.GONE);
            // From refreshViews, isHasClass true already implies myClass is non-null, so name and
            // rank are always filled on that path.
            if (myClass != null) {
                binding.nameText.setText(myClass.getSmallName());
                binding.rankText.setText(String.valueOf(myClass.getRank()));
            }
        } else {
            binding.selfLayout.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void refreshViews() {
        // A class counts as present only if myClass exists and has a non-empty short name; a
        // myClass with an empty name shows the empty text instead.
        boolean isHasClass = myClass != null && !TextUtils.isEmpty(myClass.getSmallName());
        refreshList();
        updateMyClassView(isHasClass);
    }

    /**
     * 数据设置
     *
     * @param response 排行榜数据
     */
    public void setData(GetAnswerRankResp response) {
        // response is dereferenced without a check, so it must not be null.
        classList.clear();
        // A null smallClassList leaves the list empty rather than failing.
        if (response.smallClassList != null) {
            classList.addAll(response.smallClassList);
        }
        myClass = response.myClass;
        if (adapter != null) {
            adapter.setItems(classList);
            refreshViews();
        }
    }
}
