/*
 * Builds a ranking overlay from a ViewStub and switches between a student view and a class view
 * that share one container. setData fills both views, makes the panel visible and selects the
 * student tab. The radio group then switches between the two views, and the close button hides the
 * whole panel.
 */
package com.zenvenia.live.ui.activity.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.RadioGroup;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.GetAnswerRankResp;
import com.zenvenia.live.binding.RankingAnswerBinding;
import com.zenvenia.live.ui.fragment.ClassRankingView;
import com.zenvenia.live.ui.fragment.StudentRankingView;

public class RankingPanel implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RankingAnswerBinding binding;
    private View rootView;
    private Context context;
    private StudentRankingView studentRankingView;
    private ClassRankingView classRankingView;

    /**
     * The stub is inflated right away, and a ViewStub can be inflated only once, so each stub gets
     * only one panel.
     */
    public RankingPanel(Context context, ViewStub viewStub) {
        this.context = context;
        rootView = viewStub.inflate();
        binding = RankingAnswerBinding.bind(rootView);
        initViews();
    }

    /**
     * Both ranking views are created lazily, but initViews creates both during construction.
     */
    private ClassRankingView getClassRankingView() {
        if (classRankingView == null) {
            classRankingView = new ClassRankingView(context);
        }
        return classRankingView;
    }

    private StudentRankingView getStudentRankingView() {
        if (studentRankingView == null) {
            studentRankingView = new StudentRankingView(context);
        }
        return studentRankingView;
    }

    private void hideRankings() {
        getStudentRankingView().setVisibility(View.INVISIBLE);
        getClassRankingView().setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        binding.rankingAnswerGroup.setOnCheckedChangeListener(this);
        binding.rankingAnswerClose.setOnClickListener(this);
        binding.rankingFragmentContainer.removeAllViews();
        // addView throws if a child already has a parent, so each view is detached first. On first
        // construction both views are new and have no parent.
        final ViewParent sParent = getStudentRankingView().getParent();
        if (sParent != null && sParent instanceof ViewGroup) {
            ((ViewGroup) sParent).removeView(getStudentRankingView());
        }
        final ViewParent cParent = getClassRankingView().getParent();
        if (cParent != null && cParent instanceof ViewGroup) {
            ((ViewGroup) cParent).removeView(getClassRankingView());
        }
        // Both views stay in the container, and visibility alone decides which one shows.
        // INVISIBLE keeps their layout space, unlike GONE.
        binding.rankingFragmentContainer.addView(getStudentRankingView());
        binding.rankingFragmentContainer.addView(getClassRankingView());
        hideRankings();
    }

    private void showRankings(GetAnswerRankResp data) {
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        // Both views get the data at once, so switching tabs later needs no reload.
        getStudentRankingView().setData(data);
        getClassRankingView().setData(data);
        showOnly(getStudentRankingView());
        // If the selection changes, the listener runs showOnly for the student view again. If it
        // is already checked, no callback fires, and the showOnly call above is what shows the
        // student view.
        binding.rankingAnswerGroup.check(R.id.radioButton_self);
    }

    private void showOnly(View target) {
        // Hiding both views first leaves exactly one visible after the target is shown.
        hideRankings();
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Uses GONE and keeps the data; the next setData shows the panel again.
     */
    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setData(GetAnswerRankResp data) {
        showRankings(data);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other id is ignored, and both views keep their current visibility.
        switch (checkedId) {
            case R.id.radioButton_class:
                showOnly(getClassRankingView());
                break;
            case R.id.radioButton_self:
                showOnly(getStudentRankingView());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this click listener.
        if (v.getId() == R.id.ranking_answer_close) {
            hide();
        }
    }
}
