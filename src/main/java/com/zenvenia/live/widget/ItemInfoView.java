/*
 * Shows a label pair: a left part whose background comes from the item_left_background attribute,
 * and a right text holding the value. That value can be read and written as a string or as an int.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.binding.ItemInfoViewBinding;
import com.zenvenia.live.utils.IntParseUtils;

public class ItemInfoView extends LinearLayout {

    private ItemInfoViewBinding binding;
    private int backgroundRes = 0;

    public ItemInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Same styleable as ItemCoinInfoView. The left background stays 0 when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemInfoView);
        backgroundRes = ta.getResourceId(R.styleable.ItemInfoView_item_left_background, backgroundRes);
        ta.recycle();
        // Called after the attribute is read, since initView applies backgroundRes to the left
        // view.
        initView(context);
    }

    private void initView(Context context) {
        binding = ItemInfoViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.itemInfoLeft.setBackgroundResource(backgroundRes);
    }

    public String getInfo() {
        return binding.itemInfoRight.getText().toString();
    }

    @Keep
    public int getNumber() {
        // Parses the right text through IntParseUtils with 0 as the fallback argument, pairing
        // with setNumber's decimal text.
        return IntParseUtils.parseIntOrDefault(getInfo(), 0);
    }

    public void setInfo(String info) {
        binding.itemInfoRight.setText(info);
    }

    @Keep
    public void setNumber(int number) {
        binding.itemInfoRight.setText(String.valueOf(number));
    }

    /**
     * Changes only the right text's background; the left background is fixed at construction.
     */
    public void setTextBackground(@DrawableRes int res) {
        binding.itemInfoRight.setBackgroundResource(res);
    }


}
