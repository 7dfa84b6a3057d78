/*
 * Holds one camera size as immutable width and height, ordered by pixel area so SizeCache's sorted
 * sets list sizes from smallest to largest; equality compares both dimensions and toString gives
 * the form "1280x720".
 */
package com.zenvenia.live.media.video;

public class PreviewSize implements Comparable<PreviewSize> {
    private final int width;
    private final int height;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Two different sizes with the same area compare as equal, so a sorted set keeps only the
     * first one added.
     */
    @Override
    public int compareTo(PreviewSize another) {
        return width * height - another.width * another.height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        return o instanceof PreviewSize && ((PreviewSize) o).width == width &&
                ((PreviewSize) o).height == height;
    }

    /**
     * Swaps the two 16-bit halves of width before XOR-ing with height.
     */
    @Override
    public int hashCode() {
        return (height) ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
