/*
 * Parcelable catalogue of games grouped by grade key, plus a flat list of all games, a title and a
 * grade number. The groups live in a TreeMap, so getGradeInfos returns keys in ascending string
 * order, where "10" sorts before "2".
 */
package com.zenvenia.live.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GameList implements Parcelable {
    private TreeMap<String/*grade*/, List<GameInfo>> list;
    private ArrayList<GameInfo> all;
    private String title;
    private int grade;

    protected GameList(Parcel in) {
        // Reads the entry count, then for each entry a key via readValue and a GameInfo list. The
        // map is always created here, so after unparcelling it is never null, at worst empty.
        int size = in.readInt();
        list = new TreeMap<>();
        for (int i = 0; i < size; i++) {
            String key = (String) in.readValue(String.class.getClassLoader());//读Key
            ArrayList<GameInfo> value = in.createTypedArrayList(GameInfo.CREATOR);//读Value
            list.put(key, value);
        }
        all = in.createTypedArrayList(GameInfo.CREATOR);
        title = in.readString();
        grade = in.readInt();
    }

    public ArrayList<GameInfo> getAll() {
        return all;
    }

    public int getGrade() {
        // An unset grade of 0 is reported as 1; any other value, negatives included, passes
        // through.
        return grade == 0 ? 1 : grade;//默认传1
    }

    /**
     * Requires list to be non-null, since the entry set is taken from getList; after unparcelling
     * that always holds.
     */
    public ArrayList<String> getGradeInfos() {
        ArrayList<String> gradeInfos = new ArrayList<>();
        Set<Map.Entry<String, List<GameInfo>>> entrys = getList().entrySet();
        Iterator<Map.Entry<String, List<GameInfo>>> iter = entrys.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<GameInfo>> entry = iter.next();
            String key = entry.getKey();
            gradeInfos.add(key);
        }
        return gradeInfos;
    }

    public Map<String, List<GameInfo>> getList() {
        return list;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setAll(ArrayList<GameInfo> all) {
        this.all = all;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setList(TreeMap<String, List<GameInfo>> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "GameList{" +
                "list=" + list +
                ", all=" + all +
                ", title='" + title + '\'' +
                ", grade=" + grade +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (list != null) {
            dest.writeInt(list.size());
            Set<Map.Entry<String, List<GameInfo>>> entrys = list.entrySet();
            Iterator<Map.Entry<String, List<GameInfo>>> iter = entrys.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, List<GameInfo>> entry = iter.next();
                // writeValue tags the key with its type before the string, matching readValue on
                // the reading side, and writeTypedList lets each GameInfo write its own fields.
                dest.writeValue(entry.getKey());//先写key 
                dest.writeTypedList(entry.getValue());//写Value
            }
        } else {
            // 读取时总会先读数量
            dest.writeInt(0);
        }
        dest.writeTypedList(all);
        dest.writeString(title);
        dest.writeInt(grade);
    }

    public static final Creator<GameList> CREATOR = new Creator<GameList>() {
        @Override
        public GameList createFromParcel(Parcel in) {
            return new GameList(in);
        }

        @Override
        public GameList[] newArray(int size) {
            return new GameList[size];
        }
    };
}
