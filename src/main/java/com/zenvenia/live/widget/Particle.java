/*
 * Animates one fading dot, where each draw call is a frame. A frame steps the dot from a start
 * point toward a random target along each axis, lowers alpha by 7 and paints it. Once both axes
 * arrive, the dot jumps back to the start with a new target, colour, radius and full alpha. paint,
 * context, area size, start point and radius bounds must be set before the first draw.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

import java.util.Random;

class Particle {
    private float x, y, startX, startY, targetX, targetY, radius;
    private int colorRes, alpha;
    private boolean reachedX, reachedY;
    private float areaWidth;
    private float areaHeight;
    private float stepX;
    private float stepY;
    private float minRadius;
    private float maxRadius;
    private Paint paint;
    private Context context;

    private void computeSteps() {
        // 31 to 50 steps; step sizes are stored as positive distances and draw applies the
        // direction, so a 100-pixel distance over 40 steps moves 2.5 per frame.
        int mSteps = new Random().nextInt(20) + 31;

        if (targetX > startX) {
            stepX = (targetX - startX)/mSteps;
        } else {
            stepX = (startX - targetX)/mSteps;
        }
        if (targetY > startY) {
            stepY = (targetY - startY)/mSteps;
        } else {
            stepY = (startY - targetY)/mSteps;
        }

    }

    private int randomX() {
        // Range runs from minus the x25 dimension up to areaWidth minus it, exclusive; nextInt
        // throws if areaWidth is below 1.
        return new Random().nextInt((int) areaWidth) - (int) ResourceUtils.getDimension(R.dimen.x25);
    }

    private int randomY() {
        return new Random().nextInt((int) areaHeight) - (int) ResourceUtils.getDimension(R.dimen.x50);
    }

    private float randomRadius() {
        // Whole-number radius from minRadius to minRadius plus the truncated span, inclusive.
        return new Random().nextInt((int) (maxRadius - minRadius) + 1) + minRadius;
    }

    private void updateColor() {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    void draw(Canvas canvas) {
        // The reset frame draws at the start point without moving.
        if (reachedX && reachedY) {
            x = startX;
            y = startY;
            targetX = randomX();
            targetY = randomY();
            computeSteps();
            reachedX = false;
            reachedY = false;
            updateColor();
            alpha = 255;
            paint.setAlpha(alpha);
            radius = randomRadius();
        } else {
            // Direction is chosen from start versus target, not the current x, so x may pass the
            // target by up to one step before reachedX is set on the next frame.
            if (targetX > startX) {
                if (x < targetX) {
                    x = x + stepX;
                } else {
                    reachedX = true;
                }
            } else {
                if (x > targetX) {
                    x = x - stepX;
                } else {
                    reachedX = true;
                }
            }
            if (targetY > startY) {
                if (y < targetY) {
                    y = y + stepY;
                } else {
                    reachedY = true;
                }
            } else {
                if (y > targetY) {
                    y = y - stepY;
                } else {
                    reachedY = true;
                }
            }
            // From 255 the dot reaches 0 after 37 frames (36 steps leave 3, then it clamps), so
            // trips longer than that end fully transparent.
            if (alpha < 7) {
                alpha = 0;
            } else {
                alpha = alpha - 7;
            }
            paint.setAlpha(alpha);
        }
        canvas.drawCircle(x, y, radius, paint);
    }
}
