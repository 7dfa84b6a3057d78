/*
 * Fits a 16:9 area inside the screen and returns, in pixels, a right margin, a top offset and a
 * width as SizeData. Left and bottom are always 0.
 */
package com.zenvenia.live.utils;

import android.app.Activity;

import com.zenvenia.live.bean.SizeData;
import com.ixnobex.baselibrary.utils.ScreenUtils;

public class ScreenLayoutCalc {

    private static final float ASPECT_RATIO_16_X_9_INVERSE = 1.0f * 9 / 16;
    private static final float ASPECT_RATIO_16_X_9 = 1.0f / ASPECT_RATIO_16_X_9_INVERSE;

    public static SizeData computeSizeData(Activity activity, double percentTop, double percentWidth) {
        // get screen width and height
        int screenWidth, screenHeight;
        int[] screenSize = ScreenUtils.getScreenSize(activity);
        screenWidth = screenSize[0];
        screenHeight = screenSize[1];

        int marginLeft = 0;
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;
        int pxWidth = 0;


        // The ratio is width over height, so a 1080x1920 portrait screen gives 0.5625 and takes
        // this first branch.
        float screenAspectRatio = 1.0f * screenWidth / screenHeight;
        // narrower than 16:9 leaves space above and below, otherwise to the left and right
        if (screenAspectRatio < ASPECT_RATIO_16_X_9) {
            // Example: for 1080x1920, borderHeight is 1080/1.778 = 607 and the top offset is
            // (1920-607)/2 = 656. A percentTop of 0.1 adds 60, giving 716. The width percent
            // applies to the full screen width.
            int borderHeight = (int) (screenWidth / ASPECT_RATIO_16_X_9);
            marginLeft = (screenHeight - borderHeight) / 2;
            if (percentTop > 0) {
                marginLeft = (int) (marginLeft + (percentTop * borderHeight));
            }
            if (percentWidth > 0) {
                pxWidth = (int) (percentWidth * screenWidth);
            }
        } else {
            // Wider screens get a centered 16:9 band: 2340x1080 gives borderWidth 1920 and a right
            // margin of 210. Here the top offset is a fraction of the full height and is not added
            // to a margin.
            int borderWidth = (int) (screenHeight * ASPECT_RATIO_16_X_9);
            marginRight = (screenWidth - borderWidth) / 2;

            if (percentWidth > 0) {
                pxWidth = (int) (borderWidth * percentWidth);
            }
            if (percentTop > 0) {
                marginLeft = (int) (screenHeight * percentTop);
            }
        }
        SizeData sizeData = new SizeData();
        // The top value is held in marginLeft and the right value in marginRight. marginBottom and
        // marginTop are never changed from 0.
        sizeData.setLeft(marginBottom);
        sizeData.setRight(marginRight);
        sizeData.setTop(marginLeft);
        sizeData.setBottom(marginTop);
        sizeData.setWidth(pxWidth);
        return sizeData;
    }

}
