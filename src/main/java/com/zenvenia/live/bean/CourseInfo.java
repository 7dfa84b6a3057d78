/*
 * Describes one course class and maps its subject, experience group and grade codes to display
 * values. The subject code drives parallel lookups for a background drawable, a label drawable, a
 * background color and a text color, each with a fallback for unknown codes. The label and color
 * lookups first check isExperienceClass, which overrides the subject. Grade codes "31" and "32"
 * become short text that getGradeText and getGradeInfoText combine into a displayed grade. Many
 * string getters replace null with "" so that comparisons do not throw.
 */
package com.zenvenia.live.bean;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.Serializable;

//课程信息
public class CourseInfo implements Serializable {

    /**
     * A fixed serialVersionUID means Java serialization compares this constant instead of
     * computing a hash of the class.
     */
    private static final long serialVersionUID = -5107531419606860108L;

    private String classId;             //班级id
    private String name;                //班级名称
    private String subject;             //学科id
    private String subjectName;         //学科名称
    private String subName;
    private String newName;
    private String newBgImg;
    private String grade;               //年级id
    private String desc;                //描述
    private String gradeMan;
    private String classYear;
    private String classSeasonId;       //季节ID
    private String experienceSubType; //体验课组id
    private String classStatus;
    /**
     * This is a primitive int, so an unset class type reads as 0 rather than null.
     */
    private int classType;              //班级类型
    private String classTypeName;       //班级类型名称
    private String showTime;            //开课时间

    /**
     * Returns "" whenever TextCheckUtils.isBlank reports the name blank, and the stored name
     * otherwise.
     */
    public String getClassTypeName() {
        return TextCheckUtils.isBlank(classTypeName) ? "" : classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getShow_time() {
        return showTime;
    }

    public int getInClassBg() {
        // getSubject turns null into "", so the equals calls cannot throw. Codes "1" and "6" share
        // one result, and any unlisted code, including "", takes the default drawable. Unlike
        // getLabelRes and the color getters, this method skips the experience class check.
        String subject = getSubject();
        if (subject.equals("1") || subject.equals("6")) {
            return R.drawable.home_in_class_math;
        } else if (subject.equals("2")) {
            return R.drawable.home_in_class_chinese;
        } else if (subject.equals("3")) {
            return R.drawable.home_in_class_english;
        } else if (subject.equals("5")) {
            return R.drawable.home_in_class_huaxue;
        } else {
            return R.drawable.home_in_class_default;
        }
    }

    public int getLabelRes() {
        String subject = getSubject();
        // The experience check comes first, so a class in group "26" gets this label whatever its
        // subject is.
        if (isExperienceClass()) {
            return R.drawable.home_novice_lable;
        }
        if (subject.equals("1") || subject.equals("6")) {
            return R.drawable.home_math_label;
        } else if (subject.equals("2")) {
            return R.drawable.home_chinese_label;
        } else if (subject.equals("3")) {
            return R.drawable.home_english_label;
        } else if (subject.equals("5")) {
            return R.drawable.home_chemistry_label;
        } else {
            return R.drawable.home_default_label;
        }
    }

    /**
     * 返回课程状态
     */
    public String getClass_status() {
        return classStatus;
    }

    public void setClass_status(String class_status) {
        this.classStatus = class_status;
    }


    public String getClass_season_id() {
        return classSeasonId;
    }

    public String getClass_year() {
        return classYear;
    }

    public String getClass_id() {
        // Null becomes "" here, whereas getName, getNew_bg_img, getGrade_man, getClass_year,
        // getClass_season_id, getShow_time and getClass_status return null unchanged.
        return classId == null ? "" : classId;
    }

    public String getName() {
        return name;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getNew_bg_img() {
        return newBgImg;
    }

    public String getSub_name() {
        return subName == null ? "" : subName;
    }

    public String getNew_name() {
        return newName == null ? "" : newName;
    }

    public String getSubject_name() {
        return subjectName == null ? "" : subjectName;
    }

    public String getGrade() {
        return grade == null ? "" : grade;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getGrade_man() {
        return gradeMan;
    }

    public String getExperience_sub_type() {
        // Reports "0" when unset, but isExperienceClass reads the raw field instead, so both treat
        // a null group as not an experience class.
        return experienceSubType == null ? "0" : experienceSubType;
    }

    /**
     * 班级是否是体验课（体验课组id 为 26）
     */
    public boolean isExperienceClass() {
        return "26".equals(experienceSubType);
    }

    public boolean isKindergarten() {
        // Compares against getGrade(), so a null grade is read as "" and yields false.
        return "31".equals(getGrade());
    }

    public boolean isWholeGrade() {
        return "32".equals(getGrade());
    }

    /**
     * Worked example with getGradeInfoText appended: grade "31" gives 幼 + 儿园, grade "32" gives 全 +
     * 年级, and grade "3" gives 3 + 年级.
     */
    public String getGradeText() {
        if (isKindergarten()) {
            return "幼";
        }
        if (isWholeGrade()) {
            return "全";
        }
        return getGrade();
    }

    public String getGradeInfoText() {
        if (isKindergarten()) {
            return "儿园";
        }
        return "年级";
    }

    public void setNew_name(String new_name) {
        this.newName = new_name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSub_name(String sub_name) {
        this.subName = sub_name;
    }

    public void setSubject_name(String subject_name) {
        this.subjectName = subject_name;
    }

    public void setExperience_sub_type(String experience_sub_type) {
        this.experienceSubType = experience_sub_type;
    }

    public int getBgColor() {
        String subject = getSubject();
        if (isExperienceClass()) {
            // Each call goes through ResourceUtils.getColor again, with nothing cached, and
            // experience classes take their own color before the subject is checked.
            return ResourceUtils.getColor(R.color.c_ff00cbe6);
        }
        if (subject.equals("1") || subject.equals("6")) {
            return ResourceUtils.getColor(R.color.c_49a4ff);
        } else if (subject.equals("2")) {
            return ResourceUtils.getColor(R.color.c_ffb254);
        } else if (subject.equals("3")) {
            return ResourceUtils.getColor(R.color.c_9d7bf1);
        } else if (subject.equals("5")) {
            return ResourceUtils.getColor(R.color.c_00B89D);
        } else {
            return ResourceUtils.getColor(R.color.c_ff8066);
        }
    }

    public int getTextColor() {
        // Uses the same branch order and subject codes as getBgColor, so the two methods must be
        // changed together to keep text and background colors paired.
        String subject = getSubject();
        if (isExperienceClass()) {
            return ResourceUtils.getColor(R.color.c_ff00b1cf);
        }
        if (subject.equals("1") || subject.equals("6")) {
            return ResourceUtils.getColor(R.color.c_0086df);
        } else if (subject.equals("2")) {
            return ResourceUtils.getColor(R.color.c_eb8509);
        } else if (subject.equals("3")) {
            return ResourceUtils.getColor(R.color.c_8750c6);
        } else if (subject.equals("5")) {
            return ResourceUtils.getColor(R.color.c_008565);
        } else {
            return ResourceUtils.getColor(R.color.c_e3593d);
        }
    }

}
