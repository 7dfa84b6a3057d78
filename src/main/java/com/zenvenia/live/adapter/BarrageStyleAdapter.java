/*
 * Shows barrage text styles as swatches: a labelled white default, or a solid or gradient
 * background built from each item's colour strings, plus an optional remaining-days label. The
 * selected style id starts from LessonResourceManager, is changed through setSelectedStyleId, and
 * marks the matching item with a check view.
 */
package com.zenvenia.live.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.resource.BarrageStyleItem;
import com.zenvenia.live.manager.LessonResourceManager;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class BarrageStyleAdapter extends BaseAdapter<BarrageStyleItem> {

    /**
     * Swatch corner radius, read once from the x8 dimension.
     */
    private final float cornerRadius;
    private String selectedStyleId;

    public BarrageStyleAdapter(List<BarrageStyleItem> items) {
        super(items);
        cornerRadius = ResourceUtils.getDimension(R.dimen.x8);
        // Starts from the style stored in LessonResourceManager; setSelectedStyleId and the check
        // in convert call equals on this value, so they need it to be non-null.
        selectedStyleId = LessonResourceManager.getInstance().getBarrageStyleId();
    }

    /**
     * 创建背景
     *
     * @param colorList 渐变颜色列表
     * @return Drawable
     */
    @NonNull
    private GradientDrawable createGradientDrawable(@Nullable List<String> colorList) {
        // A null or empty list and a list that parses to nothing all give plain white, and one
        // colour gives a solid fill. Two or more valid colours give a top-to-bottom gradient; for
        // example ["#ff0000","bad","#0000ff"] skips the bad entry and draws red to blue.
        if (colorList != null && colorList.size() > 0) {
            if (colorList.size() == 1) {
                //单色
                GradientDrawable drawable = new GradientDrawable();
                // A single colour goes through parseColorOrWhite, so an invalid value becomes
                // white instead of being dropped.
                drawable.setColor(parseColorOrWhite(colorList.get(0)));
                return drawable;
            } else {
                //渐变色
                List<Integer> colorInts = new ArrayList<>();
                for (String color : colorList) {
                    try {
                        colorInts.add(Color.parseColor(color));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int length = colorInts.size();
                if (length <= 0) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(Color.WHITE);
                    return drawable;
                }
                if (length == 1) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(colorInts.get(0));
                    return drawable;
                }
                final GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                int[] colors = new int[length];
                for (int i = 0; i < length; i++) {
                    colors[i] = colorInts.get(i);
                }
                return new GradientDrawable(orientation, colors);
            }
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            return drawable;
        }
    }

    /**
     * 安全转换颜色，转换失败默认白色
     */
    private int parseColorOrWhite(String color) {
        return parseColorWithDefault(color, "#ffffffff");
    }

    /**
     * 安全转换颜色，转换失败使用默认色
     */
    private int parseColorWithDefault(String color, String defaultColor) {
        return ColorUtils.parseColor(color, defaultColor);
    }

    public String getSelectedStyleId() {
        // Returns "0" in place of a null id.
        return selectedStyleId == null ? "0" : selectedStyleId;
    }

    public void setSelectedStyleId(String selectedStyleId) {
        // Refreshes only when the id actually changes, so setting the same style again does not
        // redraw the list.
        if (!this.selectedStyleId.equals(selectedStyleId)) {
            this.selectedStyleId = selectedStyleId;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, BarrageStyleItem item) {
        TextView textView = holder.getView(R.id.tv_item);
        TextView remainingDays = holder.getView(R.id.tv_remaining_days);
        GradientDrawable drawable;
        // The default style always shows the "默认" label on white and never shows remaining days,
        // whatever colours the item carries.
        if (item.isDefault()) {
            textView.setText("默认");
            drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            remainingDays.setVisibility(View.GONE);
        } else {
            textView.setText("");
            drawable = createGradientDrawable(item.getColorList());
            //设置剩余天数
            //剩余天数信息，first是内容，second是字体颜色
            Pair<String,String> remainingDayInfo = item.getRemainingDayInfo();
            // An empty remaining-days text hides the label; an empty colour falls back to
            // "#99000000", which is also used when the colour fails to parse.
            String text = remainingDayInfo.first;
            if(TextUtils.isEmpty(text)){
                remainingDays.setVisibility(View.GONE);
            }else {
                remainingDays.setText(text);
                remainingDays.setVisibility(View.VISIBLE);
                String textColor = remainingDayInfo.second;
                if(TextUtils.isEmpty(textColor)){
                    textColor = "#99000000";
                }
                remainingDays.setTextColor(parseColorWithDefault(textColor,"#99000000"));
            }
        }
        //添加圆角
        drawable.setCornerRadius(cornerRadius);
        // The corner radius is applied after either branch, so default and custom swatches get the
        // same rounded shape.
        textView.setBackground(drawable);
        //选中的
        ImageView checkView = holder.getView(R.id.iv_item);
        String optionId = item.getStyleId();
        // The check mark shows only on the item whose style id equals the selected id.
        if (selectedStyleId.equals(optionId)) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_live_font_item;
    }
}
