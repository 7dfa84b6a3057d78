/*
 * One selectable problem type with its description and a String checked flag.
 */
package com.zenvenia.live.bean;

public class BugTypeEntity {
    private String type; // 问题类型
    private String des; // 错误描述
    private String checked; // 是否被选中
    public BugTypeEntity(String type, String des, String checked) {

        this.type = type;
        this.des = des;
        this.checked = checked;
    }
    public String getChecked() {

        return checked == null ? "" : checked;
    }
    public String getDes() {

        return des == null ? "" : des;
    }
    public String getType() {

        return type == null ? "" : type;
    }
    public boolean isChecked() {

        // Only "1" counts as checked; null, "0" or any other text gives false, and calling
        // equalsIgnoreCase on the literal keeps a null field from throwing.
        return "1".equalsIgnoreCase(checked);
    }
    public void setChecked(String checked) {
        this.checked = checked;
    }
    public void setDes(String des) {
        this.des = des;
    }
    public void setType(String type) {
        this.type = type;
    }
}
