/*
 * Compound view that shows the individual ranking list, a title with the viewer's class name, and
 * a row with the viewer's own rank, two answer counts and avatar. setData stores the response and
 * its URL prefix, refills studentList, and passes it with the prefix to RankingAnswerAdapter.
 * refreshViews then updates the title, the list visibility and the own-rank row, in that order.
 * Every refresh step reads resp, so setData must run before any refresh.
 */
package com.zenvenia.live.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.RankingAnswerAdapter;
import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.bean.MyClassRanking;
import com.zenvenia.live.bean.StudentListRanking;
import com.zenvenia.live.bean.StudentRanking;
import com.zenvenia.live.binding.RankingAnswerSelfBinding;
import com.zenvenia.live.utils.ImageLoader;

import java.util.ArrayList;

/**
 * <p>Description: 个人排名</p>
 */
public class StudentRankingView extends LinearLayout {

    private ArrayList<StudentListRanking> studentList;

    private RankingAnswerSelfBinding binding;

    private RankingAnswerAdapter adapter;

    private StudentRanking myRank;

    /**
     * Latest response; updateTitle and updateMyRankView read its myClass.
     */
    private GetAnswerRankResp resp;

    private Context context;

    /**
     * Prefix joined to each avatar path; empty until setData supplies one.
     */
    private String baseUrl = "";

    public StudentRankingView(Context context) {
        this(context, null);
    }

    public StudentRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudentRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        studentList = new ArrayList<>();
        init(context);
    }

    /**
     * Unlike the class view, the adapter gets no list here; it first receives data through
     * setDataWithBaseUrl in setData.
     */
    private void init(Context context) {
        this.context = context;
        binding = RankingAnswerSelfBinding.inflate(LayoutInflater.from(context), this, true);
        adapter = new RankingAnswerAdapter(context);
        LinearLayoutManager managerVertical = new LinearLayoutManager(context);
        managerVertical.setOrientation(LinearLayoutManager.VERTICAL);
        binding.selfList.setLayoutManager(managerVertical);
        binding.selfList.setAdapter(adapter);
    }

    private void updateListVisibility(boolean isHasStudent) {
        if (isHasStudent) {
            binding.selfList.setVisibility(View.VISIBLE);
            binding.emptyStub.setVisibility(View.GONE);
            // Items are refreshed only while the list is shown; with no students the empty stub is
            // visible and the adapter is not notified.
            adapter.notifyDataSetChanged();
        } else {
            binding.selfList.setVisibility(View.GONE);
            binding.emptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void updateMyRankView() {
        try {
            // When myClass is null the row's visibility is left as it was; any error while reading
            // it hides the row.
            if (resp.myClass != null) {
                String smallName = resp.myClass.getSmallName();
                binding.rankLayout.setVisibility(TextUtils.isEmpty(smallName) ? View.GONE : View.VISIBLE);
            }
        } catch (Throwable e) {
            binding.rankLayout.setVisibility(View.GONE);
        }

        if (myRank != null) {
            binding.nameText.setText(myRank.getRealName());
            // A rank of zero or below is shown as "--" instead of a number.
            if (myRank.getRank() > 0) {
                binding.rankingText.setText(String.valueOf(myRank.getRank()));
            } else {
                binding.rankingText.setText("--");
            }
            binding.rightText.setText(String.valueOf(myRank.getAnswerRight()));
            binding.wrongText.setText(String.valueOf(myRank.getStudentAnswer()));
            // The avatar path is appended directly to baseUrl, with no separator added; the same
            // default head drawable is passed for both placeholder arguments.
            String avatarUrl = baseUrl + myRank.getAvatarUrl();
            ImageLoader.loadWithPlaceholders(context, avatarUrl, R.drawable.ic_course_default_head, R.drawable.ic_course_default_head, binding.avatarImage);
        }
    }

    private void updateTitle(boolean isHasStudent) {
        // The class name appears only when there are students and myClass exists; an empty list
        // gives the no-class title even if a class is set.
        if (isHasStudent && resp.myClass != null) {
            binding.titleText.setText(context.getString(R.string.title_ranking_answer_self, resp.myClass.getSmallName()));
        } else {
            binding.titleText.setText(context.getString(R.string.title_ranking_answer_self_no_class));
        }
    }

    private void refreshViews() {
        boolean isHasStudent = studentList != null && studentList.size() > 0;
        updateTitle(isHasStudent);
        updateListVisibility(isHasStudent);
        updateMyRankView();
    }

    /**
     * 数据设置
     *
     * @param response 排行榜数据
     */
    public void setData(GetAnswerRankResp response) {
        // response must not be null; it is read before any check.
        this.baseUrl = response.getUrl();
        this.resp = response;
        studentList.clear();
        if (resp.studentList != null) {
            studentList.addAll(response.studentList);
        }
        myRank = resp.my;
        if (adapter != null) {
            adapter.setDataWithBaseUrl(studentList, baseUrl);
            refreshViews();
        }
    }
}
