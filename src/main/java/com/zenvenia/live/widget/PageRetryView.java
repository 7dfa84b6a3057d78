/*
 * A retry panel built from a generated view binding. It starts hidden and passes retry-button taps
 * on to an optional RetryListener. The info text and its colour come from XML attributes, and
 * setters change the button and text style at runtime.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.binding.ViewPageRetryBinding;

/**
 *
 *  数据加载失败时显示的重试View.
 *
 */
public class PageRetryView extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Holds the inflated retryButton and retryInfo; set once in initView.
     */
    private ViewPageRetryBinding binding;
    private RetryListener retryListener;

    public PageRetryView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so both constructors run initView.
        this(context, attrs, 0);
    }

    public PageRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing true attaches the inflated views as children of this LinearLayout.
        binding = ViewPageRetryBinding.inflate(LayoutInflater.from(context), this, true);
        binding.retryButton.setOnClickListener(this::onRetryClicked);

        // Attributes are read only when the view is inflated from XML; otherwise the layout's own
        // text and colour remain.
        if (attrs != null) {
            // The info text and its colour can each be a resource reference or a literal value.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageRetryView);
            // getResourceId gives 0 for a literal or a missing attribute, so a positive id means a
            // resource reference.
            int infoResId = typedArray.getResourceId(R.styleable.PageRetryView_retry_info, 0);
            CharSequence info = infoResId > 0 ? typedArray.getResources().getText(infoResId) : typedArray.getString(R.styleable.PageRetryView_retry_info);
            binding.retryInfo.setText(info);
            int infoTextColorResId = typedArray.getResourceId(R.styleable.PageRetryView_retry_info_text_color, 0);
            // When the attribute is absent, getColor falls back to the current text colour,
            // leaving it unchanged.
            int infoTextColor = infoTextColorResId > 0 ? typedArray.getResources().getColor(infoTextColorResId) : typedArray.getColor(R.styleable.PageRetryView_retry_info_text_color, binding.retryInfo.getCurrentTextColor());
            binding.retryInfo.setTextColor(infoTextColor);
            typedArray.recycle();
        }

        // Always starts hidden; the host calls show when loading fails.
        hide();
    }

    private void onRetryClicked(View v) {
        // Taps do nothing until a listener is set.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Returns the retry button itself, so callers can style it or attach handlers directly.
     */
    public TextView getTvPageRetry() {
        return binding.retryButton;
    }

    public void setInfo(String info) {
        binding.retryInfo.setText(info);
    }

    public void setPageRetryBtnBackGround(Drawable background) {
        binding.retryButton.setBackground(background);
    }

    public void setPageRetryBtnTextColor(ColorStateList textColor) {
        binding.retryButton.setTextColor(textColor);
    }

    /**
     * The size is in pixels, not scaled units.
     */
    public void setPageRetryBtnTextSize(float textSize) {
        binding.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setPageRetryInfoTextSize(float textSize) {
        binding.retryInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Replaces any earlier listener; passing null makes the button do nothing.
     */
    public void setRetryClickListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

}
