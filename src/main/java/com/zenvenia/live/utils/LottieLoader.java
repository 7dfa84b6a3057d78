/*
 * Loads a Lottie composition from the app's assets and passes it to the caller's listener once the
 * asynchronous task succeeds; a failure is only logged, and the listener is not called.
 */
package com.zenvenia.live.utils;

import android.content.Context;

import app.log.Logger;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

/**
 * <p>Description: lottie动画加载器</p>
 */
public final class LottieLoader {
    public interface LottieListener {
        void onComposition(LottieComposition composition);
    }

    public static void loadLottie(Context context, String url, final LottieListener listener) {
        try {
            // url is resolved as an asset path inside the app package.
            LottieTask<LottieComposition> task = LottieCompositionFactory.fromAsset(context, url);
            task.addFailureListener(throwable -> Logger.debug("课时列表页背景加载失败"));
            if (task != null) {
                // The listener can fire after loadLottie has returned, since the composition is
                // delivered through the task.
                task.addListener((LottieComposition composition) -> {
                    listener.onComposition(composition);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
