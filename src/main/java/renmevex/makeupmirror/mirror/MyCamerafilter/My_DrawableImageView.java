/*
 * An image view that paints sticker bitmaps and finger-drawn strokes over its image, plus a ring
 * under the finger while drawing. A touch-down picks the topmost sticker under the finger. Moves
 * then drag that sticker, or, with drawing enabled and no sticker hit, extend the stroke begun on
 * touch-down. Lifting the finger deletes a selected sticker that lands in trashArea, clears the
 * selection and notifies a hosting MainFilterCamera. Pinches go to ScaleListener, which resizes
 * the selected sticker or, with none selected, changes brushWidth. scaleDetector and trashArea are
 * built only when the context is an Activity, and onTouchEvent and releaseTouch use both.
 */
package renmevex.makeupmirror.mirror.MyCamerafilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import renmevex.makeupmirror.mirror.R;

public class My_DrawableImageView extends AppCompatImageView {

    /**
     * Ring drawn under the finger while a stroke is in progress. Its paint takes brushWidth when
     * the cursor is created, but onDraw uses the current brushWidth for the radius.
     */
    public class Cursor {
        public Paint paint;
        public float x, y;
        public Cursor(int color, float x, float y) {
            this.x = x;
            this.y = y;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(brushWidth);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * A bitmap drawn with its top-left corner at x, y in view coordinates. Resizing swaps in a new
     * bitmap instead of scaling at draw time.
     */
    public class Sticker {
        public int x;
        public int y;
        public Bitmap bitmap;
    }

    /**
     * False by default, so touches that miss every sticker draw nothing until
     * setDrawingIsEnabled(true).
     */
    public boolean drawingEnabled = false;
    public List<Stroke> strokes;

    public Cursor cursor;
    /**
     * Each stroke carries its own paint, so later changes to brushColor or brushWidth leave
     * earlier strokes as they were.
     */
    public class Stroke {
        public Paint paint;
        public Path path = new Path();
        public Stroke(int color, float sizePx) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(sizePx);
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    /**
     * Defaults to 0, a fully transparent colour, until setBrushColor is called.
     */
    public int brushColor;


    /**
     * In pixels. Pinch changes keep it between minWidth and maxWidth.
     */
    public float brushWidth = 8f;
    public float minWidth = 8f;
    public float maxWidth = 500f;

    // Touch Events ----------------------------------------------------------------------------

    public Activity activity;
    public ScaleGestureDetector scaleDetector;
    public boolean gestureActive = false;
    /**
     * Touch position at the last down or move event. moveSelectedSticker shifts the sticker by the
     * change since then.
     */
    public int lastX;
    public int lastY;

    // Stickers -----------------------------------------------------------------------------------

    public ArrayList<Sticker> stickers;
    /**
     * Index into stickers of the sticker being handled, or -1 for none. It is set on touch-down
     * and cleared in releaseTouch.
     */
    public int selectedIndex = -1;
    /**
     * Computed in display pixels, while releaseTouch tests it against touch coordinates relative
     * to this view.
     */
    public Rect trashArea;
    public boolean moving = false;
    public int screenWidth;


    public My_DrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set up the brush
        strokes = new ArrayList<Stroke>();
        // Seeds one stroke with an empty path, which draws nothing. It uses brushColor 0 and the 8
        // px default width.
        strokes.add(new Stroke(brushColor, brushWidth));
        this.setDrawingCacheEnabled(true);
        stickers = new ArrayList<Sticker>();

        if (context instanceof Activity) {
            activity = (Activity) context;
            scaleDetector = new ScaleGestureDetector(activity, new ScaleListener());

            // Trash Area Cacl
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            float scale = metrics.density;

            int marginBottom = (int)activity.getResources().getDimension(R.dimen.cam_widget_margin_bottom);
            int size = 44;
            // The size of 44 is scaled by density and rounded. Example: a 1080 px wide display at
            // density 2.0 gives a half-width of 88 px, so left is 452 and right is 628. The box
            // reaches up from the bottom edge by (marginBottom + 44) × 2 px.
            int top = screenHeight - (int)((marginBottom + size) * scale + 0.5f);
            int bottom = screenHeight;
            int left = (screenWidth / 2) - (int)(size * scale + 0.5f);
            int right = (screenWidth / 2) + (int)(size * scale + 0.5f);
            trashArea = new Rect(left, top, right, bottom);
        }
    }

    public int getBrushColor() {
        return brushColor;
    }

    /**
     * Layers go image, then stickers in list order, then strokes, then the cursor ring. Strokes
     * therefore cover stickers, and later stickers cover earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stickers.size() > 0) {
            for (Sticker sticker : stickers) {
                canvas.drawBitmap(sticker.bitmap, sticker.x, sticker.y, null);
            }
        }
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (cursor != null) {
            float radius = (brushWidth / 2);
            canvas.drawCircle(cursor.x, cursor.y, radius, cursor.paint);
        }
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setDrawingIsEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public void setWidth(float w) {
        this.brushWidth = w;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Returning true lets the detector keep calling onScale for this pinch.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // getScaleFactor is the change since the previous scale event. Steps between 0.99 and
            // 1.011 are ignored, so small jitter resizes nothing.
            if (scaleFactor > 1.011 || scaleFactor < 0.99) {
                if (selectedIndex != -1) {

                    // The sticker grows or shrinks about its centre.
                    Sticker selectedSticker = stickers.get(selectedIndex);
                    // Example: a 100×80 bitmap at factor 1.2 becomes 120×96 and moves 10 left and
                    // 8 up, so its centre stays put. Math.max keeps both sizes at least 1, since
                    // createScaledBitmap rejects zero. Each step rescales the already scaled
                    // bitmap.
                    int width = Math.max(1, (int) (selectedSticker.bitmap.getWidth() * scaleFactor));
                    int height = Math.max(1, (int) (selectedSticker.bitmap.getHeight() * scaleFactor));
                    selectedSticker.x -= (width - selectedSticker.bitmap.getWidth()) / 2;
                    selectedSticker.y -= (height - selectedSticker.bitmap.getHeight()) / 2;
                    selectedSticker.bitmap = Bitmap.createScaledBitmap(selectedSticker.bitmap, width, height, true);
                    invalidate();

                } else {
                    float oldSize = brushWidth;
                    // The step grows with the width. Example: width 8 at factor 1.05 gives (0.4 +
                    // 2) × 1.05 = 2.52, so the new width is 10.52. At factor 0.98 the step is
                    // 2.352, giving 5.648.
                    double diff = (brushWidth * 0.05 + 2.0) * scaleFactor;
                    float newSize;
                    if (scaleFactor > 1) {
                        newSize = (float) (oldSize + diff);
                    } else {
                        newSize = (float) (oldSize - diff);
                    }

                    brushWidth = newSize;
                    // An out-of-range result is dropped, not clamped. The 5.648 above falls back
                    // to 8, and 499 growing past 500 stays at 499.
                    if (newSize > maxWidth || newSize < minWidth) {
                        brushWidth = oldSize;
                    }
                }
            }
            return true;
        }

    }

    public final void releaseTouch(int x, int y) {
        // Tested before selectedIndex is cleared, since that index picks the sticker to remove.
        if (trashArea.contains(x, y) && selectedIndex != -1) {
            stickers.remove(selectedIndex);
            invalidate();
        }
        selectedIndex = -1;
        moving = false;

        // Notify the activity that editing has finished
        if (activity instanceof MainFilterCamera) {
            ((MainFilterCamera) activity).onEditingFinished();
        }
    }

    /**
     * Needs a valid selectedIndex; onTouchEvent calls it only when one is set.
     */
    public final void moveSelectedSticker(int x, int y) {
        int deltaX = x - lastX;
        int deltaY = y - lastY;
        lastX = x;
        lastY = y;
        stickers.get(selectedIndex).x += deltaX;
        stickers.get(selectedIndex).y += deltaY;
        invalidate();
    }

    /**
     * Puts the drawable, at its own size, in the middle of the view.
     */
    public void addSticker(Drawable drawable) {
        Sticker sticker = new Sticker();
        // createBitmap needs positive sizes, so the drawable must report an intrinsic width and
        // height.
        sticker.bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, sticker.bitmap.getWidth(), sticker.bitmap.getHeight());
        drawable.draw(new Canvas(sticker.bitmap));
        // Centred from the view's current size. Example: a 200 px wide sticker in a 1080 px wide
        // view gets x = 440. Before layout the size is 0, which places the sticker at negative
        // coordinates.
        sticker.x = (getWidth() - sticker.bitmap.getWidth()) / 2;
        sticker.y = (getHeight() - sticker.bitmap.getHeight()) / 2;
        stickers.add(sticker);
        invalidate();
    }

