// Part of the AVLoadingIndicatorView stand-in (com.wang.avi is not served here): the indicator base
// that the first commit's three-dot pulse c.e.a.c.a_2 extends.
package c.e.a;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A drawable whose subclass draws in a(Canvas, Paint) and makes its animators in b(). e is the
 * bounds, and the field b maps each animator to the update listener that start() adds to it.
 */
public abstract class a_2 extends Drawable implements Animatable
{
    public final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> b = new HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener>();
    public Rect e = new Rect();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ArrayList<ValueAnimator> animators;

    public abstract void a(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> b();

    @Override
    public void draw(Canvas canvas) {
        a(canvas, paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        this.e = new Rect(bounds);
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = b();
        }
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = b.get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return animators != null && !animators.isEmpty() && animators.get(0).isStarted();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
