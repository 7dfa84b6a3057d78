/*
 * Filters a course list in memory by subject, status, grade, year and season, each held as a
 * selected id where "0" means no restriction. setCourseList stores the list and rebuilds the
 * grade, year and subject options from its courses. showFilterDialog hands all options and
 * selections to CourseFilterDialog, whose callbacks change one selection and tell FilterListener
 * to refresh. getFilteredCourses returns the original list when every selection is "0", otherwise
 * a cached filtered copy that is cleared when the list or a selection changes. setListener must be
 * called before the dialog is used, since the callbacks call the listener without a null check.
 */
package com.zenvenia.live.ui.activity.course.course.filter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.zenvenia.live.bean.CourseFilterCondition;
import com.zenvenia.live.bean.CourseInfo;
import com.zenvenia.live.widget.dialog.CourseFilterDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 课程过滤
 */
public class CourseFilter {
  
  private FragmentActivity host;

  private CourseFilterDialog filterDialog;
  
  private FilterListener listener;
  private List<CourseInfo> courseList;

  /**
   * Lazy cache filled by getFilteredCourses; empty means not yet computed, so an empty result is
   * rebuilt on every call.
   */
  private List<CourseInfo> filteredCourses = new ArrayList<>();

  /**
   * ConditionComparator both sorts these sets and decides duplicates: options with the same
   * numeric key collapse into the first one added.
   */
  private Set<CourseFilterCondition> subjectConditions = new TreeSet<>(new ConditionComparator());
  
  /**
   * Status and season options are filled once in the constructor and never rebuilt.
   */
  private Set<CourseFilterCondition> statusConditions = new TreeSet<>(new ConditionComparator());
  private Set<CourseFilterCondition> gradeConditions = new TreeSet<>(new ConditionComparator());
  private Set<CourseFilterCondition> yearConditions = new TreeSet<>(new ConditionComparator());
  private Set<CourseFilterCondition> seasonConditions = new TreeSet<>(new ConditionComparator());

  /**
   * Selected ids per dimension; "0" is the all option in each.
   */
  private String selectedSubject = "0";

  private String selectedGrade = "0";
  private String selectedStatus = "0";
  private String selectedYear = "0";
  private String selectedSeason = "0";

  public interface FilterListener{

    void onFilterUpdated();
  }

  public CourseFilter(FragmentActivity act){
    host = act;

    // This subject option is replaced right away, because buildConditions clears and refills the
    // subject, grade and year sets.
    subjectConditions.add(CourseFilterCondition.build("0", "全部科目"));
    
    CourseFilterCondition allStatus = CourseFilterCondition.build("0", "全部状态");
    CourseFilterCondition status0 = CourseFilterCondition.build("1", "学期中");
    CourseFilterCondition status1 = CourseFilterCondition.build("2", "已结课");
    statusConditions.add(allStatus);
    statusConditions.add(status0);
    statusConditions.add(status1);

    CourseFilterCondition seasonAll = CourseFilterCondition.build("0", "全部学期");
    CourseFilterCondition season1 = CourseFilterCondition.build("1", "春季");
    CourseFilterCondition season2 = CourseFilterCondition.build("2", "暑假");
    CourseFilterCondition season3 = CourseFilterCondition.build("3", "秋季");
    CourseFilterCondition season4 = CourseFilterCondition.build("4", "寒假");
    seasonConditions.add(seasonAll);
    seasonConditions.add(season1);
    seasonConditions.add(season2);
    seasonConditions.add(season3);
    seasonConditions.add(season4);

    buildConditions();
  }
  /**
   * With 年级 and digits, all digits are joined and mapped: "3年级" gives "三年级", while "8年级" gives
   * "初二", since 年级 is appended only for 1 to 6. A 年级 label without digits such as "初二年级" is kept,
   * "5" gives "五年级", and anything that fails to parse, including numbers too large for int,
   * returns the input.
   */
  private String formatGrade(String gradeId){
    if(TextUtils.isEmpty(gradeId)){
      return gradeId;
    }
    String result = "";
    if(gradeId.contains("年级")){
      if(gradeId.matches(".*\\d+.*")){
        String numberString = gradeId.replaceAll("[^0-9]","");
        if(!TextUtils.isEmpty(numberString)){
          try{
            int value = Integer.parseInt(numberString);
            result = toChineseGrade(value);
            if(1 <= value && value <= 6){
              result = result + "年级";
            }
          }catch (NumberFormatException e){
            e.printStackTrace();
            return gradeId;
          }
        }else{
          return gradeId;
        }
      }else{
        result = gradeId;
      }
    }else{
      try{
        int value = Integer.parseInt(gradeId);
        result = toChineseGrade(value);
        if(1 <= value && value <= 6){
          result = result + "年级";
        }
      }catch (NumberFormatException e){
        result = gradeId;
      }
    }
    return result;
  }