    /**
     * A touch on a sticker selects it and drags it, and a pinch resizes it. Elsewhere, with
     * drawing enabled, the finger draws a stroke in brushColor and brushWidth under the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first, so a pinch can resize while the switch
        // below handles the same event.
        scaleDetector.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the last-added sticker, which is drawn on top. The loop stops at the
                // first hit because its condition checks selectedIndex.
                for (int i = stickers.size() - 1; i >= 0 && selectedIndex == -1; i--) {
                    Sticker sticker = stickers.get(i);
                    if (new Rect(sticker.x, sticker.y, sticker.x + sticker.bitmap.getWidth(), sticker.y + sticker.bitmap.getHeight()).contains(x, y)) {
                        selectedIndex = i;
                    }
                }
                lastX = x;
                lastY = y;
                if (selectedIndex == -1 && drawingEnabled) {
                    // A new stroke for each gesture takes the brush settings of that moment.
                    Stroke stroke = new Stroke(brushColor, brushWidth);
                    stroke.path.moveTo(x, y);
                    strokes.add(stroke);
                    cursor = new Cursor(brushColor, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedIndex != -1) {
                    moving = true;
                    moveSelectedSticker(x, y);
                } else if (cursor != null) {
                    strokes.get(strokes.size() - 1).path.lineTo(x, y);
                    cursor.x = x;
                    cursor.y = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                releaseTouch(x, y);
                // Clearing the cursor and redrawing removes the ring once the finger lifts.
                cursor = null;
                invalidate();
                break;
        }
        // Returning true for every event, including the down, keeps the rest of the gesture coming
        // to this view.
        return true;
    }


}
