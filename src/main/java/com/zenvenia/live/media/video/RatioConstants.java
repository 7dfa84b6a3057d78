/*
 * Holds the 16:9 ratio that picture-size selection targets.
 */
package com.zenvenia.live.media.video;

interface RatioConstants {
    AspectRatio defaultRatio = AspectRatio.of(16, 9);
}
