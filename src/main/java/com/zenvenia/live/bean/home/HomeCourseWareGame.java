/*
 * Holds a title and two lists of HomeWareGameItem, named all and list, and the getters substitute
 * empty values for null.
 */
package com.zenvenia.live.bean.home;

import java.util.ArrayList;

public class HomeCourseWareGame {

    private ArrayList<HomeWareGameItem> all;
    private ArrayList<HomeWareGameItem> list;
    private String title;

    /**
     * When unset, returns a new empty list that is not kept, so writing to it does not change this
     * object; getList works the same way.
     */
    public ArrayList<HomeWareGameItem> getAll() {
        if(all==null){
            return new ArrayList<>();
        }
        return all;
    }

    public ArrayList<HomeWareGameItem> getList() {
        if(list==null){
            return new ArrayList<>();
        }
        return list;
    }

    public String getTitle() {
        if(title==null){
            return "";
        }
        return title;
    }

    public void setAll(ArrayList<HomeWareGameItem> all) {
        this.all = all;
    }

    public void setList(ArrayList<HomeWareGameItem> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
