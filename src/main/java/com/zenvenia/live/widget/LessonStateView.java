/*
 * Shows a row of lesson step icons (live, preview, exercise, homework) and their connecting lines,
 * drawn from one subject's drawable set. setLessonInfo is the only public entry. It stores the
 * subject code and class type, then takes one of two paths. A single lesson goes through
 * lessonState to a showLearnState method, which sets visibility, then to refreshIcon and
 * changeBackground, which only swap drawables. Several child lessons go to showLesson, which hides
 * everything and then calls controlIcon and myControlSubject once per child. Icons made visible by
 * earlier children stay visible. Class type "26" leaves every icon hidden on both paths.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.LessonInfo;
import com.zenvenia.live.binding.LayoutLessonStateBinding;
import com.zenvenia.live.utils.TimeUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Name：课程状态View
 */
public class LessonStateView extends RelativeLayout {
    /**
     * Created once in the constructor. Every view that the helper methods toggle comes from this
     * binding.
     */
    private LayoutLessonStateBinding binding;
    /**
     * Child lessons of the last LessonInfo passed to setLessonInfo. It is overwritten on every
     * call, even when the lesson has no children.
     */
    private ArrayList<LessonInfo> lessonList;
    /**
     * The subject code read by the switches in controlIcon and refreshIcon. It must be non-null
     * before they run, because a switch on a null String throws NullPointerException.
     */
    private String subjectCode;
    /**
     * Class type. The value "26" suppresses all icons in controlIcon and refreshIcon. Blank or
     * null means no suppression.
     */
    private String classType;

