/*
 * A panel showing a badge ranking with two tabs: one ranks students within the user's class in a
 * three-column grid, and the other ranks classes in a vertical list. setData stores the BadgeRank,
 * class name and user name, fills the shared header (badge title, badge image and coloured count
 * texts), and opens the student tab. The top and bottom tab images call showTab with true or
 * false, and the close button hides the panel. showTab rebuilds visibility from scratch and
 * creates a new BadgeRankAdapter each time, so every switch reads the data from the last setData.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.BadgeRankAdapter;
import com.zenvenia.live.bean.BadgeRank;
import com.zenvenia.live.binding.ViewBadgeRankingBinding;
import com.zenvenia.live.utils.ImageLoader;

public class BadgeRankingView extends FrameLayout implements View.OnClickListener {

    private ViewBadgeRankingBinding binding;
    private BadgeRankAdapter adapter;

    /**
     * Starts as an empty BadgeRank so that showTab and the first adapter have a non-null object
     * before setData is ever called.
     */
    private BadgeRank rank = new BadgeRank();
    private String className;
    private String userName = "";

    public BadgeRankingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * First restores the default layout, with the header badge visible and every tab-specific view
     * gone, so a switch never leaves the other tab's views showing.
     */
    private void showTab(boolean isStudent) {
        binding.badgeRankingIv.setVisibility(VISIBLE);
        binding.badgeRankingName.setVisibility(VISIBLE);
        binding.badgeRankingNameLeftIv.setVisibility(VISIBLE);
        binding.badgeRankingNameRightIv.setVisibility(VISIBLE);
        binding.badgeRankingGetInfoTv.setVisibility(GONE);
        binding.badgeRankingRv.setVisibility(GONE);
        binding.badgeRankingNoClassIv.setVisibility(GONE);
        binding.badgeRankingNoClassTv.setVisibility(GONE);
        binding.badgeRankingBottomLineIv.setVisibility(GONE);
        binding.badgeRankingBottomMyClassTv.setVisibility(GONE);
        binding.badgeRankingBottomClassCountTv.setVisibility(GONE);
        binding.badgeRankingBottomNoClassTv.setVisibility(GONE);

        if (isStudent) {
            binding.badgeRankingTopTv.setTextColor(ContextCompat.getColor(getContext(), R.color.lesson_item_coin_bg));
            binding.badgeRankingBottomTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_inactive_gray));

            // The student-tab title names the class when one is known and falls back to the
            // generic ranking title otherwise.
            if (!TextUtils.isEmpty(className)) {
                binding.badgeRankingTitle.setText(getResources()
                        .getString(R.string.badge_ranking_student_title, className));
            } else {
                binding.badgeRankingTitle.setText(getResources().getString(R.string.badge_ranking));
            }

            // A student without a class gets a no-class message in place of the badge header and
            // the list.
            if (className == null || TextUtils.isEmpty(className)) {
                binding.badgeRankingIv.setVisibility(GONE);
                binding.badgeRankingName.setVisibility(GONE);
                binding.badgeRankingNameLeftIv.setVisibility(GONE);
                binding.badgeRankingNameRightIv.setVisibility(GONE);
                binding.badgeRankingNoClassIv.setVisibility(VISIBLE);
                binding.badgeRankingNoClassTv.setVisibility(VISIBLE);
                binding.badgeRankingNoClassTv.setText(getResources().getString(R.string.badge_ranking_no_class));
            } else {
                binding.badgeRankingGetInfoTv.setVisibility(VISIBLE);

                //显示data
                if (rank.getStudentRank() != null && !rank.getStudentRank().isEmpty()) {
                    // The grid appears only when the student ranking has entries; otherwise the
                    // get-info text is the only thing shown under the header.
                    binding.badgeRankingRv.setVisibility(VISIBLE);
                    binding.badgeRankingRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    // A new adapter is made on every switch; true selects the student layout, and
                    // the whole rank and the user name are passed in.
                    adapter = new BadgeRankAdapter(getContext(), true, rank, userName);
                    binding.badgeRankingRv.setAdapter(adapter);
                }
            }
        } else {
            binding.badgeRankingTopTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_inactive_gray));
            binding.badgeRankingBottomTv.setTextColor(ContextCompat.getColor(getContext(), R.color.lesson_item_coin_bg));
            binding.badgeRankingTitle.setText(getResources().getString(R.string.badge_ranking_class));

            //显示data
            if (rank.getSmallClassRank() != null && !rank.getSmallClassRank().isEmpty()) {
                // The bottom strip appears only when class data exists, and it shows either the
                // user's own class with its count or, with no class, a no-class note.
                binding.badgeRankingBottomLineIv.setVisibility(VISIBLE);

                if (TextUtils.isEmpty(className)) {
                    binding.badgeRankingBottomNoClassTv.setVisibility(VISIBLE);
                } else {
                    binding.badgeRankingBottomMyClassTv.setVisibility(VISIBLE);
                    binding.badgeRankingBottomClassCountTv.setVisibility(VISIBLE);
                }

                binding.badgeRankingRv.setVisibility(VISIBLE);
                // The class ranking uses a one-column vertical list instead of the student grid.
                binding.badgeRankingRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                adapter = new BadgeRankAdapter(getContext(), false, rank, userName);
                binding.badgeRankingRv.setAdapter(adapter);
            } else {
                // With no class data, the badge header is swapped for the no-data message, reusing
                // the same views as the no-class case.
                binding.badgeRankingIv.setVisibility(GONE);
                binding.badgeRankingName.setVisibility(GONE);
                binding.badgeRankingNameLeftIv.setVisibility(GONE);
                binding.badgeRankingNameRightIv.setVisibility(GONE);
                binding.badgeRankingNoClassIv.setVisibility(VISIBLE);
                binding.badgeRankingNoClassTv.setVisibility(VISIBLE);
                binding.badgeRankingNoClassTv.setText(getResources().getString(R.string.badge_ranking_class_no_data));
            }
        }
    }

    private void init(Context context) {
        // Inflated and attached to this view, so the binding's root is a child of the panel.
        binding = ViewBadgeRankingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.badgeRankingTopIv.setOnClickListener(this);
        binding.badgeRankingBottomIv.setOnClickListener(this);
        binding.badgeRankingAnswerClose.setOnClickListener(this);

        // Stays hidden until setData receives a non-null rank.
        setVisibility(GONE);

        // A placeholder adapter over the empty rank and empty user name; showTab replaces it.
        adapter = new BadgeRankAdapter(getContext(), true, rank, userName);
        binding.badgeRankingRv.setAdapter(adapter);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setData(BadgeRank rank, String className, String userName) {
        // A null rank leaves everything unchanged, including visibility and the stored class and
        // user names.
        if (rank == null) {
            return;
        }

        this.rank = rank;
        this.className = className;
        this.userName = userName;

        setVisibility(VISIBLE);

        String myRank = String.valueOf(rank.getMy());

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.badge_ranking_get_count, myRank));

        ForegroundColorSpan myRankColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lesson_item_coin_bg));
        // The span starts at index 2, so the formatted string must place the number right after
        // two leading characters; for rank 15, characters 2 to 3 are coloured.
        spannableString.setSpan(myRankColorSpan, 2, 2 + myRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.badgeRankingGetInfoTv.setText(spannableString);

        // The class texts are filled only when a class name exists; in the class tab showTab keeps
        // them hidden otherwise, so stale text there is never shown.
        if (className != null && !TextUtils.isEmpty(className)) {
            SpannableString myBadgeCount = new SpannableString(getResources().getString(R.string.badge_ranking_class_get_count, myRank));

            ForegroundColorSpan myCountSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.lesson_item_coin_bg));
            // Here the number is expected at the very start of the string, so the span runs from 0
            // to its length.
            myBadgeCount.setSpan(myCountSpan, 0, myRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.badgeRankingBottomClassCountTv.setText(myBadgeCount);

            binding.badgeRankingBottomMyClassTv.setText(getResources().getString(R.string.badge_ranking_my_class, className));
        }

        //设置badge信息
        if (rank.getBadge() != null) {
            // Without a badge, the title and image keep whatever a previous setData put there.
            binding.badgeRankingName.setText(rank.getBadge().getTitle());

            ImageLoader.loadWithPlaceholders(getContext(), rank.getBadge().getImageUrl(),
                    R.drawable.ic_badge_loading, R.drawable.ic_badge_error, binding.badgeRankingIv);
        }

        // Every successful setData opens on the student tab.
        showTab(true);
    }

    @Override
    public void onClick(View v) {
        // Routes the two tab images and the close button by view id; any other view is ignored.
        switch (v.getId()) {
            case R.id.badge_ranking_top_iv:
                showTab(true);
                break;
            case R.id.badge_ranking_bottom_iv:
                showTab(false);
                break;
            case R.id.badge_ranking_answer_close:
                hide();
                break;
            default:
                break;
        }
    }

    public BadgeRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
