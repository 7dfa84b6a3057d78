/*
 * Public fields hold the item data, and isChecked is true only when isCheck equals 1.
 */
package com.zenvenia.live.bean;

public class HeadWearData {

    public int id;
    public int image;
    public int day;
    public int isCheck;
    public String imageUrl;
    public String title;

    public boolean isChecked() {
        return isCheck == 1;
    }

}
