/*
 * Inflates the shared camera layout and attaches it to this ConstraintLayout. The view keeps no
 * touch handling or state of its own.
 */
package com.zenvenia.live.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvenia.live.binding.LimiCameraViewBinding;
import com.ixnobex.baselibrary.utils.ScreenUtils;

/**
 * 摄像视图
 */
public class LiMiCamera2View extends ConstraintLayout {
    private final Context context;

    public LiMiCamera2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LimiCameraViewBinding.inflate(LayoutInflater.from(context),this,true);
        ScreenUtils.getScreenWidth(context);

    }


    /**
     * The context is stored before initView because the inflater is built from it.
     */
    public LiMiCamera2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
