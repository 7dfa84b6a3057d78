/*
 * Writes a bitmap as a quality-100 JPEG into a fixed Screenshot folder under external storage's
 * Pictures directory, naming the file after the current time. It then hands the file to MediaUtils
 * for the gallery and shows a toast with the outcome. A single lazily created instance is shared
 * through getInstance.
 */
package com.zenvenia.live.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.player.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenshotSaver {

    private static ScreenshotSaver instance;

    private ScreenshotSaver() {

    }

    public static ScreenshotSaver getInstance() {
        if (null == instance) {
            instance = new ScreenshotSaver();
        }
        return instance;
    }

    public void saveScreenshot(Bitmap bitmap) {
        // Names have one-second resolution, so two saves within the same second write the same
        // file, and the later one overwrites the earlier.
        String fileName = new
                SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) +
                ".jpeg";
        File mediaDir = new File(new
                StringBuilder().
                        append(Environment.getExternalStorageDirectory().getPath()).
                        append("/Pictures/mingshihuojianban/").
                        toString(),
                "Screenshot");
        // The mkdirs result is not checked. If the folder is missing, opening the stream throws
        // FileNotFoundException and the failure toast is shown.
        if (!mediaDir.exists())
            mediaDir.mkdirs();

        File mediaFile = new File(mediaDir, fileName);
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mediaFile);
            // The compress result is not checked, so the success toast depends only on flush and
            // close finishing without IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            ToastUtils.replaceToastWithDuration("截图保存失败", Toast.LENGTH_LONG);
        } finally {
            try {
                // This runs only when the stream opened. The bitmap is recycled here, so the
                // caller must not draw or reuse it after this call.
                if (fos != null) {
                    fos.flush();
                    fos.close();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // 通知系统相册刷新
                    MediaUtils.saveImageToGallery(LiveApp.sInstance, Uri.fromFile(mediaFile));
                    ToastUtils.replaceToastWithDuration("截图已保存至相册", Toast.LENGTH_LONG);
                }
            } catch (IOException e) {
                ToastUtils.replaceToastWithDuration("截图保存失败", Toast.LENGTH_LONG);
            }
        }
    }
}
