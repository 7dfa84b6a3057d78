/*
 * Shows one of two badge rankings from a single BadgeRank object: per-student names, or
 * small-class names with their badge counts. The student-mode flag is fixed in the constructor and
 * used by the layout choice, the binding and the item count, so all three always read the same
 * list. In student mode the current student's row is coloured differently from the others.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.BadgeRank;
import com.zenvenia.live.utils.ResourceUtils;

public class BadgeRankAdapter extends RecyclerView.Adapter<BadgeRankAdapter.BadgeRankViewHolder> {

    private BadgeRank badgeRank;
    private boolean isStudentMode;//是否是学生模式
    private String currentStudentId;
    private Context context;


    /**
     * badgeRank must be non-null and must hold the list that matches isStudentMode, because
     * getItemCount reads that list's size directly.
     */
    public BadgeRankAdapter(Context context, boolean isStudentMode, BadgeRank badgeRank, String currentStudentId) {
        this.badgeRank = badgeRank;
        this.isStudentMode = isStudentMode;
        this.currentStudentId = currentStudentId;
        this.context = context;

    }

    @NonNull
    @Override
    public BadgeRankViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored; the layout depends only on the mode flag.
        if (isStudentMode)
            return new BadgeRankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_badge_rank_student, viewGroup, false));
        else
            return new BadgeRankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_badge_small_class, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BadgeRankViewHolder badgeRankViewHolder, int i) {
        if (isStudentMode) {
            badgeRankViewHolder.studentNameView.setText(badgeRank.getStudentRank().get(i).getStudent_name());
            // The name colour is only set when a current student id is known; with an empty id the
            // view keeps whatever colour it already has.
            if (!TextUtils.isEmpty(currentStudentId)) {
                if (currentStudentId.equals(badgeRank.getStudentRank().get(i).getStudent_id())) {
                    badgeRankViewHolder.studentNameView.setTextColor(ContextCompat.getColor(context, R.color.badge_own));
                } else {
                    badgeRankViewHolder.studentNameView.setTextColor(ContextCompat.getColor(context, R.color.c_004466));
                }
            }
        } else {
            //小班名次
            String amount = String.valueOf(badgeRank.getSmallClassRank().get(i).getAmount());
            // The highlight span covers characters 0 to amount.length(), so it marks the count
            // only if the formatted string begins with the amount; for an amount of 12 the first
            // two characters are coloured.
            SpannableString verCodeInfo = new SpannableString(ResourceUtils.getResources().getString(R.string.badge_ranking_class_get_count, amount));
            verCodeInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.lesson_item_coin_bg)),
                    0,amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            badgeRankViewHolder.smallClassCountView.setText(verCodeInfo);

            badgeRankViewHolder.smallClassNameView.setText(badgeRank.getSmallClassRank().get(i).getSmall_class_name());
        }
    }

    @Override
    public int getItemCount() {
        // Both the item count and onBindViewHolder index the same mode's list, so positions always
        // stay in range for that list.
        return isStudentMode ? badgeRank.getStudentRank().size() : badgeRank.getSmallClassRank().size();
    }

    /**
     * Looks up all three views whatever the layout; a view that is not in the inflated layout
     * comes back null and is only touched in the other mode.
     */
    static class BadgeRankViewHolder extends RecyclerView.ViewHolder {
        TextView studentNameView;
        TextView smallClassNameView;//小班名称
        TextView smallClassCountView;//小班获得数量
        public BadgeRankViewHolder(@NonNull View itemView) {
            super(itemView);
            studentNameView = itemView.findViewById(R.id.adapter_badge_student_name);
            smallClassNameView = itemView.findViewById(R.id.adapter_badge_small_class_name_tv);
            smallClassCountView = itemView.findViewById(R.id.adapter_badge_small_class_count_tv);
        }
    }
}
