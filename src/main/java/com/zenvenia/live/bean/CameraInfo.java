/*
 * Pairs one aspect ratio with its sorted set of preview sizes and formats both as left and right
 * display text.
 */
package com.zenvenia.live.bean;

import com.zenvenia.live.media.video.AspectRatio;
import com.zenvenia.live.media.video.PreviewSize;

import java.io.Serializable;
import java.util.SortedSet;

public class CameraInfo implements Serializable {
    private AspectRatio aspectRatio;
    private SortedSet<PreviewSize> sizes;

    public CameraInfo(AspectRatio aspectRatio, SortedSet<PreviewSize> sizes) {
        this.aspectRatio = aspectRatio;
        this.sizes = sizes;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public String leftText() {
        // Needs a non-null aspectRatio; shows its toString followed by getRatio in parentheses.
        return aspectRatio.toString() + " (" + aspectRatio.getRatio() + ")";
    }

    public String rightText() {
        StringBuilder builder = new StringBuilder();
        // Walks sizes in the set's sort order, appending each with a trailing space, so an empty
        // set yields "" and a non-empty one ends in a space.
        for (PreviewSize size : sizes) {
            builder.append(size);
            builder.append(" ");
        }
        return builder.toString();
    }
}