  // 1-6 转为一至六，7-9 转为初一至初三，10-12 转为高一至高三
  private String toChineseGrade(int value){
    switch (value){
      case 1:
        return "一";
      case 2:
        return "二";
      case 3:
        return "三";
      case 4:
        return "四";
      case 5:
        return "五";
      case 6:
        return "六";
      case 7:
        return "初一";
      case 8:
        return "初二";
      case 9:
        return "初三";
      case 10:
        return "高一";
      case 11:
        return "高二";
      case 12:
        return "高三";
      default:
        // Values outside 1 to 12 come back as plain digits, e.g. 13 gives "13".
        return String.valueOf(value);
    }
  }
  /**
   * Two selections are special: "3132" matches either grade "31" or "32", and "100", the 不限 option
   * built in setCourseList, also matches courses with an empty grade, just as setCourseList groups
   * them.
   */
  private boolean matchesGrade(String classGrade) {
    if ("3132".equals(selectedGrade)) {
      return "31".equals(classGrade) || "32".equals(classGrade);
    } else if ("100".equals(selectedGrade)) { // 不限
      return TextUtils.isEmpty(classGrade) || "100".equals(classGrade);
    }
    return "0".equals(selectedGrade) || selectedGrade.equals(classGrade);
  }

  private boolean matchesSeason(String classSeason) {
    return "0".equals(selectedSeason)
        || selectedSeason.equals(classSeason);
  }

  /**
   * Selection "1" keeps every course whose class_status is not "3", including null; "2" keeps only
   * "3"; any other id keeps nothing.
   */
  private boolean matchesStatus(String classStatus) {
    if ("0".equals(selectedStatus)) {
      return true;
    } else if ("1".equals(selectedStatus)) {
      return !"3".equals(classStatus);
    } else if ("2".equals(selectedStatus)) {
      return "3".equals(classStatus);
    }
    return false;
  }

  private boolean matchesSubject(String classSubject) {
    return "0".equals(selectedSubject)
        || selectedSubject.equals(classSubject);
  }

  private boolean matchesYear(String classYear) {
    return "0".equals(selectedYear)
        || selectedYear.equals(classYear);
  }

  /**
   * Dimension codes from the dialog: 1 subject, 2 status, 4 grade, 8 year, 16 season; any other
   * code changes nothing. The cache is cleared and the listener told only when the id differs, so
   * picking the current option again does not refresh.
   */
  private void onFilterChanged(int dimension, int targetPosition, String id) {
    boolean filterChanged = false;
    switch (dimension) {
      case 1:
        filterChanged = !selectedSubject.equals(id);
        selectedSubject = id;
        break;
      case 2:
        filterChanged = !this.selectedStatus.equals(id);
        this.selectedStatus = id;
        break;
      case 8:
        filterChanged = !selectedYear.equals(id);
        selectedYear = id;
        break;
      case 16:
        filterChanged = !this.selectedSeason.equals(id);
        this.selectedSeason = id;
        break;
      case 4:
        filterChanged = !selectedGrade.equals(id);
        selectedGrade = id;
        break;
    }
    if (filterChanged) {
      filteredCourses.clear();
      listener.onFilterUpdated();
    }
  }

  /**
   * The cache is left as is: with every selection "0", getFilteredCourses returns the full list,
   * and the next real change clears it.
   */
  private void resetAndRefresh() {
    reset();
    listener.onFilterUpdated();
  }

  /**
   * Each set is refilled with only its "0" option; setCourseList adds the rest.
   */
  private void buildConditions() {
    gradeConditions.clear();
    yearConditions.clear();
    subjectConditions.clear();

    CourseFilterCondition gradeAll =
        CourseFilterCondition.build("0", "全部年级");
    gradeConditions.add(gradeAll);

    CourseFilterCondition subAll = CourseFilterCondition.build("0", "全部科目");
    subjectConditions.add(subAll);

    CourseFilterCondition yearAll = CourseFilterCondition.build("0", "全部年份");
    yearConditions.add(yearAll);
  }

  public void setListener(FilterListener listener) {
    this.listener = listener;
  }
  
  /**
   * Neither clears the cache nor notifies the listener.
   */
  public void reset(){

    selectedSubject = "0";
    selectedGrade = "0";
    selectedStatus = "0";
    selectedYear = "0";
    selectedSeason = "0";
  }

