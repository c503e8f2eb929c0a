package c.e.a.c;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Three dots whose scales in i pulse from 1 to 0.3 and back, with one animator per dot.
 */
public class a_2 extends c.e.a.a_2
{
    public float[] i;

    public a_2() {
        this.i = new float[] { 1.0f, 1.0f, 1.0f };
    }

    @Override
    public void a(final Canvas canvas, final Paint paint) {
        final float min = Math.min(this.e.width(), this.e.height());
        // Six radii plus two 4 px gaps fill the shorter side, e.g. (98 - 8) / 6 = 15.
        final float radius = (min - 8.0f) / 6.0f;
        final float centerX = this.e.width() / 2;
        final float spacing = 4.0f;
        // This is one diameter and one gap left of centre, so the middle dot sits exactly at
        // centerX.
        final float startX = centerX - (radius * 2.0f + spacing);
        final float centerY = this.e.height() / 2;
        for (int i = 0; i < 3; ++i) {
            // save and restore keep each dot's translate and scale from reaching the next dot.
            canvas.save();
            canvas.translate(i * spacing + (radius * 2.0f * i + startX), centerY);
            canvas.scale(this.i[i], this.i[i]);
            canvas.drawCircle(0.0f, 0.0f, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> b() {
        final ArrayList<ValueAnimator> list = new ArrayList<ValueAnimator>();
        // The delays stagger the dots so the pulse runs left to right.
        final int[] array = { 120, 240, 360 };
        for (int i = 0; i < 3; ++i) {
            final ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[] { 1.0f, 0.3f, 1.0f });
            ofFloat.setDuration(750L);
            // -1 is ValueAnimator.INFINITE.
            ofFloat.setRepeatCount(-1);
            ofFloat.setStartDelay((long)array[i]);
            final int index = i;
            final ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                    a_2.this.i[index] = (float)valueAnimator.getAnimatedValue();
                    a_2.this.invalidateSelf();
                }
            };
            this.b.put(ofFloat, animatorUpdateListener);
            list.add(ofFloat);
        }
        return list;
    }
}
