package renmevex.makeupmirror.mirror.MyCamerafilter;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * A preview that a pinch zooms. scaleFactorX and scaleFactorY are the zoom (1 when not zoomed), and
 * focusX and focusY the left and top of the visible part in view pixels, kept so that the visible
 * part stays inside the view.
 */
public class My_ScalingTextureView extends TextureView {

    public float scaleFactorX = 1f;
    public float scaleFactorY = 1f;
    public float focusX = 0f;
    public float focusY = 0f;
    public float maxScale = 5f;
    public ScaleGestureDetector scaleDetector;

    public My_ScalingTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Zooms by factor about the view point (x, y), which keeps showing the same part of the picture.
     */
    public void zoom(float factor, float x, float y) {
        float scale = Math.max(1f, Math.min(maxScale, scaleFactorX * factor));
        focusX = clamp(focusX + x / scaleFactorX - x / scale, getWidth() - getWidth() / scale);
        focusY = clamp(focusY + y / scaleFactorY - y / scale, getHeight() - getHeight() / scale);
        scaleFactorX = scale;
        scaleFactorY = scale;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-focusX * scale, -focusY * scale);
        setTransform(matrix);
    }

    private static float clamp(float value, float max) {
        return Math.max(0f, Math.min(max, value));
    }
}