    public LessonStateView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0. Only attribute-set constructors exist, so the view is
        // built from XML layouts.
        this(context, attrs, 0);
    }

    public LessonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToParent is true, so the inflated layout's views become children of this
        // RelativeLayout rather than a detached tree.
        binding = LayoutLessonStateBinding.inflate(inflater, this, true);
    }

    /**
     * 根据学科编码获取对应的控件进行处理
     *
     * @param isPlay   课程是否开始播放
     * @param isInTime 作业是否在规定的日期范围内
     * @param typeCode 课程类型Code
     */
    private void controlIcon(int isPlay, boolean isInTime, String typeCode) {
        // Returns before any view is touched. On the showLesson path everything was already
        // hidden, so a class type "26" lesson with children shows nothing.
        if (!TextCheckUtils.isBlank(classType) && classType.equals("26")) {
            return;
        }
        // isPlay values other than 0 or 1 match neither branch, and no icon is changed for that
        // child.
        if (isPlay == 0) { //课程未开始(未学习)
            // Picks a drawable family by subject: "1" and "6" share the math set, "2", "3" and "5"
            // have their own, and any other code uses the spare set. Not-started lessons pass
            // close icons and the unlearn line as lineTwoWidth, with the learned line as
            // lineThreeBackground.
            switch (subjectCode) {
                case "1": //数学未学
                case "6":
                    myControlSubject(0, typeCode, isInTime, R.drawable.icon_lesson_page_living_close_math, R.drawable.bg_line_lesson_math_unlearn_combination, R.drawable.icon_lesson_page_preview_close_math, R.drawable.icon_lesson_page_exercise_close_math, R.drawable.bg_line_lesson_math_learned_combination, R.drawable.icon_lesson_page_homework_open_math, R.drawable.icon_lesson_page_homework_close_math);
                    break;
                case "2": //语文未学
                    myControlSubject(0, typeCode, isInTime, R.drawable.icon_lesson_page_living_close_chinese, R.drawable.bg_line_lesson_chinese_unlearn_combination, R.drawable.icon_lesson_page_preview_close_chinese, R.drawable.icon_lesson_page_exercise_close_chinese, R.drawable.bg_line_lesson_chinese_learned_combination, R.drawable.icon_lesson_page_homework_open_chinese, R.drawable.icon_lesson_page_homework_close_chinese);

                    break;
                case "3": //英语未学
                    myControlSubject(0, typeCode, isInTime, R.drawable.icon_lesson_page_living_close_english, R.drawable.bg_line_lesson_english_unlearn_combination, R.drawable.icon_lesson_page_preview_close_english, R.drawable.icon_lesson_page_exercise_close_english, R.drawable.bg_line_lesson_english_learned_combination, R.drawable.icon_lesson_page_homework_open_english, R.drawable.icon_lesson_page_homework_close_english);
                    break;
                case "5": //化学未学
                    myControlSubject(0, typeCode, isInTime, R.drawable.icon_lesson_page_living_close_huaxue, R.drawable.bg_line_lesson_huaxue_unlearn_combination, R.drawable.icon_lesson_page_preview_close_huaxue, R.drawable.icon_lesson_page_exercise_close_huaxue, R.drawable.bg_line_lesson_huaxue_learned_combination, R.drawable.icon_lesson_page_homework_open_huaxue, R.drawable.icon_lesson_page_homework_close_huaxue);
                    break;
                default: //其他未学
                    myControlSubject(0, typeCode, isInTime, R.drawable.icon_lesson_page_living_close_spare, R.drawable.bg_line_lesson_spare_unlearn_combination, R.drawable.icon_lesson_page_preview_close_spare, R.drawable.icon_lesson_page_exercise_close_spare, R.drawable.bg_line_lesson_spare_learned_combination, R.drawable.icon_lesson_page_homework_open_spare, R.drawable.icon_lesson_page_homework_close_spare);
                    break;
            }
        } else if (isPlay == 1) { //课程已开始（学习中、已学习）
            // Started lessons pass open icons, and the learned line resource for both line
            // arguments, so the two line parameters draw the same thing here.
            switch (subjectCode) {
                case "1": //数学
                case "6":
                    myControlSubject(1, typeCode, isInTime, R.drawable.icon_lesson_page_living_open_math, R.drawable.bg_line_lesson_math_learned_combination, R.drawable.icon_lesson_page_preview_open_math, R.drawable.icon_lesson_page_exercise_open_math, R.drawable.bg_line_lesson_math_learned_combination, R.drawable.icon_lesson_page_homework_open_math, R.drawable.icon_lesson_page_homework_close_math);
                    break;
                case "2": //语文
                    myControlSubject(1, typeCode, isInTime, R.drawable.icon_lesson_page_living_open_chinese, R.drawable.bg_line_lesson_chinese_learned_combination, R.drawable.icon_lesson_page_preview_open_chinese, R.drawable.icon_lesson_page_exercise_open_chinese, R.drawable.bg_line_lesson_chinese_learned_combination, R.drawable.icon_lesson_page_homework_open_chinese, R.drawable.icon_lesson_page_homework_close_chinese);
                    break;
                case "3": //英语
                    myControlSubject(1, typeCode, isInTime, R.drawable.icon_lesson_page_living_open_english, R.drawable.bg_line_lesson_english_learned_combination, R.drawable.icon_lesson_page_preview_open_english, R.drawable.icon_lesson_page_exercise_open_english, R.drawable.bg_line_lesson_english_learned_combination, R.drawable.icon_lesson_page_homework_open_english, R.drawable.icon_lesson_page_homework_close_english);
                    break;
                case "5": //化学
                    myControlSubject(1, typeCode, isInTime, R.drawable.icon_lesson_page_living_open_huaxue, R.drawable.bg_line_lesson_huaxue_learned_combination, R.drawable.icon_lesson_page_preview_open_huaxue, R.drawable.icon_lesson_page_exercise_open_huaxue, R.drawable.bg_line_lesson_huaxue_learned_combination, R.drawable.icon_lesson_page_homework_open_huaxue, R.drawable.icon_lesson_page_homework_close_huaxue);
                    break;
                default: //其他
                    myControlSubject(1, typeCode, isInTime, R.drawable.icon_lesson_page_living_open_spare, R.drawable.bg_line_lesson_spare_learned_combination, R.drawable.icon_lesson_page_preview_open_spare, R.drawable.icon_lesson_page_exercise_open_spare, R.drawable.bg_line_lesson_spare_learned_combination, R.drawable.icon_lesson_page_homework_open_spare, R.drawable.icon_lesson_page_homework_close_spare);
                    break;
            }
        }
    }

    /**
     * The parameter named subjectCode receives the lesson type code from controlIcon, not the
     * view's subject field. The method only ever sets views to VISIBLE, apart from lineTwo at the
     * end. When showLesson calls it for several children, their icons accumulate. For example, a
     * type "6" child followed by a type "201" child shows both previewIcon and homeworkIcon.
     */
    private void myControlSubject(int isPlay, String subjectCode, boolean isInTime, int livingIcon, int lineTwoWidth, int previewIcon, int exerciseIcon, int lineThreeBackground, int homeworkOpen, int homeworkClose) {
        if (isPlay == 0) {
            // Lesson types "1" and "5" use the live icon. Any type not matched below falls back to
            // the same live-icon handling.
            if (subjectCode.equals("1") || subjectCode.equals("5")) {
                //直播
                binding.livingIcon.setVisibility(VISIBLE);
                binding.livingIcon.setBackgroundResource(livingIcon);
                binding.lineTwo.setVisibility(VISIBLE);
                binding.lineTwo.setBackgroundResource(lineTwoWidth);
            } else if (subjectCode.equals("6")) {
                binding.previewIcon.setVisibility(VISIBLE);
                binding.previewIcon.setBackgroundResource(previewIcon);
            } else if (subjectCode.equals("3")) {
                // Before play, type "3" pairs the exercise icon with lineFour and the unlearned
                // line. After play it uses lineThree with the learned line instead.
                binding.lineFour.setVisibility(VISIBLE);
                binding.exerciseIcon.setVisibility(VISIBLE);
                binding.exerciseIcon.setBackgroundResource(exerciseIcon);
                binding.lineFour.setBackgroundResource(lineTwoWidth);
            } else if (subjectCode.equals("201") || subjectCode.equals("7")) {
                // For homework types "201" and "7", an in-time flag selects the learned line and
                // open icon. Out of time selects the unlearned line and close icon.
                if (isInTime) {
                    binding.lineThree.setVisibility(VISIBLE);
                    binding.homeworkIcon.setVisibility(VISIBLE);
                    binding.lineThree.setBackgroundResource(lineThreeBackground);
                    binding.homeworkIcon.setBackgroundResource(homeworkOpen);
                } else {
                    binding.lineThree.setVisibility(VISIBLE);
                    binding.homeworkIcon.setVisibility(VISIBLE);
                    binding.lineThree.setBackgroundResource(lineTwoWidth);
                    binding.homeworkIcon.setBackgroundResource(homeworkClose);
                }
            } else {
                //直播
                binding.livingIcon.setVisibility(VISIBLE);
                binding.livingIcon.setBackgroundResource(livingIcon);
                binding.lineTwo.setVisibility(VISIBLE);
                binding.lineTwo.setBackgroundResource(lineTwoWidth);
            }
            // lineTwo's final visibility follows previewIcon, whichever child made it visible. A
            // lone type "1" lesson sets lineTwo visible above, then loses it here because
            // previewIcon is still hidden.
            if (binding.previewIcon.getVisibility() == VISIBLE) {
                binding.lineTwo.setVisibility(VISIBLE);
            } else {
                binding.lineTwo.setVisibility(GONE);
            }
        } else {
            // The started-lesson branch mirrors the not-started one, except that exercise and
            // homework always get the learned line.
            if (subjectCode.equals("1") || subjectCode.equals("5")) {
                //直播
                binding.livingIcon.setVisibility(VISIBLE);
                binding.livingIcon.setBackgroundResource(livingIcon);
                binding.lineTwo.setVisibility(VISIBLE);
                binding.lineTwo.setBackgroundResource(lineTwoWidth);
            } else if (subjectCode.equals("6")) {
                binding.previewIcon.setVisibility(VISIBLE);
                binding.previewIcon.setBackgroundResource(previewIcon);
            } else if (subjectCode.equals("3")) {
                binding.lineThree.setVisibility(VISIBLE);
                binding.exerciseIcon.setVisibility(VISIBLE);
                binding.exerciseIcon.setBackgroundResource(exerciseIcon);
                binding.lineThree.setBackgroundResource(lineThreeBackground);
            } else if (subjectCode.equals("201") || subjectCode.equals("7")) {
                if (isInTime) {
                    binding.lineThree.setVisibility(VISIBLE);
                    binding.homeworkIcon.setVisibility(VISIBLE);
                    binding.lineThree.setBackgroundResource(lineThreeBackground);
                    binding.homeworkIcon.setBackgroundResource(homeworkOpen);
                } else {
                    binding.lineThree.setVisibility(VISIBLE);
                    binding.homeworkIcon.setVisibility(VISIBLE);
                    // A started, out-of-time homework lesson keeps the learned line but switches
                    // to the close icon.
                    binding.lineThree.setBackgroundResource(lineThreeBackground);
                    binding.homeworkIcon.setBackgroundResource(homeworkClose);
                }
            } else {
                //直播
                binding.livingIcon.setVisibility(VISIBLE);
                binding.livingIcon.setBackgroundResource(livingIcon);
                binding.lineTwo.setVisibility(VISIBLE);
                // Uses lineThreeBackground where the not-started branch used lineTwoWidth. Every
                // started call passes the same resource for both, so the drawn line is identical.
                binding.lineTwo.setBackgroundResource(lineThreeBackground);
            }
            // Same rule as the not-started branch: lineTwo stays only while previewIcon is
            // visible.
            if (binding.previewIcon.getVisibility() == VISIBLE) {
                binding.lineTwo.setVisibility(VISIBLE);
            } else {
                binding.lineTwo.setVisibility(GONE);
            }
        }
    }

    /**
     * 控制各种状态刷新图标的改变
     *
     * @param isPlay   课程是否开始播放
     * @param isInTime 作业是否在规定的日期范围内
     * @param typeCode 课程类型Code
     */
    private void refreshIcon(int isPlay, boolean isInTime, String typeCode) {
        // Visibility was already set by the calling showLearnState method. This method only swaps
        // drawables, except for class type "26", where it hides all seven views regardless of what
        // the caller showed.
        if (!TextCheckUtils.isBlank(classType) && classType.equals("26")) {
            binding.previewIcon.setVisibility(GONE);
            binding.lineTwo.setVisibility(GONE);
            binding.livingIcon.setVisibility(GONE);
            binding.lineThree.setVisibility(GONE);
            binding.exerciseIcon.setVisibility(GONE);
            binding.lineFour.setVisibility(GONE);
            binding.homeworkIcon.setVisibility(GONE);
            return;
        }
        if (isPlay == 0) {
            // Same subject-to-family mapping as controlIcon, but without line drawables, since
            // single-lesson display never shows connecting lines.
            switch (subjectCode) {
                case "1":
                case "6":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_close_math, R.drawable.icon_lesson_page_preview_close_math, R.drawable.icon_lesson_page_exercise_close_math, R.drawable.icon_lesson_page_homework_open_math, R.drawable.icon_lesson_page_homework_close_math);
                    break;
                case "2":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_close_chinese, R.drawable.icon_lesson_page_preview_close_chinese, R.drawable.icon_lesson_page_exercise_close_chinese, R.drawable.icon_lesson_page_homework_open_chinese, R.drawable.icon_lesson_page_homework_close_chinese);
                    break;
                case "3":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_close_english, R.drawable.icon_lesson_page_preview_close_english, R.drawable.icon_lesson_page_exercise_close_english, R.drawable.icon_lesson_page_homework_open_english, R.drawable.icon_lesson_page_homework_close_english);
                    break;
                case "5":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_close_huaxue, R.drawable.icon_lesson_page_preview_close_huaxue, R.drawable.icon_lesson_page_exercise_close_huaxue, R.drawable.icon_lesson_page_homework_open_huaxue, R.drawable.icon_lesson_page_homework_close_huaxue);
                    break;
                default:
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_close_spare, R.drawable.icon_lesson_page_preview_close_spare, R.drawable.icon_lesson_page_exercise_close_spare, R.drawable.icon_lesson_page_homework_open_spare, R.drawable.icon_lesson_page_homework_close_spare);
                    break;
            }
        } else if (isPlay == 1) { //课程是否开始播放
            switch (subjectCode) {
                case "1":
                case "6":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_open_math, R.drawable.icon_lesson_page_preview_open_math, R.drawable.icon_lesson_page_exercise_open_math, R.drawable.icon_lesson_page_homework_open_math, R.drawable.icon_lesson_page_homework_close_math);
                    break;
                case "2":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_open_chinese, R.drawable.icon_lesson_page_preview_open_chinese, R.drawable.icon_lesson_page_exercise_open_chinese, R.drawable.icon_lesson_page_homework_open_chinese, R.drawable.icon_lesson_page_homework_close_chinese);
                    break;
                case "3":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_open_english, R.drawable.icon_lesson_page_preview_open_english, R.drawable.icon_lesson_page_exercise_open_english, R.drawable.icon_lesson_page_homework_open_english, R.drawable.icon_lesson_page_homework_close_english);
                    break;
                case "5":
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_open_huaxue, R.drawable.icon_lesson_page_preview_open_huaxue, R.drawable.icon_lesson_page_exercise_open_huaxue, R.drawable.icon_lesson_page_homework_open_huaxue, R.drawable.icon_lesson_page_homework_close_huaxue);
                    break;
                default:
                    changeBackground(typeCode, isInTime, R.drawable.icon_lesson_page_living_open_spare, R.drawable.icon_lesson_page_preview_open_spare, R.drawable.icon_lesson_page_exercise_open_spare, R.drawable.icon_lesson_page_homework_open_spare, R.drawable.icon_lesson_page_homework_close_spare);
                    break;
            }
        }
    }

    /**
     * 根据学科更改控件图标
     */
    private void changeBackground(String subjectCode, boolean isInTime, int livingIcon, int previewIcon, int exerciseIcon, int homeworkOpen, int homeworkClose) {
        // Branches on the lesson type code passed in as subjectCode. Exactly one view's background
        // is set and no visibility is changed. Unknown types update the live icon, matching
        // lessonState's fallback to showLearnState1.
        if (subjectCode.equals("1") || subjectCode.equals("5")) {
            binding.livingIcon.setBackgroundResource(livingIcon);
        } else if (subjectCode.equals("6")) {
            binding.previewIcon.setBackgroundResource(previewIcon);
        } else if (subjectCode.equals("3")) {
            binding.exerciseIcon.setBackgroundResource(exerciseIcon);
        } else if (subjectCode.equals("201") || subjectCode.equals("7")) {
            // isInTime matters only for homework types. The false passed by the other
            // showLearnState methods has no effect.
            if (isInTime) {
                binding.homeworkIcon.setBackgroundResource(homeworkOpen);
            } else {
                binding.homeworkIcon.setBackgroundResource(homeworkClose);
            }
        } else {
            binding.livingIcon.setBackgroundResource(livingIcon);
        }
    }

    /**
     * 显示课程列表
     *
     * @param currentDayLessonList 当前日的课程list集合
     */
    private void showLesson(List<LessonInfo> currentDayLessonList) {
        // All seven views are hidden first, so icons from a previous setLessonInfo call do not
        // linger. An empty list leaves everything hidden.
        int size = currentDayLessonList.size();
        binding.previewIcon.setVisibility(GONE);
        binding.lineTwo.setVisibility(GONE);
        binding.livingIcon.setVisibility(GONE);
        binding.lineThree.setVisibility(GONE);
        binding.exerciseIcon.setVisibility(GONE);
        binding.lineFour.setVisibility(GONE);
        binding.homeworkIcon.setVisibility(GONE);
        for (int i = 0; i < size; i++) {
            LessonInfo lessonInfo = currentDayLessonList.get(i);
            boolean isSubmitTime = false;
            // Type "7" compares the server clock against the begin time; other types compare
            // against the end time. A blank time leaves isSubmitTime false, which selects the
            // close homework icon.
            if ("7".equals(lessonInfo.getLessonType())) {
                if (!TextCheckUtils.isBlank(lessonInfo.getBeginTime())) {
                    isSubmitTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getBeginTime());
                }
            } else {
                if (!TextCheckUtils.isBlank(lessonInfo.getEndTime())) {
                    isSubmitTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
                }
            }
            // Each child supplies its own play state and type, while the subject family comes from
            // the shared subjectCode field.
            controlIcon(lessonInfo.getIsPlay(),isSubmitTime,lessonInfo.getLessonType());
        }
    }

    /**
     * 显示只有练习和巩固的
     *
     * @param lessonInfo
     */
    private void showLearnState7(LessonInfo lessonInfo) {
        // Exercise-only layout for lesson type "3". No line is shown, and the drawable comes from
        // refreshIcon.
        binding.previewIcon.setVisibility(GONE);
        binding.lineTwo.setVisibility(GONE);
        binding.livingIcon.setVisibility(GONE);
        binding.lineThree.setVisibility(GONE);
        binding.exerciseIcon.setVisibility(VISIBLE);
        binding.lineFour.setVisibility(GONE);
        binding.homeworkIcon.setVisibility(GONE);
        refreshIcon(lessonInfo.getIsPlay(), false,lessonInfo.getLessonType());
    }

    /**
     * 显示只有课后作业
     *
     * @param lessonInfo 当前课程
     */
    private void showLearnState5(LessonInfo lessonInfo) {
        // Homework-only layout for types "201" and "7". The in-time check repeats showLesson's
        // rule, so single and multi-child displays pick the same open or close icon.
        binding.previewIcon.setVisibility(GONE);
        binding.lineTwo.setVisibility(GONE);
        binding.livingIcon.setVisibility(GONE);
        binding.lineThree.setVisibility(GONE);
        binding.exerciseIcon.setVisibility(GONE);
        binding.lineFour.setVisibility(GONE);
        binding.homeworkIcon.setVisibility(VISIBLE);
        boolean isSubmitTime = false;
        if ("7".equals(lessonInfo.getLessonType())) {
            if (!TextCheckUtils.isBlank(lessonInfo.getBeginTime())) {
                isSubmitTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getBeginTime());
            }
        } else {
            if (!TextCheckUtils.isBlank(lessonInfo.getEndTime())) {
                isSubmitTime = TimeUtils.isNotAfter(TimeUtils.getServerTimeMillis(), lessonInfo.getEndTime());
            }
        }
        refreshIcon(lessonInfo.getIsPlay(), isSubmitTime,lessonInfo.getLessonType());
    }

    /**
     * 显示只有直播
     *
     * @param lessonInfo 当前课程
     */
    private void showLearnState1(LessonInfo lessonInfo) {
        // Live-only layout, used for types "1", "5" and any type lessonState does not recognise.
        binding.previewIcon.setVisibility(GONE);
        binding.lineTwo.setVisibility(GONE);
        binding.livingIcon.setVisibility(VISIBLE);
        binding.lineThree.setVisibility(GONE);
        binding.exerciseIcon.setVisibility(GONE);
        binding.lineFour.setVisibility(GONE);
        binding.homeworkIcon.setVisibility(GONE);
        refreshIcon(lessonInfo.getIsPlay(), false,lessonInfo.getLessonType());
    }

    /**
     * 显示只有预习
     *
     * @param lessonInfo 当前课程
     */
    private void showLearnState6(LessonInfo lessonInfo) {
        // Preview-only layout for type "6".
        binding.previewIcon.setVisibility(VISIBLE);
        binding.lineTwo.setVisibility(GONE);
        binding.livingIcon.setVisibility(GONE);
        binding.lineThree.setVisibility(GONE);
        binding.exerciseIcon.setVisibility(GONE);
        binding.lineFour.setVisibility(GONE);
        binding.homeworkIcon.setVisibility(GONE);
        refreshIcon(lessonInfo.getIsPlay(), false,lessonInfo.getLessonType());
    }

    /**
     * 四种状态判断
     *
     * @param lessonInfo 当前课程
     */
    private void lessonState(LessonInfo lessonInfo) {
        // getLessonType must be non-null, since equals is called on it directly. The type routes
        // to exactly one showLearnState method, with showLearnState1 as the default.
        if (lessonInfo.getLessonType().equals("1") || lessonInfo.getLessonType().equals("5")) {
            //直播
            showLearnState1(lessonInfo);
        } else if (lessonInfo.getLessonType().equals("6")) {
            //预习
            showLearnState6(lessonInfo);
        } else if (lessonInfo.getLessonType().equals("3")) {
            //强化巩固
            showLearnState7(lessonInfo);
        } else if (lessonInfo.getLessonType().equals("201") || lessonInfo.getLessonType().equals("7")) {
            //课后作业
            showLearnState5(lessonInfo);
        } else {
            showLearnState1(lessonInfo);
        }
    }


    /**
     * 传数据进行对应状态的显示
     *
     * @param lessonInfo  LessonInfo的实例对象
     * @param subjectCode 传入的学科Code
     */
    public void setLessonInfo(LessonInfo lessonInfo, String subjectCode,String classType) {
        // The fields are stored before dispatch because every helper reads subjectCode and
        // classType from them. If isIncludedLessonChild is true, lessonList must be non-null for
        // the size check below.
        lessonList = lessonInfo.getLessonListChild();
        this.subjectCode = subjectCode;
        this.classType = classType;
        if (lessonInfo.isIncludedLessonChild()) {
            // Exactly one non-null child is shown as a single lesson. Zero children, several
            // children, or a null sole child all go to showLesson. The && stops get(0) from
            // running on an empty list.
            if (lessonList.size() == 1 && lessonList.get(0) != null) {
                lessonState(lessonList.get(0));
            } else {
                List<LessonInfo> listEffectiveLesson = lessonInfo.removingRedundant(lessonInfo);
                showLesson(listEffectiveLesson);
            }
        } else {
            // Without children, the lesson itself is shown through the single-lesson path.
            lessonState(lessonInfo);
        }
    }


}
