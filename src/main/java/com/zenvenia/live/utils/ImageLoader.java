package com.zenvenia.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.util.Locale;

/**
 * 图片加载工具类
 * 提供各种图片加载的静态方法，减少重复代码
 *
 */
public class ImageLoader {

    /**
     * 加载URL图片（带占位图和错误图）
     *
     * @param context 上下文
     * @param url     图片URL
     * @param imgView 目标ImageView
     */
    public static void loadWithPlaceholders(Context context, String url, int loadingResId, int errorResId, ImageView imgView) {
        // The placeholder is shown while the image loads, and errorResId replaces it if the load
        // fails. The request follows the lifecycle of the given context.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(loadingResId) // 设置占位图
                        .error(errorResId))
                .into(imgView);
    }

    /**
     * 加载URL图片
     *
     * @param context 上下文
     * @param url     图片URL
     * @param imgView 目标ImageView
     */
    public static void loadUrl(Context context, String url, ImageView imgView) {
        // There is no placeholder or error image, so the view keeps its current content until the
        // load finishes.
        Glide.with(context)
                .load(url)
                .into(imgView);
    }

    /**
     * 加载URL图片
     *
     * @param context 上下文
     * @param url     图片URL
     * @param imgView 目标ImageView
     */
    public static void loadUrlSimple(Context context, String url, ImageView imgView) {
        // This builds the same request as loadUrl.
        Glide.with(context)
                .load(url)
                .into(imgView);

    }

    /**
     * 加载资源图片
     *
     * @param context        上下文
     * @param resourceId     资源ID
     * @param imgView        目标ImageView
     */
    public static void loadResource(Context context, int resourceId, ImageView imgView) {
        // An int argument is loaded as a resource ID, not as a URL.
        Glide.with(context)
                .load(resourceId)
                .into(imgView);
    }

    /**
     * 加载URL图片（带占位图和错误图drawable）
     *
     * @param context   上下文
     * @param url       图片URL
     * @param fallback  占位图drawable
     * @param error     错误图drawable
     * @param imgView   目标ImageView
     */
    public static void loadWithDrawables(Context context, String url, Drawable fallback, Drawable error, ImageView imgView) {
        // The drawable named fallback is passed to placeholder(), so it shows during loading. It
        // is not Glide's fallback for a null model.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
        .placeholder(fallback)
        .error(error))
                .into(imgView);
    }

    /**
     * 加载URL图片（带占位图回退）
     *
     * @param context       上下文
     * @param url           图片URL
     * @param placeholderId 占位图资源ID
     * @param errorId       错误图资源ID
     * @param imgView       目标ImageView
     */
    public static void loadWithPlaceholderFallback(Context context, String url, int placeholderId, int errorId, ImageView imgView) {
        // This builds the same request as loadWithPlaceholders.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(placeholderId) // 设置占位图
                        .error(errorId))
                .into(imgView);;
    }

    /**
     * 加载URL图片，支持GIF动图和普通图片
     *
     * @param context       上下文
     * @param url           图片URL
     * @param transformName 缓存签名（为空时不设置签名）
     * @param imgView       目标ImageView
     */
    public static void loadWithTransform(Context context, String url, String transformName, ImageView imgView) {
        // 判断是否是GIF动图
        String path = Uri.parse(url).getPath();
        boolean isGif = path != null && path.toLowerCase(Locale.ROOT).endsWith(".gif");

        // GIF detection checks whether the URL path ends with ".gif", so url must be
        // non-null, and any such URL is decoded with asGif. A non-blank
        // transformName is added to the cache key through ObjectKey, so changing it forces a fresh
        // load of the same URL. A blank name keys the cache by the URL alone.
        if (TextCheckUtils.isBlank(transformName)) {
            // 不设置签名
            if (isGif) {
                // GIF直接加载
                Glide.with(context)
                        .asGif()
        .load(url)
                        .into(imgView);
            } else {
                // 普通图片
                Glide.with(context)

                        .load(url)
        .into(imgView);
            }
        } else {
            // 设置签名
            if (isGif) {
                // GIF加载
                Glide.with(context)
                        .asGif()
        .load(url)
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(transformName)))
                        .into(imgView);
            } else {
                // 普通图片
                Glide.with(context)
                        .load(url)
        .apply(new RequestOptions()
                .signature(new ObjectKey(transformName)))
                        .into(imgView);
            }
        }
    }


}
