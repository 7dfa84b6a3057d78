/*
 * Preloads the two option-style images, default and selected, for each style item through Glide,
 * and makes the items available by id. loadImages clears the cache and starts two loads per item.
 * Each load that succeeds stores its drawable on the item and puts the item into styleCache.
 * getStyle therefore returns null for an id until at least one of its images has loaded. clear
 * empties both the stored list and the cache.
 */
package com.zenvenia.live.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvenia.live.bean.QuestionOptionStyleData;

import java.util.HashMap;
import java.util.List;

public class PendingParams {
    /**
     * Maps a style id to its item. Every access to it is synchronized on the map itself, because
     * Glide callbacks write to it asynchronously.
     */
    private final HashMap<Integer, QuestionOptionStyleData> styleCache = new HashMap<>();


    public static PendingParams getInstance() {
        return PendingParams.SingletonHolder.instance;
    }

    /**
     * The caller's own list, kept by reference; clear() empties that same list object.
     */
    private List<QuestionOptionStyleData> styleList;

    private PendingParams() {

    }

    private static class SingletonHolder {
        private static final PendingParams instance = new PendingParams();
    }

    /**
     * Both image callbacks put the same item, so the second put only replaces the entry with the
     * identical object.
     */
    private void cacheStyle(QuestionOptionStyleData data) {
        synchronized (styleCache) {
            styleCache.put(data.getId(), data);
        }
    }

    public void clear() {
        if (styleList != null) {
            styleList.clear();
        }
        synchronized (styleCache) {
            styleCache.clear();
        }
    }

    public QuestionOptionStyleData getStyle(int id) {
        synchronized (styleCache) {
            return styleCache.get(id);
        }
    }

    /**
     * A null or empty list returns early and leaves the previous cache in place. The application
     * context is used so that the loads are not tied to the activity, and submit() starts them
     * without a view target.
     */
    public void loadImages(Context context, List<QuestionOptionStyleData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        styleList = list;
        synchronized (styleCache) {
            styleCache.clear();
        }
        for (QuestionOptionStyleData data : styleList) {
            String urlStuDefault = data.getUrlStuDefault();
            Glide.with(context.getApplicationContext()).load(urlStuDefault).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    data.setDefaultDrawable(drawable);
                    cacheStyle(data);
                    // Returning false lets Glide go on with its normal delivery of the result.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // A failure is ignored; the item stays out of the cache unless its other image
                    // loads.
                    return false;
                }
            }).submit();
            String urlStuSelected = data.getUrlStuSelected();
            Glide.with(context.getApplicationContext()).load(urlStuSelected).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    data.setSelectedDrawable(drawable);
                    cacheStyle(data);
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            }).submit();
        }
    }
}