  public List<CourseInfo> getFilteredCourses() {

    // Null until setCourseList receives a list.
    if(courseList == null){
      return null;
    }
    if ("0".equals(selectedSubject)
        && "0".equals(selectedStatus)
        && "0".equals(selectedGrade)
        && "0".equals(selectedYear)
        && "0".equals(selectedSeason)) {
      return courseList;
    }

    if (filteredCourses.isEmpty()) {
      for (CourseInfo info : courseList) {
        if (info == null) {
          continue;
        }
        // Experience classes skip every filter and are always kept.
        if (info.isExperienceClass()) {
          filteredCourses.add(info);
        } else {
          if (matchesSubject(info.getSubject())
              && matchesStatus(info.getClass_status())
              && matchesGrade(info.getGrade())
              && matchesYear(info.getClass_year())
              && matchesSeason(info.getClass_season_id())) {
            filteredCourses.add(info);
          }
        }
      }
    }
    return filteredCourses;
  }

  public boolean isDefaultFilter(){
    return "0".equals(selectedSubject)
        && "0".equals(selectedGrade)
        && "0".equals(selectedStatus)
        && "0".equals(selectedYear)
        && "0".equals(selectedSeason);
  }

  /**
   * Current selections survive a new list, even when the new list has no matching option.
   */
  public void setCourseList(List<CourseInfo> courseList) {
    this.courseList = courseList;
    filteredCourses.clear();
    buildConditions();

    if (courseList != null && !courseList.isEmpty()) {
      boolean hasAllGrade = false; // 是否存在年级为空或不限的课程
      for (CourseInfo info : courseList) {
        if (info == null || info.isExperienceClass()) {
          continue;
        }

        String grade = info.getGrade();
        // Courses with an empty or "100" grade set the flag instead of adding a grade option, and
        // one "不限" option is added after the loop.
        if (TextUtils.isEmpty(grade) || "100".equals(grade)) {
          hasAllGrade = true;
        } else if (!TextUtils.isEmpty(info.getGrade_man())) {
          CourseFilterCondition gradeCondition =
                  CourseFilterCondition.build(grade, formatGrade(info.getGrade_man()));
          gradeConditions.add(gradeCondition);
        }

        if (!TextUtils.isEmpty(info.getClass_year())) {
          CourseFilterCondition year =
              CourseFilterCondition.build(info.getClass_year(), info.getClass_year());
          yearConditions.add(year);
        }

        if (!TextUtils.isEmpty(info.getSubject())) {
          String subjectName = "";
          String subjectId = info.getSubject();
          // Ids 1 to 6 get fixed names; any other non-empty id still gets an option, with an empty
          // label.
          if ("1".equals(subjectId)) {
            subjectName = "数学";
          } else if ("2".equals(subjectId)) {
            subjectName = "语文";
          } else if ("3".equals(subjectId)) {
            subjectName = "英语";
          } else if ("4".equals(subjectId)) {
            subjectName = "物理";
          } else if ("5".equals(subjectId)) {
            subjectName = "化学";
          } else if ("6".equals(subjectId)) {
            subjectName = "会计";
          }

          CourseFilterCondition subject =
              CourseFilterCondition.build(info.getSubject(), subjectName);
          subjectConditions.add(subject);
        }
      }

      if (hasAllGrade) {
        CourseFilterCondition allGrade =
                CourseFilterCondition.build("100", "不限");
        gradeConditions.add(allGrade);
      }
    }
  }

  /**
   * Any earlier dialog is dismissed and a new one built from the current selections and options.
   */
  public void showFilterDialog() {
    if (filterDialog != null){
      filterDialog.dismiss();
    }
    filterDialog = new CourseFilterDialog(host);
    filterDialog.applyFilters(
        true,
        selectedSubject,
        subjectConditions,
        selectedStatus,
        statusConditions,
        selectedGrade,
        gradeConditions,
        selectedYear,
        yearConditions,
        selectedSeason,
        seasonConditions
    );
    filterDialog.setListener((dimension, targetPosition, id) -> {
      onFilterChanged(dimension, targetPosition, id);
    });
    filterDialog.setConfirmListener(() -> {
      resetAndRefresh();
    });
    // Not shown when the host activity is null or finishing.
    if (host != null && !host.isFinishing() && !filterDialog.isShowing()){
      filterDialog.show();
    }
  }
  
  /**
   * Orders by numeric key with "100" always last. A key that fails to parse counts as 0 (when only
   * the second key fails, the first keeps its parsed value), so such a key compares equal to the
   * "0" all option and is left out of the set.
   */
  private static class ConditionComparator implements Comparator<CourseFilterCondition> {
    
    @Override
    public int compare(CourseFilterCondition c0, CourseFilterCondition c1) {
      if ("100".equals(c0.getKey())){
        return 1;
      }else if ("100".equals(c1.getKey())){
        return -1;
      }
      int number0 = 0;
      int number1 = 0;
      try {
        number0 = Integer.parseInt(c0.getKey());
        number1 = Integer.parseInt(c1.getKey());
      }catch (NumberFormatException e){
        e.printStackTrace();
      }
      return number0 - number1;
    }

  }
  
}
