/*
 * Reduces a width and height by their greatest common divisor and compares ratios as floats. Both
 * of and matches reduce through gcd, so a PreviewSize matches when its reduced form equals this
 * ratio. equals and hashCode use the reduced integers, while compareTo and difference use the
 * float quotient.
 */
package com.zenvenia.live.media.video;

/**
 * A width:height ratio kept in lowest terms, so 1920x1080 and 16x9 are the same ratio.
 */
public class AspectRatio implements Comparable<AspectRatio> {

    private final int width;
    private final int height;

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AspectRatio of(int width, int height) {
        int divisor = gcd(width, height);
        // gcd is 0 only when both sides are 0, so of(0, 0) keeps 0:0 instead of dividing by zero.
        if (divisor == 0) {
            return new AspectRatio(width, height);
        }
        return new AspectRatio(width / divisor, height / divisor);
    }

    /**
     * Euclid's algorithm: gcd(1920, 1080) runs 1920%1080=840, 1080%840=240, 840%240=120, 240%120=0
     * and returns 120, giving 16:9.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getRatio() {
        // Float division, so a height of 0 gives an infinite ratio, or NaN for 0:0.
        return (float) width / height;
    }

    public float difference(AspectRatio other) {
        return Math.abs(getRatio() - other.getRatio());
    }

    public boolean matches(PreviewSize size) {
        int divisor = gcd(size.getWidth(), size.getHeight());
        // A 0x0 size never matches, because its divisor is 0.
        return divisor != 0 && width == size.getWidth() / divisor && height == size.getHeight() / divisor;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(getRatio(), another.getRatio());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return width == ratio.width && height == ratio.height;
    }

    @Override
    public int hashCode() {
        // Swapping width's 16-bit halves before the XOR keeps 16:9 and 9:16 from hashing alike.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }
}
