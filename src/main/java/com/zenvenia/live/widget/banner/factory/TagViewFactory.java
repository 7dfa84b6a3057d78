/*
 * Builds a TagFlowLayout and fills it with one TextView tag per StudentList, each showing the
 * item's name. The id given to the constructor marks one tag as selected. A tag whose id equals it
 * gets the badge_own colour. Every other tag gets face_tag_color, as do all tags when that id is
 * null or empty.
 */
package com.zenvenia.live.widget.banner.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.StudentList;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.flowlayout.FlowLayout;
import com.zenvenia.live.widget.flowlayout.TagAdapter;
import com.zenvenia.live.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class TagViewFactory implements ItemViewFactory<TagFlowLayout> {

    private String selectedId;

    public TagViewFactory(String selectedId){
        this.selectedId = selectedId;
        // This single MarginLayoutParams instance, WRAP_CONTENT in both directions, is set on
        // every tag view the adapter creates.
        this.itemMargin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private ViewGroup.MarginLayoutParams itemMargin;

    @Override
    public TagFlowLayout createView(Context context) {
        TagFlowLayout tagFlowLayout = new TagFlowLayout(context);
        tagFlowLayout.setPadding((int) ResourceUtils.getDimension(R.dimen.x30), 0,0,0);
        return tagFlowLayout;
    }

    @Override
    public void bindData(final Context context, List<StudentList> data, TagFlowLayout view) {
        view.setAdapter(new TagAdapter<StudentList>(data) {
            @Override
            public View getView(FlowLayout parent, int position, StudentList s) {
                TextView btnPublish = new TextView(context);
                // Example: with selectedId "7", a StudentList whose id is "7" gets badge_own and
                // one with id "8" gets face_tag_color; equals returns false when s.id is null.
                if(!TextUtils.isEmpty(selectedId)){
                    if(selectedId.equals(s.id)){
                        btnPublish.setTextColor(ContextCompat.getColor(context, R.color.badge_own));//选中
                    }else{
                        btnPublish.setTextColor(ContextCompat.getColor(context, R.color.face_tag_color));//非选中
                    }
                }else{
                    btnPublish.setTextColor(ContextCompat.getColor(context, R.color.face_tag_color));//非选中
                }
                btnPublish.setPadding((int) ResourceUtils.getDimension(R.dimen.x14), 0,
                        (int) ResourceUtils.getDimension(R.dimen.x14), (int) ResourceUtils.getDimension(R.dimen.x10));
                btnPublish.setLayoutParams(itemMargin);
                // COMPLEX_UNIT_PX makes the x20 value be taken as pixels with no further scaling.
                btnPublish.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.x20));
                btnPublish.setText(s.name);
                return btnPublish;
            }
        });
    }
}
