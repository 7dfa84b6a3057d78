/*
 * Shows or hides an eye-protection filter layer and stores its on/off state in SystemConfigPrefs.
 * openFilter shows the layer; when a tip is requested, the first such open shows a close button,
 * title and content and makes the layer clickable, and any later one shows a toast instead. The
 * close button hides those tip views and makes the layer non-clickable again. closeFilter hides
 * the layer and tip views and stores the off state; the open flag makes repeated opens or closes
 * do nothing.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.BlueLightFilterBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.utils.ToastUtils;

/**
 * 护眼模式
 */
public class BlueLightFilterView extends FrameLayout {

    private BlueLightFilterBinding binding;
    /**
     * Kept in memory only and starts false whatever the stored preference says.
     */
    private boolean open; //是否打开滤镜

    public BlueLightFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlueLightFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }


    private void initBinding(Context context) {
        // Inflated with attach set to true, so the layout's views become children of this
        // FrameLayout.
        binding = BlueLightFilterBinding.inflate(LayoutInflater.from(context), this, true);
        binding.closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭提示
                hideFilterViews();
                // With the tip gone, the layer stops taking focus and clicks.
                binding.blueLightFilter.setFocusable(false);
                binding.blueLightFilter.setClickable(false);
            }
        });
    }

    private void hideFilterViews() {
        binding.closeIv.setVisibility(GONE);
        binding.blueLightFilterTitle.setVisibility(GONE);
        binding.blueLightFilterContent.setVisibility(GONE);
    }

    private void showFilterViews() {
        binding.closeIv.setVisibility(VISIBLE);
        binding.blueLightFilterTitle.setVisibility(VISIBLE);
        binding.blueLightFilterContent.setVisibility(VISIBLE);
    }

    /**
     * 添加滤镜
     */
    public void openFilter(boolean showTip) {
        if (!open) {
            open = true;
            // The on state is stored before the layer is shown.
            SystemConfigPrefs.getInstance().putBoolean("is_open_blue_light_filter", true);
            binding.blueLightFilter.setVisibility(VISIBLE);
            binding.blueLightFilter.setFocusable(false);
            binding.blueLightFilter.setClickable(false);
            if (showTip) {
                // A missing key defaults to true, so the first tip-enabled open counts as the
                // first; writing false right after means the close-button tip appears once for as
                // long as the preference is kept.
                boolean isFirstOpen = SystemConfigPrefs.getInstance().getBoolean("first_open_blue_light_filter", true);
                if (isFirstOpen) {
                    //提示下用户手动关闭
                    SystemConfigPrefs.getInstance().putBoolean("first_open_blue_light_filter", false);
                    showFilterViews();
                    // While the tip is showing, the layer is clickable and takes the clicks.
                    binding.blueLightFilter.setFocusable(true);
                    binding.blueLightFilter.setClickable(true);
                } else {
                    ToastUtils.showToastWithDuration(getResources().getString(R.string.blue_light_filter_msg), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    public boolean isFilterOpen() {
        return open;
    }

    /**
     * 移除滤镜
     */
    public void closeFilter() {
        if (open) {
            open = false;
            SystemConfigPrefs.getInstance().putBoolean("is_open_blue_light_filter", false);
            binding.blueLightFilter.setFocusable(false);
            binding.blueLightFilter.setClickable(false);
            binding.blueLightFilter.setVisibility(GONE);
            // Also hides the tip views, in case the filter is closed while the tip is still
            // showing.
            hideFilterViews();
        }
    }
}
