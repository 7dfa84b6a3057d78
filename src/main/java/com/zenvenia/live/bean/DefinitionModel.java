/*
 * Holds one row of the player's route and sharpness switch list. A row is either a group title or
 * a content row tagged with ROUTE, SHARPNESS or URL. The constructor is private, so rows are built
 * only through the two static factories. toString wraps content and type in single quotes, so its
 * output looks like JSON but is not strict JSON.
 */
package com.zenvenia.live.bean;

/**
 * @Description: 播放器切换线路&清晰度实体类
 */
public class DefinitionModel {
    public static final int ROUTE = 1;//代表是线路信息
    public static final int SHARPNESS = 2;//代表是清晰度信息
    public static final int URL = 3;//代表是url

    private int groupType;//以上三种类型
    private String content;//具体的内容
    private String type;//代表切换线路时使用到的数据
    private boolean isGroupTitle;//代表当前内容是否为标题，用于适配器展示标题

    private DefinitionModel(String content, String type, int groupType, boolean isGroupTitle) {
        this.content = content;
        this.type = type;
        this.isGroupTitle = isGroupTitle;
        this.groupType = groupType;
    }

    /**
     * 构建内容实体的方法
     */
    public static DefinitionModel buildContent(String content, String type, int groupType) {
        return new DefinitionModel(content, type, groupType, false);
    }

    /**
     * 构建标题实体的方法
     */
    public static DefinitionModel buildTitle(String title) {
        // Title rows get an empty type and group type 0, which matches none of the three group
        // constants. A title therefore falls outside any filter by groupType unless setGroupType
        // later changes it.
        return new DefinitionModel(title, "", 0, true);
    }

    public int getGroupType() {
        return groupType;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public boolean isGroupTitle() {
        return isGroupTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupTitle(boolean groupTitle) {
        isGroupTitle = groupTitle;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "{" +
                "\"content\":'" + content + '\'' +
                ", \"type\":'" + type + '\'' +
                ", \"groupType\":" + groupType +
                ", \"isGroupTitle\":" + isGroupTitle +
                '}';
    }
}
