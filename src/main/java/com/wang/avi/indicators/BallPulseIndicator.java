/*
 * Draws a loading animation for the Indicator base class. draw() lays the dots out in a row
 * centered in the bounds. onCreateAnimators() returns staggered infinite animators whose update
 * listeners write scaleFloats and invalidate the drawable; those listeners are kept in
 * updateListeners.
 */
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

import java.util.ArrayList;

/**
 * Three dots whose scales in scaleFloats pulse from 1 to 0.3 and back, with one animator per dot.
 */
public class BallPulseIndicator extends Indicator
{
    public float[] scaleFloats;

    public BallPulseIndicator() {
        // All dots start at full size before any animator runs.
        this.scaleFloats = new float[] { 1.0f, 1.0f, 1.0f };
    }

    @Override
    public void draw(final Canvas canvas, final Paint paint) {
        final float min = Math.min(this.getBounds().width(), this.getBounds().height());
        // Three diameters plus two 4-pixel gaps fill the shorter side: a 100-pixel side gives (100
        // - 8) / 6, about 15.33.
        final float radius = (min - 8.0f) / 6.0f;
        // Integer division, so an odd width rounds the center down.
        final float centerX = this.getBounds().width() / 2;
        final float spacing = 4.0f;
        // The first center sits one diameter plus one gap left of centerX, so dot 1 lands on
        // centerX and dot 2 the same distance to the right.
        final float startX = centerX - (radius * 2.0f + spacing);
        final float centerY = this.getBounds().height() / 2;
        for (int i = 0; i < 3; ++i) {
            // save and restore keep each dot's translate and scale from carrying over to the next
            // dot.
            canvas.save();
            canvas.translate(i * spacing + (radius * 2.0f * i + startX), centerY);
            // Scaling about the translated origin shrinks the dot around its own center.
            canvas.scale(this.scaleFloats[i], this.scaleFloats[i]);
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        final ArrayList<ValueAnimator> list = new ArrayList<ValueAnimator>();
        // Start delays of 120, 240 and 360 ms make each dot lag the previous one by 120 ms.
        final int[] array = { 120, 240, 360 };
        for (int i = 0; i < 3; ++i) {
            final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[] { 1.0f, 0.3f, 1.0f });
            // Each cycle from 1 to 0.3 and back takes 750 ms and repeats without end.
            ofFloat.setDuration(750L);
            ofFloat.setRepeatCount(ValueAnimator.INFINITE);
            ofFloat.setStartDelay((long)array[i]);
            // Copied to a final local so the anonymous listener captures this loop's index.
            final int index = i;
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    BallPulseIndicator.this.scaleFloats[index] = (float)valueAnimator.getAnimatedValue();
                    BallPulseIndicator.this.invalidateSelf();
                }
            };
            // The listener is not attached to the animator here; it is only stored in
            // updateListeners, keyed by its animator.
            this.updateListeners.put(ofFloat, animatorUpdateListener);
            list.add(ofFloat);
        }
        return list;
    }
}
