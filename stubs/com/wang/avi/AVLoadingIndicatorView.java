// Stand-in for AVLoadingIndicatorView (com.wang.avi is not served here), written from its callers
// LoadImagesTask and ShowGalleryRunnable, which drive these fields. While visible it draws the
// app's three-dot pulse BallPulseIndicator.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.wang.avi.indicators.BallPulseIndicator;

public class AVLoadingIndicatorView extends View
{
    /** When the indicator was shown, -1 while unset. */
    public long startTime = -1L;
    public boolean postedHide;
    public boolean postedShow;
    /** A pending show does nothing. */
    public boolean dismissed;
    public final Indicator indicator = new BallPulseIndicator();

    public final Runnable delayedHide = new Runnable() {
        @Override
        public void run() {
            postedHide = false;
            startTime = -1L;
            setVisibility(GONE);
        }
    };

    public final Runnable delayedShow = new Runnable() {
        @Override
        public void run() {
            postedShow = false;
            if (!dismissed) {
                startTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
            }
        }
    };

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            indicator.start();
        } else {
            indicator.stop();
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        indicator.draw(canvas);
    }
}
