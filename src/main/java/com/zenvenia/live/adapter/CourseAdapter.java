/*
 * Binds course cards. Each card gets a rounded background in the course's own colour, a font
 * loaded once from assets, grade or star visuals, an inner detail layout and a background image
 * loaded from a URL. The view type is the class status parsed as a number. The same number decides
 * whether the live tag wobbles (status 2) and whether the ended badge shows (status 3). Running
 * live-tag animators are kept per view holder, so rebinding a holder to a non-live row cancels its
 * animation. The animators repeat without end, so release() must be called to stop any still
 * running when the list goes away. Clicks go to the listener passed to the constructor.
 */
package com.zenvenia.live.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.SpacingTextView;

import java.util.HashMap;
import java.util.Map;

public class CourseAdapter extends BaseRecyclerAdapter<CourseInfo> {

    private final LayoutInflater inflater;
    private final Context context;
    private final int paddingStart;
    private final int paddingTop;
    /**
     * Holds at most one animator per view holder. The map lets a rebind or cancelAnimators stop an
     * animator that would otherwise repeat forever.
     */
    private final HashMap<RecyclerView.ViewHolder, Animator> animators = new HashMap<>();
    private final OnCourseClickListener listener;
    private final int cardWidth;
    private final int cardHeight;
    private final int subjectSpacing;
    /**
     * Stays null if the font asset cannot be loaded, and is then passed as null to every
     * setTypeface call.
     */
    private Typeface typeface;
    

    public CourseAdapter(Context context, OnCourseClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.inflater = ResourceUtils.getLayoutInflater();
        paddingStart = ResourceUtils.getDimensionPixelSize(R.dimen.x10);
        paddingTop = ResourceUtils.getDimensionPixelSize(R.dimen.x10);
        cardWidth = ResourceUtils.getDimensionPixelSize(R.dimen.x229);
        cardHeight = ResourceUtils.getDimensionPixelSize(R.dimen.x229);
        subjectSpacing = ResourceUtils.getDimensionPixelSize(R.dimen.x3);
        // Stable ids are just positions; see getItemId.
        setHasStableIds(true);

        // The exception is caught so that a missing or unreadable font does not stop the adapter
        // from being built.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/course.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // Guards against a bind request for a position beyond the current list.
        if (position >= items.size()) {
            return;
        }
        CourseInfo item = items.get(position);

        View cardView = holder.getView(R.id.view_course_Info);
        int bgColor = item.getBgColor();
        int textColor = item.getTextColor();

        ShapeBuilder shapeBuilder = ShapeBuilder.from(cardView);
        shapeBuilder.setCornerRadii(paddingStart, paddingTop, cardWidth, cardHeight);
        shapeBuilder.setBackgroundColor(bgColor);
        shapeBuilder.apply();

        SpacingTextView tvSubInfo = holder.getView(R.id.tv_subject_name);
        tvSubInfo.setSpacing(subjectSpacing);
        tvSubInfo.setText(item.getSubject_name());
        tvSubInfo.setTextColor(textColor);
        tvSubInfo.setTypeface(typeface);

        TextView tvView = holder.getView(R.id.tv_grade);
        tvView.setText(item.getGradeText());
        tvView.setTypeface(typeface);

        TextView tv_grade_info = holder.getView(R.id.tv_grade_info);
        tv_grade_info.setTypeface(typeface);
        tv_grade_info.setText(item.getGradeInfoText());
        // An experience class uses the course's own text colour. Subjects "5", "1" and "6" use
        // c_ffffff, and every other subject uses white.
        if (item.isExperienceClass()){
            tvView.setTextColor(textColor);
            tv_grade_info.setTextColor(textColor);
        }else if("5".equals(item.getSubject())){
            tvView.setTextColor(context.getResources().getColor(R.color.c_ffffff));
            tv_grade_info.setTextColor(context.getResources().getColor(R.color.c_ffffff));
        }else if("1".equals(item.getSubject())||"6".equals(item.getSubject())){
            tvView.setTextColor(context.getResources().getColor(R.color.c_ffffff));
            tv_grade_info.setTextColor(context.getResources().getColor(R.color.c_ffffff));
        }else{
            tvView.setTextColor(context.getResources().getColor(R.color.white));
            tv_grade_info.setTextColor(context.getResources().getColor(R.color.white));
        }
        ImageView grade_bg = holder.getView(R.id.item_course_star);
        // The star image replaces both grade texts for an experience class, for an empty grade, or
        // for grade "100".
        boolean isLevel = item.isExperienceClass() || TextUtils.isEmpty(item.getGrade()) || "100".equals(item.getGrade());
        if (isLevel){
            grade_bg.setVisibility(View.VISIBLE);
            tvView.setVisibility(View.GONE);
            tv_grade_info.setVisibility(View.GONE);
        }else {
            grade_bg.setVisibility(View.GONE);
            tvView.setVisibility(View.VISIBLE);
            tv_grade_info.setVisibility(View.VISIBLE);
        }

        ((ImageView) holder.getView(R.id.iv_course_label)).setImageResource(item.getLabelRes());

        ImageView ivBgImg = holder.getView(R.id.item_course_bg_iv);
        ImageView ivClassBRoom = holder.getView(R.id.item_course_live_tag_iv);
        ImageView ivEndClass = holder.getView(R.id.item_course_end);

        // Stores the bound position as a string, for example "3".
        holder.itemView.setTag("" + position);
        // status 2: class is live
        if (getItemViewType(position) == 2) {
            ivClassBRoom.setVisibility(View.VISIBLE);
            ivClassBRoom.setImageResource(item.getInClassBg());

            startLiveTagAnimation(holder);
        } else {
            // The holder may have been live for an earlier item. Its animator is cancelled and
            // removed, and the tag image is cleared, so a recycled view does not keep wobbling.
            Animator animator = animators.get(holder);
            if (animator != null) {
                animator.cancel();
            }

            animators.remove(holder);
            ivClassBRoom.setVisibility(View.GONE);
            ivClassBRoom.setImageResource(0);
        }

        // status 3: class has ended
        if (getItemViewType(position) == 3) {
            // Experience classes never show the ended badge, even at status 3.
            if (item.isExperienceClass()){
                ivEndClass.setVisibility(View.GONE);
            }else {
                ivEndClass.setVisibility(View.VISIBLE);
            }
        } else {
            ivEndClass.setVisibility(View.GONE);
        }

        String title = item.getNew_name();
        String subTitle = item.getSub_name();
        // An empty sub name picks item_course_detail; otherwise item_course_detail_inner is used.
        // Only the second is bound with subtitle text, which is why the subtitle lookup below is
        // null-checked.
        int layoutId = TextUtils.isEmpty(subTitle) ? R.layout.item_course_detail : R.layout.item_course_detail_inner;

        ConstraintLayout view = holder.getView(R.id.cl_course_detail);
        // The container is reused across binds, so old children are cleared first; without this
        // each bind would stack another detail layout.
        view.removeAllViews();
        // If inflating straight into the container throws, the layout is inflated detached and
        // added with match-parent params.
        try {
            inflater.inflate(layoutId, view, true);
        } catch (Exception e) {
            view.removeAllViews();
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
            view.addView(inflater.inflate(layoutId, null), params);
        }


        TextView tvTitle = (TextView) view.findViewById(R.id.tv_course_new_name);
        tvTitle.setText(title);
        tvTitle.setTypeface(typeface);

        TextView tvSubtitle = (TextView) view.findViewById(R.id.tv_course_sub_name);
        // The chosen detail layout may not contain a subtitle view.
        if (tvSubtitle != null) {
            if (item.isExperienceClass()){
                tvSubtitle.setVisibility(View.GONE);
            }else {
                tvSubtitle.setVisibility(View.VISIBLE);
                tvSubtitle.setText(subTitle);
                tvSubtitle.setTypeface(typeface);
            }
        }


        TextView tvTime = (TextView) view.findViewById(R.id.item_course_duration_tv);

        String showTime;
        if (item.isExperienceClass()){
            showTime = item.getDesc();
        }else {
            // Keeps the text after the first space. For example, "Mon 19:00" becomes "19:00", and
            // a value with no space is kept whole.
            showTime = extractTimePart(item.getShow_time());
        }
        if (TextUtils.isEmpty(showTime)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(showTime);
        }


        // The year view is only touched when a class year exists. Otherwise it keeps its state
        // from the freshly inflated layout.
        if (!TextUtils.isEmpty(item.getClass_year())) {
            TextView tvYear = (TextView) view.findViewById(R.id.item_course_year_tv);
            if (item.isExperienceClass()){
                tvYear.setVisibility(View.GONE);
            }else {
                tvYear.setVisibility(View.VISIBLE);
                // Appends 年 to the year, so "3" shows as "3年".
                String lesson_num_str = String.format("%s年", item.getClass_year());
                tvYear.setText(lesson_num_str);
            }
        }

        ImageLoader.loadUrl(context, item.getNew_bg_img(), ivBgImg);

        // The lambda captures this bind's item, so each rebind replaces the listener with one for
        // the current item.
        holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_course;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow positions rather than course identity.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The class status string becomes the view type, so "2" gives type 2. An empty status
        // gives 0, which matches neither the live nor the ended branch.
        if (!TextUtils.isEmpty(items.get(position).getClass_status())) {
            return Integer.parseInt(items.get(position).getClass_status());
        } else {
            return 0;
        }
    }

