/*
 * Picks a video size from the camera's supported list: it sorts a copy by area, largest first, and
 * returns the first size whose longer side is at most 640, in landscape order. For sizes
 * 1920x1080, 1280x720 and 640x480 it returns 640x480. Without a list, or with no small enough
 * size, it returns 640x480.
 */
package com.zenvenia.live.media.video;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoSizeUtils {

    public static Point findVideoSize(Camera.Parameters p) {
        List<Camera.Size> sizes = p.getSupportedVideoSizes();
        if (sizes == null) {
            // video sizes are not available
            return new Point(640, 480);
        }
        // Sorting a copy leaves the camera's own list in its original order.
        sizes = new ArrayList<>(sizes);
        Collections.sort(sizes, (s1, s2) -> {
            int resultSizeCompare = Integer.compare(s1.height * s1.width, s2.height * s2.width);
            return -resultSizeCompare;
        });
        for (Camera.Size s : sizes) {
            boolean isHorizontalVideo = s.width > s.height;
            int w = isHorizontalVideo ? s.width : s.height;
            int h = isHorizontalVideo ? s.height : s.width;
            if (w <= 640) {
                return new Point(w, h);
            }
        }
        return new Point(640, 480);
    }

}
