/*
 * Describes how one answer option is drawn. It holds a font color, id, percent, title and two
 * image URLs for the default and selected states. It also has two Drawable slots for images of
 * those states. The class never loads the images itself; callers fetch them from the URLs and
 * store them with the setters. The String getters replace null with "", and toString leaves out
 * the Drawables.
 */
package com.zenvenia.live.bean;

import android.graphics.drawable.Drawable;

public class QuestionOptionStyleData {
        private String fontColor;
        private int id;
        /**
         * percent is a primitive double, so it reads 0.0 until set.
         */
        private double percent;
        private String title;
        private String urlStuDefault;
        private String urlStuSelected;

        /**
         * Both Drawables stay null until a caller sets them, so anything drawing from them must
         * handle null.
         */
        private Drawable defaultDrawable;
        private Drawable selectedDrawable;

        public Drawable getDefaultDrawable() {
            return defaultDrawable;
        }

        public Drawable getSelectedDrawable() {
            return selectedDrawable;
        }

        public void setDefaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
        }

        public void setSelectedDrawable(Drawable selectedDrawable) {
            this.selectedDrawable = selectedDrawable;
        }

        public String getFontColor() {
                // Only null maps to ""; an empty or malformed color string is returned unchanged
                // for the caller to parse.
                return (fontColor == null) ? "" : fontColor;
            }

        public int getId() {
                return id;
            }

        public double getPercent() {
                return percent;
            }

        public String getTitle() {
                return (title == null) ? "" : title;
            }

        public String getUrlStuDefault() {
                // Returns "" when unset, so a loader given this URL receives an empty string, not
                // null.
                return (urlStuDefault == null) ? "" : urlStuDefault;
            }

        public String getUrlStuSelected() {
                return (urlStuSelected == null) ? "" : urlStuSelected;
            }

        public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }

        public void setId(int id) {
                this.id = id;
            }

        public void setPercent(double percent) {
                this.percent = percent;
            }

        public void setTitle(String title) {
                this.title = title;
            }

        public void setUrlStuDefault(String urlStuDefault) {
                this.urlStuDefault = urlStuDefault;
            }

        public void setUrlStuSelected(String urlStuSelected) {
                this.urlStuSelected = urlStuSelected;
            }

        @Override
        public String toString() {
            // Prints the raw fields, so unset strings show as 'null' even though the getters would
            // return "".
            return "QuestionOptionStyleData{" +
                    "fontColor='" + fontColor + '\'' +
                    ", id=" + id +
                    ", percent=" + percent +
                    ", title='" + title + '\'' +
                    ", urlStuDefault='" + urlStuDefault + '\'' +
                    ", urlStuSelected='" + urlStuSelected + '\'' +
                    '}';
        }
}
