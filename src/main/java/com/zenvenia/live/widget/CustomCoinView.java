/*
 * Shows a coin amount beside a left icon, with an explanation bubble. The icon's background comes
 * from the item_left_background attribute. Clicking the illustration icon or the amount opens the
 * bubble, and its close button hides it. showIllustrationOnce opens the bubble automatically only
 * the first time, tracked by a flag in ConfigPrefs. setNumber keeps the parsed count for getNumber
 * and shows the raw string with a 枚 suffix.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.CoinInfoBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.utils.IntParseUtils;

public class CustomCoinView extends LinearLayout implements View.OnClickListener {

    private int            backgroundRes = 0;
    private int            number        = 0;
    private CoinInfoBinding binding;

    public CustomCoinView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCoinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemInfoView);
        // The default 0 clears any background.
        backgroundRes = a.getResourceId(R.styleable.ItemInfoView_item_left_background, backgroundRes);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        binding = CoinInfoBinding.inflate(LayoutInflater.from(context), this, true);
        binding.itemInfoLeft.setBackgroundResource(backgroundRes);
        binding.ivIllustration.setOnClickListener(this);
        binding.itemInfoRight.setOnClickListener(this);
        binding.ivIllustrationClose.setOnClickListener(this);
    }

    private void hideIllustration() {
        binding.commonBubble.setVisibility(GONE);
        binding.rlIllustration.setVisibility(GONE);
    }

    private void showIllustration() {
        binding.commonBubble.setVisibility(VISIBLE);
        binding.rlIllustration.setVisibility(VISIBLE);
    }

    /**
     * 第一次显示游戏币说明
     */
    public void showIllustrationOnce() {
        // Nothing happens while the view is not VISIBLE and the flag stays untouched, so the
        // first-time display waits for a call made while visible.
        if (getVisibility() == VISIBLE) {
            // The flag defaults to true and is set false right after the first display, so every
            // later call hides the bubble instead.
            boolean firstShown = ConfigPrefs.getInstance().getBoolean("first_show_illustration", true);
            if (firstShown) {
                showIllustration();
                ConfigPrefs.getInstance().putBoolean("first_show_illustration", false);
                // 5s 后自动隐藏
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideIllustration();
                    }
                }, 5000);
            } else {
                hideIllustration();
            }
        }
    }

    public String getInfo() {
        // Returns whatever setInfo or setNumber wrote last; after setNumber("12") this is "12枚".
        return binding.itemInfoRight.getText().toString();
    }

    @Keep
    public int getNumber() {
        return number;
    }

    public View getView() {
        return binding.itemInfoLeft;
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here is the illustration icon or the amount text, opens
        // the bubble.
        if (R.id.iv_illustration_close == v.getId()) {
            hideIllustration();
        } else {
            showIllustration();
        }
    }

    public void setInfo(String info) {
        binding.itemInfoRight.setText(info);
    }

    @Keep
    public void setNumber(String number) {
        // The label shows the raw string, not the stored int, so the displayed text and getNumber
        // can differ when the string does not parse.
        this.number = IntParseUtils.parseIntOrDefault(number, 0);
        binding.itemInfoRight.setText(number + "枚");
    }

    public void setTextBackground(int textBackground) {
        // Replaces only the amount's background; the left icon keeps the one from the attribute.
        binding.itemInfoRight.setBackgroundResource(textBackground);
    }
}
