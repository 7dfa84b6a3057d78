/*
 * Binds LessonInfo rows into a RecyclerView, using one of two row layouts picked per item by the
 * string flag isIs_lesson_group_two. The subjectCode and classType given at construction pick the
 * palette, drawables and text colours for every row, so all rows in one adapter share one subject
 * look. LessonHolder rows work out a display state first, either from the item itself or by
 * folding over its child lessons, and then switch on that state to set texts, backgrounds and the
 * live animation. LessonDetailHolder rows for lesson types 201 and 7 write a state back into the
 * LessonInfo before they switch on it. Both holders share the adapter's typeface, its two date
 * formats and the click listener.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.manager.StatusCodes;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.widget.LessonNumberView;
import com.zenvenia.live.widget.LessonStateView;
import com.ixnobex.baselibrary.utils.TextCheckUtils;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Generic over LessonInfo, so items and getItems() give the list that every position indexes;
 * positions passed to the holders are the adapter positions at bind time.
 */
public class LessonAdapter extends BaseRecyclerAdapter<LessonInfo> {

    /**
     * Used only by applyNumberColor to resolve colours through ContextCompat; all other resources
     * come from the static ResourceUtils helpers.
     */
    private final Context context;
    private final OnItemClickListener itemClickListener;
    /**
     * Read only when a LessonHolder row is bound in state "2"; true loops the live tag animation,
     * false cancels it.
     */
    private boolean animating = true;
    /**
     * Compared as a string by every subject switch below; a Java switch on a null String throws
     * NullPointerException, so this must be non-null before any row is bound.
     */
    private final String subjectCode;
    /**
     * May be null or blank; each check guards it with TextCheckUtils.isBlank first, and only the
     * value "26" changes any output.
     */
    private final String classType;
    /**
     * Stays null if the font asset fails to load, and the holders then pass that null to
     * setTypeface.
     */
    private Typeface typeface;
    /**
     * Pattern year-month-day hour:minute:second, used only to parse getBeginTime() strings; a
     * string in any other shape throws ParseException, which every caller catches.
     */
    private DateFormat beginTimeFormat;
    private DateFormat dayFormat;

