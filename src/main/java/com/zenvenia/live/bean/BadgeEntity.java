/*
 * Models a student's badge page as three nested beans: the outer one carries name, avatar, total
 * count and a list of ListEntity groups, each group carries its type fields and a list of
 * TypeListEntity badges. Most getters turn a null field into "" or a new empty list, so callers
 * can walk the tree without null checks.
 */
package com.zenvenia.live.bean;

import java.util.ArrayList;
import java.util.List;

public class BadgeEntity {
    private String avatar_url;
    private List<ListEntity> list;
    private String student_name;
    private String total_badge;

    public String getAvatar_url() {

        // A null field reads as "", the same fallback every String getter in this file uses unless
        // noted otherwise.
        return avatar_url == null ? "" : avatar_url;
    }

    public List<ListEntity> getList() {
        // The empty list is built on each call and never stored, so items added to it are lost;
        // call setList to attach a list that persists.
        return list == null ? new ArrayList<ListEntity>() : list;
    }

    public String getStudent_name() {

        return student_name == null ? "" : student_name;
    }

    public String getTotal_badge() {

        return total_badge == null ? "" : total_badge;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setTotal_badge(String total_badge) {
        this.total_badge = total_badge;
    }

    /**
     * One badge group; its type_list holds the badges shown under it.
     */
    public static class ListEntity {
        private String sub_type;
        private String type;
        private ArrayList<TypeListEntity> type_list;
        private String type_name;

        public String getSub_type() {

            return sub_type == null ? "" : sub_type;
        }

        public String getType() {

            return type == null ? "" : type;
        }

        public ArrayList<TypeListEntity> getType_list() {

            // As in getList above, a fresh ArrayList is returned and not stored when type_list is
            // null, so two calls give two different empty lists.
            return type_list == null ? new ArrayList<TypeListEntity>() : type_list;
        }

        public String getType_name() {

            return type_name == null ? "" : type_name;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_list(ArrayList<TypeListEntity> type_list) {
            this.type_list = type_list;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        /**
         * One badge entry; group_title is the only non-String field.
         */
        public static class TypeListEntity {
            private String badge_count;
            private String badge_id;
            private String badge_msg;
            private String badge_type;
            private String date_key;
            /**
             * Stored as a primitive, so an unset value reads as false rather than null.
             */
            private boolean group_title;
            private String is_illume;
            private String name;
            private String path;
            private String season;
            private String year;

            public String getBadge_count() {
                return badge_count == null ? "" :badge_count;
            }

            public String getBadge_id() {
                // Unlike the other getters here, returns the field as is, so it may be null.
                return badge_id;
            }

            public String getBadge_msg() {
                return badge_msg == null ? "" : badge_msg;
            }

            public String getBadge_type() {
                return badge_type == null ? "" : badge_type;
            }

            public String getDate_key() {
                // Also returned raw and may be null, unlike season and year.
                return date_key;
            }

            public String getIs_illume() {
                return is_illume == null ? "" : is_illume;
            }

            public String getName() {
                return name == null ? "" :name;
            }

            public String getPath() {

                return path == null ? "" : path;
            }

            public String getSeason() {
                return season == null ? "" : season;
            }

            public String getYear() {
                return year == null ? "" : year;
            }

            public boolean isGroup_title() {
                return group_title;
            }

            public void setBadge_count(String badge_count) {
                this.badge_count = badge_count;
            }

            public void setBadge_id(String badge_id) {
                this.badge_id = badge_id;
            }

            public void setBadge_msg(String badge_msg) {
                this.badge_msg = badge_msg;
            }

            public void setBadge_type(String badge_type) {
                this.badge_type = badge_type;
            }

            public void setDate_key(String date_key) {
                this.date_key = date_key;
            }

            public void setGroup_title(boolean group_title) {
                this.group_title = group_title;
            }

            public void setIs_illume(String is_illume) {
                this.is_illume = is_illume;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public void setSeason(String season) {
                this.season = season;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }
    }
}
