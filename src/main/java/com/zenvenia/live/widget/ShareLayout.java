package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvenia.live.bean.ShareInfo;

import base.common.app.callback.BitmapCallback;

/**
 * The card to be shared, drawn into a bitmap of its own size.
 */
public class ShareLayout extends FrameLayout {

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createShareBitmap(ShareInfo shareInfo, BitmapCallback<Bitmap, String> callback) {
        if (shareInfo == null || getWidth() <= 0 || getHeight() <= 0) {
            callback.onFailure("分享图片生成失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        callback.onSuccess(bitmap);
    }
}
