/*
 * Public-field holder for a badge: title, two image URLs and numeric badge and batch ids.
 */
package com.zenvenia.live.bean;

public class Badge {
    public String title;
    public String image_url;
    public String image_url_cdn;
    public int badge_id;
    public int batch_id;

}
