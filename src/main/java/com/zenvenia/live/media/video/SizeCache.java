/*
 * Groups camera sizes under the first aspect ratio they match, each group in an area-sorted set,
 * so CameraController can look up sizes by ratio and list the available ratios.
 */
package com.zenvenia.live.media.video;

import androidx.collection.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SizeCache {
    private final ArrayMap<AspectRatio, SortedSet<PreviewSize>> ratioSizes
            = new ArrayMap<>();

    /**
     * Returns false for a size already in its group; a size matching no existing ratio starts a
     * new group keyed by its own ratio.
     */
    public boolean addSize(PreviewSize size) {
        for (AspectRatio ratio : ratioSizes.keySet()) {
            if (ratio.matches(size)) {
                SortedSet<PreviewSize> sizes = ratioSizes.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        SortedSet<PreviewSize> newSizes = new TreeSet<>();
        newSizes.add(size);
        ratioSizes.put(AspectRatio.of(size.getWidth(), size.getHeight()), newSizes);
        return true;
    }

    void clear() {
        ratioSizes.clear();
    }

    /**
     * Returns the map's live key view.
     */
    public Set<AspectRatio> getRatios() {
        return ratioSizes.keySet();
    }

    /**
     * Returns null when no group exists for the ratio.
     */
    public SortedSet<PreviewSize> getSizes(AspectRatio ratio) {
        return ratioSizes.get(ratio);
    }
}
