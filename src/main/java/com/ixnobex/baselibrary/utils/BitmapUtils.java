/*
 * Converts images between Base64 text, views and bitmaps, and downsamples a bitmap. sampleBitmap
 * re-encodes the bitmap as JPEG, runs a bounds-only decode to read its size, and gets a factor
 * from calculateInSampleSize. computeSampleSize rounds that factor before the real decode.
 */
package com.ixnobex.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    public static Bitmap decodeBase64(String input) {
        // A data URI such as "data:image/png;base64,<payload>" keeps only the text after the first
        // comma; any other input is decoded as raw Base64.
        String base64Code = input.startsWith("data:image") ? input.split(",")[1] : input;
        byte[] decode = Base64.decode(base64Code, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * 传入源图片，目标尺寸
     */
    public static Bitmap sampleBitmap(Bitmap bitmap, int width, int height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //将bitmap->baos
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //判断baos的byte是否>512KB，如果有则压缩一半
        if (baos.toByteArray().length / 1024 > 512) { // 判断如果图片大于512kb,更好能压缩低质量
            baos.reset(); // 重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 以50%的质量压缩，把压缩后的数据存放到baos中
        }
        //baos->bais
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //设置只解析大小边配置
        newOpts.inJustDecodeBounds = true;
        // Set before the bounds pass, this config stays on the options and applies to the real
        // decode, using half the memory per pixel of ARGB_8888.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        //解析bais得到图片尺寸
        BitmapFactory.decodeStream(bais, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        // The shorter target side becomes the minimum side length, and the target area becomes the
        // pixel budget.
        int imageMaxSize = width > height ? height : width;
        int imageSize = width * height;
        //得到缩放比例
        newOpts.inSampleSize = computeSampleSize(newOpts, imageMaxSize, imageSize);
        // The bounds pass used up the first stream, so a fresh stream is opened over the same
        // bytes.
        bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, newOpts);
    }

    /**
     * 计算压缩的结果
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        //源图像高度，宽度
        double w = options.outWidth;
        double h = options.outHeight;
        //ceil：向上取整，不足1按进1算
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        //floor：向下取整
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // Example: a 4000x3000 source with a 2000x1000 target gives lowerBound
        // ceil(sqrt(12,000,000 / 2,000,000)) = 3 and upperBound min(4000/1000, 3000/1000) = 3, so
        // 3 is returned.
        if (upperBound < lowerBound) {
            // When the side limit allows less shrinking than the pixel budget needs, the budget
            // wins.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 计算图片的缩放值
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Up to 8 the factor rounds up to a power of two, so 3 becomes 4 and 5 becomes 8; above 8
        // it rounds up to a multiple of 8, so 9 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * View 转 Bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // Bitmap.createBitmap throws if the view has not been laid out and its width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