    /**
     * The listener must be non-null, because each row's click lambda calls it without a check.
     */
    public LessonAdapter(Context context, OnItemClickListener listener, String subjectCode, String classType) {
        super();
        this.context = context;
        this.subjectCode = subjectCode;
        this.classType = classType;
        this.itemClickListener = listener;
        // A missing or unreadable font asset is caught here, so construction still succeeds and
        // the typeface field is simply left unset.
        try {
            this.typeface = Typeface.createFromAsset(ResourceUtils.getAssetManager(), "fonts/course.otf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fields are fresh at this point, so these checks always pass and each format is
        // built exactly once per adapter.
        if (beginTimeFormat == null) {
            beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        if (dayFormat == null) {
            // Turns a parsed begin time into two-digit month and day, each followed by the literal
            // 月 or 日 character; this is the date shown on waiting and replay rows.
            dayFormat = new SimpleDateFormat("MM月dd日");
        }
    }

    /**
     * Runs once per visible row: it reads the item at this position, then hands it to the holder
     * matching the view type that getItemViewType gave.
     */
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        LessonInfo lessonInfo = items.get(position);
        switch (holder.getItemViewType()) {
            case 0:
                // The instanceof checks keep a holder of an unexpected class from being cast; in
                // that case the row is left unbound.
                if (holder instanceof LessonHolder) {
                    LessonHolder lessonHolder = (LessonHolder) holder;
                    lessonHolder.bind(lessonInfo, position);
                }
                break;
            case 1:
                if (holder instanceof LessonDetailHolder) {
                    LessonDetailHolder lessonDetailHolder = (LessonDetailHolder) holder;
                    lessonDetailHolder.bind(lessonInfo, position);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the exact string "1" picks the detail layout; any other value gives type 0. The flag
     * must not be null, because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        LessonInfo content = getItems().get(position);
        if (content.isIs_lesson_group_two().equals("1")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * attachToRoot is false so the RecyclerView can attach the row itself; a view type other than
     * 0 or 1 returns null.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
                return new LessonHolder(view);
            case 1:
                View detailView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
                return new LessonDetailHolder(detailView);
        }
        return null;
    }

    /**
     * Types 0 and 1 map to the normal and detail layouts; any other type yields 0, which is not a
     * valid layout id.
     */
    @Override
    public int getLayoutId(int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.item_lesson;
                break;
            case 1:
                layoutId = R.layout.item_lesson_details;
                break;
        }
        return layoutId;
    }

    /**
     * 设置课程是否学习完成的Icon图标
     */
    private void applyReplayIcon(ImageView iconLesson) {
        // Sets the end icon in the replay state; subjects 1 and 6 share one drawable, and every
        // code not listed, 5 included, gets the spare drawable.
        switch (subjectCode) {
            case "1":
            case "6":
                iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_living_replay_math));
                break;
            case "2":
                iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_living_replay_chinese));
                break;
            case "3":
                iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_living_replay_english));
                break;
            default:
                iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_living_replay_spare));
                break;
        }
    }

    /**
     * 按学科设置非正方形圆角背景
     */
    private void applyItemBackground(View body) {
        // classType "26" is tested before the subject switch, so it wins over every subject; a
        // null or blank classType falls through to the subject colours.
        if (!TextCheckUtils.isBlank(classType) && classType.equals("26")) {
            applyRoundBackground(body, ResourceUtils.getColor(R.color.c_f5fff9), ResourceUtils.getColor(R.color.c_b3f7d0));
        } else {
            switch (subjectCode) {
                case "1":
                case "6":
                    applyRoundBackground(body, ResourceUtils.getColor(R.color.c_f2faff), ResourceUtils.getColor(R.color.c_a5ddff));
                    break;
                case "2":
                    applyRoundBackground(body, ResourceUtils.getColor(R.color.c_fff7ed), ResourceUtils.getColor(R.color.c_ffe3c2));
                    break;
                case "3":
                    applyRoundBackground(body, ResourceUtils.getColor(R.color.c_f5edff), ResourceUtils.getColor(R.color.c_dbcaff));
                    break;
                case "5":
                    applyRoundBackground(body, ResourceUtils.getColor(R.color.c_f5fff9), ResourceUtils.getColor(R.color.c_b3f7d0));
                    break;
                default:
                    applyRoundBackground(body, ResourceUtils.getColor(R.color.c_fff3f1), ResourceUtils.getColor(R.color.c_ffcec3));
                    break;
            }
        }
    }

    /**
     * 应用非圆形圆角背景
     */
    private void applyRoundBackground(View body, int cFaf9f8, int cFFcec3) {
        // The first two radii come from x58 and the last two from x153, so the corners are not
        // uniform; the first colour parameter is the fill and the second the shadow, and nothing
        // shows until apply() runs.
        ShapeBuilder shapeBuilder = ShapeBuilder.from(body);
        shapeBuilder.setShadowBottomInset((int) ResourceUtils.getDimension(R.dimen.x6));
        shapeBuilder.setCornerRadii(ResourceUtils.getDimension(R.dimen.x58), ResourceUtils.getDimension(R.dimen.x58),
                ResourceUtils.getDimension(R.dimen.x153), ResourceUtils.getDimension(R.dimen.x153));
        shapeBuilder.setBackgroundColor(cFaf9f8);
        shapeBuilder.setShadowColor(cFFcec3);
        shapeBuilder.apply();
    }

    /**
     * 结束按钮Icon
     */
    private void applyCompleteIcon(ImageView iconLessonProgress) {
        // Picks the subject's drawable in the same way as applyReplayIcon, so subject 5 again gets
        // the spare drawable.
        switch (subjectCode) {
            case "1":
            case "6":
                iconLessonProgress.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_complete_math));
                break;
            case "2":
                iconLessonProgress.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_complete_chinese));
                break;
            case "3":
                iconLessonProgress.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_complete_english));
                break;
            default:
                iconLessonProgress.setBackground(ResourceUtils.getDrawable(R.drawable.icon_study_complete_spare));
                break;
        }
        // Getting the params, changing them and setting them back triggers a fresh layout, so the
        // icon is drawn at an x26 square whatever size it had before.
        ViewGroup.LayoutParams layoutParams = iconLessonProgress.getLayoutParams();
        layoutParams.width = (int) ResourceUtils.getDimension(R.dimen.x26);
        layoutParams.height = (int) ResourceUtils.getDimension(R.dimen.x26);
        iconLessonProgress.setLayoutParams(layoutParams);
    }

    /**
     * 设置课程状态
     */
    private boolean applyStateText(ShapeTextView stateText, LessonInfo lessonInfo, String homeworkStatus, int classworkStatus) {
        // Writes the status label into stateText and returns the TimeUtils.isNotAfter result.
        // Callers treat true as meaning the plan has ended, and they use it to decide whether the
        // label shows at all.
        boolean isPlanEnd = false;
        // Lesson type 7 reads the integer practice status; every other type reads the string
        // homework status.
        if ("7".equals(lessonInfo.getLessonType())) {
            // 0 and 10 give the same label. Any other value leaves the text as it was, which on a
            // recycled row is whatever an earlier item set.
            switch (classworkStatus) {
                case 10:
                    stateText.setText("未完成");
                    break;
                case 11:
                    stateText.setText("待订正");
                    break;
                case 12:
                    stateText.setText("已完成");
                    break;
                case 0:
                    stateText.setText("未完成");
                    break;
            }

            long serverTimeMillis = TimeUtils.getServerTimeMillis();
            // For type 7 the server clock is compared with the begin time, while the other branch
            // below compares it with the end time.
            isPlanEnd = TimeUtils.isNotAfter(serverTimeMillis, lessonInfo.getBeginTime());
        } else {
            // Labels come from "0" to "4", with "0" and "1" sharing a label; homeworkStatus must
            // not be null, because a String switch on null throws.
            switch (homeworkStatus) {
                case "0":
                case "1":
                    stateText.setText("未完成");
                    break;
                case "2":
                    stateText.setText("待批阅");
                    break;
                case "3":
                    stateText.setText("待订正");
                    break;
                case "4":
                    stateText.setText("已完成");
                    break;
            }
            // Uses TimeUtils.getServerTimeMillis rather than the device clock, so the result
            // follows server time.
            long serverTimeMillis = TimeUtils.getServerTimeMillis();
            isPlanEnd = TimeUtils.isNotAfter(serverTimeMillis, lessonInfo.getEndTime());
        }
        return isPlanEnd;
    }

    /**
     * 设置封面背景
     */
    private void applyCoverBackground(LessonInfo lessonInfo, ImageView iconLesson, ImageView ivLock, boolean isPlanEnd) {
        // Every subject branch does the same two steps: hide the lock when isPlanEnd is true, show
        // it otherwise, then choose the cover by lessonType. lessonType must not be null, because
        // equals is called on it.
        String lessonType = lessonInfo.getLessonType();
        switch (subjectCode) {
            case "1":
            case "6":
                if (isPlanEnd) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                }
                // Lesson types 1 and 5, and any type not listed, get the living cover; 6 gets
                // preview, 3 gets exercise, and 201 and 7 get the homework cover.
                if (lessonType.equals("1") || lessonType.equals("5")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_math));
                } else if (lessonType.equals("6")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_preview_math));
                } else if (lessonType.equals("3")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_exercise_math));
                } else if (lessonType.equals("201") || lessonType.equals("7")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_homework_math));
                } else {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_math));
                }
                break;
            case "2":
                if (isPlanEnd) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                }
                if (lessonType.equals("1") || lessonType.equals("5")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_chinese));
                } else if (lessonType.equals("6")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_preview_chinese));
                } else if (lessonType.equals("3")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_exercise_chinese));
                } else if (lessonType.equals("201") || lessonType.equals("7")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_homework_chinese));
                } else {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_chinese));
                }
                break;
            case "3":
                if (isPlanEnd) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                }
                if (lessonType.equals("1") || lessonType.equals("5")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_english));
                } else if (lessonType.equals("6")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_preview_english));
                } else if (lessonType.equals("3")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_exercise_english));
                } else if (lessonType.equals("201") || lessonType.equals("7")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_homework_english));
                } else {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_english));
                }
                break;
            // Unlike the replay and complete icons, subject 5 has its own cover set here, and
            // subject 6 joins subject 1.
            case "5":
                if (isPlanEnd) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                }
                if (lessonType.equals("1") || lessonType.equals("5")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_huaxue));
                } else if (lessonType.equals("6")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_preview_huaxue));
                } else if (lessonType.equals("3")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_exercise_huaxue));
                } else if (lessonType.equals("201") || lessonType.equals("7")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_homework_huaxue));
                } else {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_huaxue));
                }
                break;
            default:
                if (isPlanEnd) {
                    ivLock.setVisibility(View.GONE);
                } else {
                    ivLock.setVisibility(View.VISIBLE);
                }
                if (lessonType.equals("1") || lessonType.equals("5")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_spare));
                } else if (lessonType.equals("6")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_preview_spare));
                } else if (lessonType.equals("3")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_exercise_spare));
                } else if (lessonType.equals("201") || lessonType.equals("7")) {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_homework_spare));
                } else {
                    iconLesson.setBackground(ResourceUtils.getDrawable(R.drawable.icon_lesson_details_living_spare));
                }
                break;
        }
    }

    /**
     * 课程详情条目
     */
    private class LessonDetailHolder extends ItemViewHolder {

        /**
         * Holds the views of the detail layout; bind sets each field again on every call, because
         * the holder is reused for other items.
         */
        View body;
        TextView nameText;
        TextView livingTimeText;
        ImageView typeIcon;
        ImageView endIcon;
        ImageView progressIcon;
        TextView progressText;
        LinearLayout progressLayout;
        LottieAnimationView livingAnimation;
        ShapeTextView stateText;
        ImageView lockIcon;

        private LessonDetailHolder(View view) {
            super(view);
            body = view.findViewById(R.id.view_body_detail);
            nameText = view.findViewById(R.id.item_lesson_detail_name_tv);
            typeIcon = view.findViewById(R.id.iv_lesson_detail_type);
            lockIcon = view.findViewById(R.id.iv_lesson_detail_lock);
            stateText = view.findViewById(R.id.item_homework_detail_state_tv);
            progressLayout = view.findViewById(R.id.view_lesson_detail_progress);
            progressText = view.findViewById(R.id.tv_lesson_progress);
            progressIcon = view.findViewById(R.id.iv_lesson_progress);
            livingAnimation = view.findViewById(R.id.iv_lesson_progress_living);
            livingTimeText = view.findViewById(R.id.tv_lesson_living_begin_time_tv);
            endIcon = view.findViewById(R.id.iv_lesson_progress_end);
        }

        /**
         * 根据课程的状态切换进度区域的显示
         */
        private void updateProgress(boolean isNotPlanBegin, boolean isLiving, boolean isLesson, boolean isComplete) {
            // isComplete wins over every other flag. Otherwise, isNotPlanBegin false shows only
            // the text, isLiving starts the animation and sets the live label, and in the last
            // case isLesson decides whether the icon shows next to the text.
            if (isComplete) {
                progressText.setVisibility(View.GONE);
                livingTimeText.setVisibility(View.GONE);
                progressIcon.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                endIcon.setVisibility(View.VISIBLE);
                hideLivingAnimation();
            } else {
                // The time text is hidden on every non-complete path; only the replay branch of
                // bind turns it back on, after this call.
                progressLayout.setVisibility(View.VISIBLE);
                livingTimeText.setVisibility(View.GONE);
                endIcon.setVisibility(View.GONE);
                if (!isNotPlanBegin) {
                    progressText.setVisibility(View.VISIBLE);
                    progressIcon.setVisibility(View.GONE);
                    hideLivingAnimation();
                } else if (isLiving) {
                    startLivingAnimation();
                    progressText.setVisibility(View.VISIBLE);
                    progressIcon.setVisibility(View.GONE);
                    progressText.setText("正在直播");
                } else {
                    // Apart from the live label, this method only sets visibility; callers set the
                    // progress text themselves after calling it.
                    hideLivingAnimation();
                    if (isLesson) {
                        progressText.setVisibility(View.VISIBLE);
                        progressIcon.setVisibility(View.GONE);
                    } else {
                        progressText.setVisibility(View.VISIBLE);
                        progressIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * 开始正在直播动画Icon
         */
        private void startLivingAnimation() {
            // Turning looping on after playAnimation still applies to the running animation, so
            // the icon keeps cycling until hideLivingAnimation pauses it.
            livingAnimation.setVisibility(View.VISIBLE);
            livingAnimation.playAnimation();
            livingAnimation.loop(true);
        }

        /**
         * 隐藏正在直播动画Icon
         */
        private void hideLivingAnimation() {
            // The animation is paused rather than cancelled, so a row bound as live again resumes
            // from where it stopped.
            livingAnimation.setVisibility(View.GONE);
            livingAnimation.pauseAnimation();
        }

        /**
         * Order matters here: the state block below may overwrite lessonInfo's state, and the
         * switch further down reads that new value. The model is changed in place, so a later bind
         * of the same item starts from the written value.
         */
        public void bind(LessonInfo lessonInfo, int position) {
            //section 非正方形背景的课程
            applyItemBackground(body);
            nameText.setText(lessonInfo.getLessonTypeName());
            nameText.setTypeface(typeface);
            nameText.setLineSpacing(0, 0.80f);
            progressText.setTypeface(typeface);

            // The lambda captures position and lessonInfo as they are at bind time, so the
            // listener gets the values from the last bind.
            body.setOnClickListener(v -> itemClickListener.onItemClick(position, lessonInfo));
            //section 课程状态
            if ("201".equals(lessonInfo.getLessonType()) ||
                    "7".equals(lessonInfo.getLessonType())) {
                String homeworkStatus = lessonInfo.getHomeworkStatus();

                int classworkStatus = lessonInfo.getPracticeStatus();
                // Sets the label text even when the label ends up hidden; the returned flag alone
                // decides whether this item is treated as state "0" or state "3".
                boolean isPlanEnd = applyStateText(stateText, lessonInfo, homeworkStatus,classworkStatus);
                if (!isPlanEnd) {
                    lessonInfo.setState("0");
                    stateText.setVisibility(View.GONE);
                } else {
                    //状态修改为学习完成
                    lessonInfo.setState("3");
                    // A plan that has ended shows the label only while the work is unfinished:
                    // homework status "4" for type 201, or practice status 12 for type 7, hides
                    // it.
                    if ("201".equals(lessonInfo.getLessonType())) {
                        if ("4".equals(lessonInfo.getHomeworkStatus())) {
                            stateText.setVisibility(View.GONE);
                        } else {
                            stateText.setVisibility(View.VISIBLE);
                        }
                    }else if ("7".equals(lessonInfo.getLessonType())){
                        if (12 == lessonInfo.getPracticeStatus()) {
                            stateText.setVisibility(View.GONE);
                        } else {
                            stateText.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                // Lesson types other than 201 and 7 never show the status label and keep the state
                // they came with.
                stateText.setVisibility(View.GONE);
            }


            //section 信息
            String timeValue = "等待上课";
            // States "0" to "3" are handled; any other value skips the switch, so the row keeps
            // whatever a previous bind left in these views.
            switch (lessonInfo.getState()) {
                case "0"://未开始
                case "1"://尚未上课
                    updateProgress(false, false, false, false);
                    nameText.setVisibility(View.VISIBLE);
                    // form 1 makes applyNumberColor skip the classType "26" override, so detail
                    // rows always use the subject colour for their name.
                    applyNumberColor(nameText, LessonNumberView.Theme.LIGHT, 1);
                    lockIcon.setVisibility(View.VISIBLE);
                    applyCoverBackground(lessonInfo, typeIcon, lockIcon, false);
                    try {
                        Date time = beginTimeFormat.parse(lessonInfo.getBeginTime());
                        timeValue = dayFormat.format(time);
                        // The progress background uses the begin variant only when getIsNextLesson
                        // is "1"; a parse failure forces the other variant.
                        applyCoinBackground(progressLayout, "1".equals(lessonInfo.getIsNextLesson()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        applyCoinBackground(progressLayout, false);
                    }

                    // Live lesson types 1 and 5 add the begin time slot after the date, while
                    // other types show the date alone.
                    if (lessonInfo.getLessonType().equals("1") || lessonInfo.getLessonType().equals("5")) {
                        progressText.setText(timeValue + lessonInfo.getBeginTimeSlot());
                    } else {
                        progressText.setText(timeValue);
                    }
                    break;
                case "2"://上课中
                    progressLayout.setVisibility(View.VISIBLE);
                    lockIcon.setVisibility(View.GONE);
                    // The lock is hidden directly, and applyCoverBackground also hides it, because
                    // isPlanEnd is passed as true here.
                    applyCoverBackground(lessonInfo, typeIcon, lockIcon, true);
                    updateProgress(true, true, true, false);
                    applyCoinBackground(progressLayout, true);
                    applyNumberColor(nameText, LessonNumberView.Theme.DARK, 1);
                    break;
                case "3"://课堂回放
                    //设置课程是否是学习完成的背景
                    lockIcon.setVisibility(View.GONE);
                    applyCoinBackground(progressLayout, true);
                    applyCoverBackground(lessonInfo, typeIcon, lockIcon, true);
                    applyNumberColor(nameText, LessonNumberView.Theme.DARK, 1);

                    //直播课回放
                    if (lessonInfo.getLessonType().equals("1") || lessonInfo.getLessonType().equals("5") ||
                            StatusCodes.isActiveStatus(
                                    lessonInfo.getLessonType())) {
                        // A non-empty playback URL gives the watch-replay row; an empty or null
                        // URL shows the generating label and the generating icon.
                        if (!TextUtils.isEmpty(lessonInfo.getPlaybackUrl())) {
                            progressLayout.setVisibility(View.VISIBLE);
                            updateProgress(true, false, true, false);
                            progressText.setText("看回放");
                            applyCoinBackground(progressLayout, true);
                            // If parsing fails, timeValue keeps the waiting text, and that text is
                            // what then appears in the time view.
                            try {
                                Date time = beginTimeFormat.parse(lessonInfo.getBeginTime());
                                timeValue = dayFormat.format(time);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                applyTitleColor(progressText);
                            }
                            livingTimeText.setVisibility(View.VISIBLE);
                            livingTimeText.setText(timeValue);
                            applyTitleColor(livingTimeText);
                            // updateProgress has already hidden the icon on this path, so only
                            // getIsPlay() == 1 shows it again, after which applyCompleteIcon
                            // replaces its drawable and size.
                            if (lessonInfo.getIsPlay() == 1) {
                                progressIcon.setVisibility(View.VISIBLE);
                                progressText.setVisibility(View.VISIBLE);
                            }
                            applyCompleteIcon(progressIcon);
                        } else {
                            updateProgress(true, false, false, false);
                            progressText.setText("回放生成中");
                            progressIcon.setBackground(ResourceUtils.getDrawable(R.drawable.icon_playback_generating));
                        }
                        break;
                    }

                    if ("201".equals(lessonInfo.getLessonType()) ||
                            "7".equals(lessonInfo.getLessonType())) {
                        // The item counts as unfinished unless homework status is "4" or practice
                        // status is 12; both fields are tested whatever the lesson type.
                        if (!("4".equals(lessonInfo.getHomeworkStatus()) ) && 12 != lessonInfo.getPracticeStatus()) {
                            updateProgress(false, false, false, false);
                            if ("7".equals(lessonInfo.getLessonType())) {
                                // Type 7 with practice status 11 asks for a correction; every
                                // other unfinished case asks for the work to be handed in.
                                if (11 == lessonInfo.getPracticeStatus()) {
                                    progressText.setText("去订正");
                                } else {
                                    progressText.setText("去交作业");
                                }
                            } else {
                                progressText.setText("去交作业");
                            }

                            applyCoinBackground(progressLayout, true);
                        } else {

                            // A finished type 201 still shows a progress button to view the
                            // grading result, while a finished type 7 switches to the end icon.
                            if ("201".equals(lessonInfo.getLessonType())) {
                                updateProgress(false, false, false, false);
                                progressText.setText("查看批阅结果");
                                applyCoinBackground(progressLayout, true);
                                livingTimeText.setVisibility(View.GONE);
                            } else {
                                updateProgress(false, false, false, true);
                                applyReplayIcon(endIcon);
                            }
                        }
                    } else {

                        // The other lesson types use getIsPlay(): 0 shows a start-study button,
                        // and any other value marks the row complete with the replay end icon.
                        if (lessonInfo.getIsPlay() == 0) {
                            updateProgress(false, false, false, false);
                            progressText.setText("开始学习");
                            applyCoinBackground(progressLayout, true);
                        } else {
                            updateProgress(false, false, false, true);
                            applyReplayIcon(endIcon);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置进度文字颜色
     */
    private void applyTitleColor(TextView progressText) {
        // Subjects 1 and 6 share a colour and any code not listed gets the default; classType is
        // not consulted here.
        switch (subjectCode) {
            case "1":
            case "6":
                progressText.setTextColor(ResourceUtils.getColor(R.color.c_800b7fc7));
                break;
            case "2":
                progressText.setTextColor(ResourceUtils.getColor(R.color.c_80ec7126));
                break;
            case "3":
                progressText.setTextColor(ResourceUtils.getColor(R.color.c_805746eb));
                break;
            case "5":
                progressText.setTextColor(ResourceUtils.getColor(R.color.c_80008565));
                break;
            default:
                progressText.setTextColor(ResourceUtils.getColor(R.color.c_80db4729));
                break;
        }
    }

    /**
     * 设置课程名称文字颜色
     */
    private void applyNumberColor(TextView nameText, LessonNumberView.Theme theme, int form) {
        // The classType "26" override applies only when form is not 1; detail rows pass 1 and
        // normal rows pass 0.
        if (!TextCheckUtils.isBlank(classType) && classType.equals("26") && form != 1) {
            nameText.setTextColor(ContextCompat.getColor(context, R.color.c_008565));
        } else {
            // Each subject has a DARK colour and a LIGHT variant; subjects 1 and 6 resolve to the
            // same pair.
            switch (subjectCode) {
                case "1"://数学
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_0b7fc7));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_990b7fc7));
                    }
                    break;
                case "2"://语文
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_d06829));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_99d06829));
                    }
                    break;
                case "3"://英语
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_5654b3));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_995654b3));
                    }
                    break;
                case "5"://化学
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_008565));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_80008565));
                    }
                    break;
                case "6"://数学
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_0b7fc7));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_990b7fc7));
                    }
                    break;
                default:
                    if (theme == LessonNumberView.Theme.DARK) {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_db4729));
                    } else {
                        nameText.setTextColor(ContextCompat.getColor(context, R.color.c_99db4729));
                    }
                    break;
            }
        }
    }

    /**
     * 设置进度区域背景
     */
    private void applyCoinBackground(View commentBody, boolean isBegin) {
        // For classType "26" the isBegin flag is ignored and one drawable is always used; subject
        // 5's begin variant is that same drawable.
        if (!TextCheckUtils.isBlank(classType) && classType.equals("26")) {
            commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_novice_class_bg));
        } else {
            switch (subjectCode) {
                case "1":
                case "6":
                    if (isBegin) {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_math_wait_class_bg));
                    } else {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_math_no_class_bg));
                    }
                    break;
                case "2":
                    if (isBegin) {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_chinese_wait_class_bg));
                    } else {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_chinese_no_class_bg));
                    }
                    break;
                case "3":
                    if (isBegin) {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_english_wait_class_bg));
                    } else {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_english_no_class_bg));
                    }
                    break;
                case "5":
                    if (isBegin) {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_novice_class_bg));
                    } else {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_chemistry_no_class_bg));
                    }
                    break;
                default:
                    if (isBegin) {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_spare_wait_class_bg));
                    } else {
                        commentBody.setBackground(ResourceUtils.getDrawable(R.drawable.item_lesson_coin_spare_no_class_bg));
                    }
                    break;
            }
        }
    }

    /**
     * 课程条目
     */
    private class LessonHolder extends ItemViewHolder {
        /**
         * Holds the views of the normal layout; as with the detail holder, each bind must set
         * every visible view again.
         */
        View body;
        TextView waitText;
        TextView nameText;
        ShapeTextView stateTag;
        LottieAnimationView liveTag;
        LessonNumberView numberView;
        LessonStateView stateView;

        private LessonHolder(View view) {
            super(view);
            body = view.findViewById(R.id.view_body);
            stateTag = view.findViewById(R.id.item_homework_state_tv);
            numberView = view.findViewById(R.id.item_lesson_number_lnv);
            liveTag = view.findViewById(R.id.item_lesson_live_tag_iv);
            stateView = view.findViewById(R.id.lesson_state_rl);
            waitText = view.findViewById(R.id.item_lesson_wait_tv);
            nameText = view.findViewById(R.id.item_lesson_name_tv);
        }

        public void bind(LessonInfo lessonInfo, int position) {
            // Cycles the position through 0 to 5 for LessonNumberView, so for example position 13
            // gives index 1.
            int index = position % 6;
            waitText.setTypeface(typeface);
            nameText.setTypeface(typeface);
            // Type 201 rows show the lesson type name; other rows show the trimmed title, so the
            // title must not be null.
            if ("201".equals(lessonInfo.getLessonType())) {
                nameText.setText(lessonInfo.getLessonTypeName());
            } else {
                nameText.setText(lessonInfo.getTitle().trim());
            }
            nameText.setLineSpacing(0, 0.80f);
            applyItemBackground(body);

            // Setting a click listener makes the view clickable, so the setClickable calls in the
            // state switch below must come after this line to take effect.
            body.setOnClickListener(v -> itemClickListener.onItemClick(position, lessonInfo));

            //section 作业状态
            String stateStr = "3";

            // Group items get their state from their children; the tag is hidden first, and only
            // the second loop below may show it.
            if (lessonInfo.isIncludedLessonChild()) {
                ArrayList<LessonInfo> lessonListChild = lessonInfo.getLessonListChild();


                stateTag.setVisibility(View.GONE);

                // 先按非作业子课程判断状态，上课中直接退出
                int childCount = lessonListChild.size();
                // Starts at "0", so a group with no children, or only homework children, enters
                // the second pass as not started.
                String type = "0";

                // Only non-homework children count here. "2" ends the loop at once, "3" overrides
                // "1", and "0" or "1" set "1" only when no "3" was seen. For example, children in
                // states 1, 3, 0 give "1", then "3", and then stay at "3".
                for (int i = 0; i < childCount; i++) {
                    LessonInfo child = lessonListChild.get(i);
                    if (!"201".equals(child.getLessonType()) &&
                            !"7".equals(child.getLessonType())) {

                        if ("2".equals(child.getState())) {
                            type = "2";
                            break;
                        } else if ("3".equals(child.getState())) {
                            type = "3";
                        } else if ("0".equals(child.getState()) || "1".equals(child.getState())) {
                            if (!"3".equals(type)) {
                                //等待中
                                type = "1";
                            }
                        }
                    }

                }
                // Only the first homework child (lesson type 201 or 7) decides the group state,
                // because every path below leaves the loop at that child. The exception is a live
                // group (type "2"): then the loop visits every homework child only to fill in the
                // tag text, and the tag stays hidden.
                for (int i = 0; i < childCount; i++) {
                    LessonInfo child = lessonListChild.get(i);
                    if ("201".equals(child.getLessonType()) ||
                            "7".equals(child.getLessonType())) {
                        String homeworkStatus = child.getHomeworkStatus();
                        int classworkStatus = child.getPracticeStatus();
                        boolean lessonEnd = applyStateText(stateTag, child, homeworkStatus,classworkStatus);
                        // The branch for "2" is empty on purpose: the type stays "2" and the tag
                        // keeps the visibility set before the loop.
                        if ("2".equals(type)) {

                        } else {
                            if (lessonEnd) {

                                stateTag.setVisibility(View.VISIBLE);

                                // A finished homework child moves the group to "4", which falls to
                                // the default case of the switch below and hides the tag.
                                if ("4".equals(child.getHomeworkStatus())  || 12 == child.getPracticeStatus()) {
                                    stateTag.setVisibility(View.GONE);
                                    type = "4";
                                } else {
                                    type = "3";
                                }
                                break;
                            } else {
                                // A homework child whose plan has not ended keeps an earlier "3"
                                // but resets "1" or "0" to "0". For example, a waiting lesson
                                // followed by such a homework child gives a not-started row.
                                if ("3".equals(type)) {
                                    stateTag.setVisibility(View.GONE);
                                } else {
                                    stateTag.setVisibility(View.GONE);
                                    type = "0";
                                }
                                break;
                            }
                        }
                    }
                }

                stateStr = type;
                //endSection 组内进行状态判断操作


            } else {
                // Single items hide the tag first, and only an ended type 201 or 7 shows it again.
                stateTag.setVisibility(View.GONE);
                boolean isLessonEnd = true;
                if("201".equals(lessonInfo.getLessonType()) ||
                        "7".equals(lessonInfo.getLessonType())) {

                    String homeworkStatus = lessonInfo.getHomeworkStatus();
                    int classworkStatus = lessonInfo.getPracticeStatus();
                    isLessonEnd = applyStateText(stateTag, lessonInfo, homeworkStatus,classworkStatus);
                    if (isLessonEnd) {
                        stateTag.setVisibility(View.VISIBLE);
                        // The tag stays visible only for unfinished work; homework status "4" or
                        // practice status 12 hides it again.
                        if ("4".equals(lessonInfo.getHomeworkStatus())  || 12 == lessonInfo.getPracticeStatus()) {
                            stateTag.setVisibility(View.GONE);
                        }
                    }else {
                        stateTag.setVisibility(View.GONE);
                        stateStr = "0";
                    }

                }else {
                    stateTag.setVisibility(View.GONE);
                    // Lesson types other than 201 and 7 use their stored state directly; it must
                    // not be null, because the switch below would throw.
                    stateStr = lessonInfo.getState();

                }


            }

            // "0" and "1" show the waiting row and "2" the live row; "3", "4" and any other value
            // take the default branch.
            switch (stateStr) {
                case "0"://未开始
                case "1":
                    // A waiting row cannot be tapped, even though its click listener stays set.
                    body.setClickable(false);
                    stateView.setVisibility(View.GONE);
                    waitText.setVisibility(View.VISIBLE);
                    liveTag.setVisibility(View.GONE);

                    String timeValue = "等待上课";
                    try {
                        Date time = beginTimeFormat.parse(lessonInfo.getBeginTime());
                        timeValue = dayFormat.format(time);

                        // getIsNextLessonValue set to "1" forces the begin background; otherwise
                        // getIsNextLesson decides, and a parse failure forces the other variant.
                        if ("1".equals(lessonInfo.getIsNextLessonValue())) {
                            applyCoinBackground(waitText, true);
                        } else {
                            applyCoinBackground(waitText, "1".equals(lessonInfo.getIsNextLesson()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        applyCoinBackground(waitText, false);
                    }

                    if (lessonInfo.getLessonType().equals("1") || lessonInfo.getLessonType().equals("5")) {
                        waitText.setText(timeValue + lessonInfo.getBeginTimeSlot());
                    } else {
                        waitText.setText(timeValue);
                    }
                    // The first argument tells the number view whether the lesson is live: false
                    // here and in the default case, true only for state "2".
                    numberView.updateLessonState(false, index, LessonNumberView.Theme.LIGHT, subjectCode, lessonInfo.getLessonType(), lessonInfo.getSort(), classType);
                    applyNumberColor(nameText, LessonNumberView.Theme.LIGHT, 0);
                    break;
                case "2"://上课中
                    body.setClickable(true);
                    stateView.setVisibility(View.GONE);
                    liveTag.setVisibility(View.VISIBLE);
                    waitText.setVisibility(View.VISIBLE);
                    waitText.setText("正在直播");
                    applyCoinBackground(waitText, true);
                    numberView.updateLessonState(true, index, LessonNumberView.Theme.DARK, subjectCode, lessonInfo.getLessonType(), lessonInfo.getSort(), classType);
                    applyNumberColor(nameText, LessonNumberView.Theme.DARK, 0);
                    // animating is read only at bind time, so a change made through setAnimating
                    // reaches a live row the next time that row is bound.
                    if (animating) {
                        liveTag.loop(true);
                        liveTag.playAnimation();
                    } else {
                        liveTag.cancelAnimation();
                    }
                    break;

                default:
                    body.setClickable(true);
                    // Type 201 always shows a button, and its text depends on whether homework
                    // status is "4".
                    if ("201".equals(lessonInfo.getLessonType())) {
                        if (!"4".equals(lessonInfo.getHomeworkStatus())) {
                            stateView.setVisibility(View.GONE);
                            waitText.setVisibility(View.VISIBLE);
                            waitText.setText("去交作业");
                            applyCoinBackground(waitText, true);
                        } else {
                            stateView.setVisibility(View.GONE);
                            waitText.setVisibility(View.VISIBLE);
                            waitText.setText("查看批阅结果");
                            applyCoinBackground(waitText, true);
                        }
                    }else if ("7".equals(lessonInfo.getLessonType())) {
                        // Type 7 with practice status 12 shows the state view instead of a button;
                        // status 11 asks for a correction, and other values ask for the work to be
                        // handed in.
                        if (12 != lessonInfo.getPracticeStatus()) {
                            stateView.setVisibility(View.GONE);
                            waitText.setVisibility(View.VISIBLE);
                            if (11 == lessonInfo.getPracticeStatus()) {
                                waitText.setText("去订正");
                            } else {
                                waitText.setText("去交作业");
                            }
                            applyCoinBackground(waitText, true);
                        } else {
                            stateView.setVisibility(View.VISIBLE);
                            waitText.setVisibility(View.GONE);
                        }
                    } else {
                        stateView.setVisibility(View.VISIBLE);
                        waitText.setVisibility(View.GONE);
                    }
                    liveTag.setVisibility(View.GONE);
                    // Runs on every default path, even when the state view has just been hidden,
                    // so that view always holds the current item.
                    stateView.setLessonInfo(lessonInfo, subjectCode, classType);
                    numberView.updateLessonState(false, index, LessonNumberView.Theme.DARK, subjectCode, lessonInfo.getLessonType(), lessonInfo.getSort(), classType);
                    applyNumberColor(nameText, LessonNumberView.Theme.DARK, 0);
                    break;
            }
        }
    }

    /**
     * 条目点击监听
     */
    public interface OnItemClickListener {

        /**
         * Gets the adapter position and item captured when the row was last bound; detail rows
         * call it after their state has been written back into the item.
         */
        void onItemClick(int position, LessonInfo lessonInfo);


    }

    /**
     * Changes only the field; rows already on screen keep their current animation until they are
     * bound again.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

}
