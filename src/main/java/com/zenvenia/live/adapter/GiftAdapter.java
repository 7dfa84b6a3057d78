/*
 * Shows the gift grid with name, coin price and an image loaded through Glide, and highlights the
 * selected position. The selected cell gets a tinted rounded background and a looping pulse
 * animation on its image. Running animations are kept in a map keyed by image view, so rebinding a
 * recycled view cancels its old pulse before starting a new one or clearing it.
 * setSelectedPosition drives this by triggering a full rebind.
 */
package com.zenvenia.live.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.adapter.BaseAdapter;
import app.adapter.BaseViewHolder;

import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvenia.live.LiveApp;
import com.zenvenia.live.bean.resource.GiftItem;
import com.zenvenia.live.utils.ResourceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GiftAdapter extends BaseAdapter<GiftItem> {

    /**
     * -1 means no gift is selected, so no cell matches.
     */
    private int selectedPosition = -1;
    private String imageDir;
    private float cornerRadius;
    /**
     * Holds the pulse currently running on each gift image view; it is also exposed through
     * getAnimators so callers can reach the running animations.
     */
    private HashMap<View, AnimatorSet> animators = new HashMap<>();

    public GiftAdapter(String imageDir, List<GiftItem> items) {
        super(items);
        this.imageDir = imageDir;
        cornerRadius = ResourceUtils.getDimension(R.dimen.x10);
    }

    /**
     * Scales the view from 1 to 0.8 and back forever, 900 ms each way, and records the set under
     * the view so a later bind can cancel it.
     */
    private void startPulseAnimation(View view) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 1F, 0.8F);
        sx.setRepeatCount(ValueAnimator.INFINITE);
        sx.setRepeatMode(ValueAnimator.REVERSE);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 1F, 0.8F);
        sy.setRepeatCount(ValueAnimator.INFINITE);
        sy.setRepeatMode(ValueAnimator.REVERSE);
        set.playTogether(sx, sy);
        set.setDuration(900L);
        set.start();
        animators.put(view, set);
    }

    public String getImageDir() {
        // Returns an empty string in place of a null directory.
        return imageDir == null ? "" : imageDir;
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only a real change triggers a full rebind, which moves both the highlight and the
        // animation.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, int position, GiftItem item) {
        String url;
        // Joins the directory and the image name: no directory gives the name alone, a directory
        // ending in "/" or "\" is concatenated directly, and otherwise File.separator is inserted,
        // so "gifts" and "a.png" give "gifts/a.png".
        if (TextUtils.isEmpty(imageDir)) {
            url = item.getImageUrl();
        } else if (imageDir.endsWith("\\") || imageDir.endsWith("/")) {
            url = imageDir + item.getImageUrl();
        } else {
            url = imageDir + File.separator + item.getImageUrl();
        }
        final ImageView giftView = holder.getView(R.id.iv_live_gift);
        holder.setText(R.id.tv_gift_name, item.getName());
        holder.setText(R.id.tv_gift_coin, String.format("%s金币", item.getCoin()));
            final String loadUrl = url;
            // The tag records the newest URL for this view; the ready callback checks it, so a
            // recycled view does not show an image that was requested for an earlier item.
            giftView.setTag(R.id.iv_live_gift, loadUrl);
            // submit() loads without binding to the view, so the drawable is applied by hand on
            // the main handler; returning false in both callbacks leaves Glide's normal handling
            // in place.
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LiveApp.getMainHandler().post(() -> {
                        if (TextUtils.equals(loadUrl, (String) giftView.getTag(R.id.iv_live_gift))) {
                            giftView.setImageDrawable(resource);
                        }
                    });
                    return false;
                }
            }).submit();

        //动画
        giftView.setScaleX(1f);
        giftView.setScaleY(1f);

        //设置背景
        ShapeBuilder builder = ShapeBuilder.from(holder.getView(R.id.cl_item));
        if (selectedPosition == position) {
            //选中
            builder.setBackgroundColor(Color.parseColor("#4d7FA9FF"));
            builder.setRadius(cornerRadius);
            //开始动画
            AnimatorSet running = animators.get(giftView);
            if (running != null) {
                running.cancel();
            }
            startPulseAnimation(giftView);
        } else {
            //未选中
            builder.setBackgroundColor(Color.TRANSPARENT);
            builder.setRadius(0F);
            AnimatorSet animatorSet = animators.get(giftView);
            if (animatorSet != null) {
                //结束动画
                animatorSet.cancel();
            }
            // Dropping the entry keeps finished animations out of the map for views that are no
            // longer selected.
            animators.remove(giftView);
        }
        builder.apply();
    }

    public HashMap<View, AnimatorSet> getAnimators() {
        return animators;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_live_gift_detail;
    }
}
