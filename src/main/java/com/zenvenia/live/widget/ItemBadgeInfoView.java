/*
 * Shows one badge info row from BadgeInfoItemBinding: a left view whose background comes from
 * item_left_background of the ItemInfoView styleable, and a right text holding the info. getNumber
 * and setNumber read and write that same text as an int. @Keep protects both from being removed or
 * renamed when code is shrunk.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import fendefen.student.app.mobile.R;
import com.zenvenia.live.binding.BadgeInfoItemBinding;
import com.zenvenia.live.utils.IntParseUtils;

/**
 * <STRONG>类描述</STRONG><br>
 * 徽章信息条目显示
 */
public class ItemBadgeInfoView extends LinearLayout {

    /**绑定**/
    private BadgeInfoItemBinding binding;

    /**背景资源**/
    private int backgroundRes = 0;

    public ItemBadgeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemBadgeInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ItemInfoView);
        // A left background of 0 leaves the icon without one.
        backgroundRes = typedArray.getResourceId(R.styleable.ItemInfoView_item_left_background, backgroundRes);
        // The TypedArray is recycled once the resource id is copied, before the views are
        // inflated.
        typedArray.recycle();
        initView(context);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context) {
        binding = BadgeInfoItemBinding.inflate(LayoutInflater.from(context), this, true);
        binding.itemInfoLeft.setBackgroundResource(backgroundRes);
    }
    /**
     * 获取信息文本
     **/
    public String getInfo(){
        // This returns whatever the right text currently shows, whether set by setInfo or
        // setNumber.
        return binding.itemInfoRight.getText().toString();
    }

    @Keep
    public int getNumber() {
        // The text is parsed with 0 as the default, so for example setNumber(12) gives back 12.
        return IntParseUtils.parseIntOrDefault(getInfo(), 0);
    }

    public void setInfo(String info){
        binding.itemInfoRight.setText(info);
    }

    @Keep
    public void setNumber(int number) {
        // The number is stored as decimal text, so setNumber(12) shows "12" and getNumber parses
        // it back to 12.
        binding.itemInfoRight.setText(String.valueOf(number));
    }

    /**设置背景**/
    public void setTextBackground(int res){
        // This changes only the right text's background; the left view keeps the one from its
        // attribute.
        binding.itemInfoRight.setBackgroundResource(res);
    }


}