    public HashMap<RecyclerView.ViewHolder, Animator> getAnimators() {
        return animators;
    }

    /**
     * Cancels every stored animator, then empties the map so no holder keeps a stale reference.
     */
    public void cancelAnimators() {
        HashMap<RecyclerView.ViewHolder, Animator> animatorHashMap = getAnimators();
        if (animatorHashMap == null || animatorHashMap.isEmpty()) {
            return;
        }

        for (Map.Entry<RecyclerView.ViewHolder, Animator> entry : animatorHashMap.entrySet()) {
            Animator anim = entry.getValue();
            if (anim != null) {
                anim.cancel();
            }
        }

        animatorHashMap.clear();
    }

    public void release() {
        cancelAnimators();
    }

    private void startLiveTagAnimation(RecyclerView.ViewHolder viewHolder) {
        // Rocks the live tag through the listed angles in degrees, once per second, repeating
        // until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                viewHolder.itemView.findViewById(R.id.item_course_live_tag_iv), View.ROTATION,
                0f, -20f, 10f, -15f, 5f, -5f, 0f);

        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // put returns any animator already stored for this holder. That one is cancelled so two
        // animations never drive the same view.
        Animator previous = animators.put(viewHolder, animator);
        if (previous != null) {
            previous.cancel();
        }
        animator.start();

    }

    /**
     * Null, empty and space-free inputs are returned unchanged. Otherwise the second
     * space-separated token is returned.
     */
    private String extractTimePart(String showTime) {
        if (!TextUtils.isEmpty(showTime) && showTime.contains(" ")) {
            String[] split = showTime.split(" ");
            if (split.length > 1) {
                showTime = split[1];
            }
        }
        return showTime;
    }

    private void onItemClick(CourseInfo item, View view) {
        listener.onCourseClick(view, item);
    }


    public interface OnCourseClickListener {
        void onCourseClick(View view, CourseInfo item);
    }

}
