/*
 * Shows a course user's name, avatar, head-wear image and internal-user badge from one inflated
 * layout. Callers set each part separately, and getName reads the name back from the text view.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.CourseUserInfoBinding;
import com.zenvenia.live.utils.ImageLoader;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

public class ItemCourseUserInfoView extends LinearLayout {

    private CourseUserInfoBinding binding;

    public ItemCourseUserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCourseUserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Lets children draw outside this layout's bounds.
        setClipChildren(false);
        // Attaches the inflated layout to this view, so its views become children here.
        binding = CourseUserInfoBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public String getName() {
        return binding.nameText.getText().toString();
    }


    public void setHeadView(String url) {
        // The default head drawable is passed for both drawable arguments, so the same image fills
        // either placeholder role.
        ImageLoader.loadWithPlaceholders(getContext(), url,
                R.drawable.ic_course_default_head,
                R.drawable.ic_course_default_head, binding.headView);
    }


    public void setHeadWearView(String url) {
        // When TextCheckUtils reports the url blank, no load is made and the view is hidden with
        // INVISIBLE, which keeps its space in the layout.
        if (!TextCheckUtils.isBlank(url)) {
            binding.headWearView.setVisibility(VISIBLE);
            ImageLoader.loadUrl(getContext(), url, binding.headWearView);
        } else {
            binding.headWearView.setVisibility(INVISIBLE);
        }
    }

    public void setInternalUsers(boolean show) {
        if (show) {
            binding.internalUsersView.setVisibility(VISIBLE);
        } else {
            // GONE, unlike the head-wear view, removes the badge's space so neighbouring views
            // shift.
            binding.internalUsersView.setVisibility(GONE);
        }
    }


    public void setName(String name) {
        binding.nameText.setText(name);
    }


}
