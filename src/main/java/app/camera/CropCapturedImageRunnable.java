/*
 * Maps the zoomed preview window onto the full captured bitmap. It reads the owner's textureView
 * focus point and scale factors and converts view pixels to bitmap pixels by the ratio of bitmap
 * size to view size. The cut-out is shown in capturedImageView through Glide, then the layouts are
 * swapped, stickers are cleared and the camera is closed. capturedBitmap, textureView, the two
 * layouts and stickerListener must all be set on the owner before run() is called.
 */
package app.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.Objects;

import renmevex.makeupmirror.mirror.MyCamerafilter.My_ScalingTextureView;

// Crops the captured picture to the zoomed part of the preview and shows it
public class CropCapturedImageRunnable implements Runnable
{
    public final Activity activity;
    public final CameraFragment owner;
    
    public CropCapturedImageRunnable(final CameraFragment owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        final int width = this.owner.capturedBitmap.getWidth();
        final int height = this.owner.capturedBitmap.getHeight();
        Log.d("Camera2Fragment", "run: captured image width: " + width);
        Log.d("Camera2Fragment", "run: captured image height: " + height);
        final My_ScalingTextureView textureView = this.owner.textureView;
        final int focusX = (int)textureView.focusX;
        final int focusY = (int)textureView.focusY;
        Log.d("Camera2Fragment", "run: focusX: " + focusX);
        Log.d("Camera2Fragment", "run: focusY: " + focusY);
        final int maxWidth = this.owner.textureView.getWidth();
        final int maxHeight = this.owner.textureView.getHeight();
        Log.d("Camera2Fragment", "run: initial maxWidth: " + maxWidth);
        Log.d("Camera2Fragment", "run: initial maxHeight: " + maxHeight);
        // Bitmap pixels per view pixel, e.g. a 3000-pixel-high bitmap in a 1500-pixel-high view
        // gives 2.0.
        final float heightScale = height / (float)maxHeight;
        final float widthScale = width / (float)maxWidth;
        Log.d("Camera2Fragment", "run: bitmap width scale factor: " + widthScale);
        Log.d("Camera2Fragment", "run: bitmap height scale factor: " + heightScale);
        // Visible window in view pixels, the view size divided by the scale factor: at
        // scaleFactorX 2.0 a 1080-wide view gives 540.
        final int actualWidth = (int)(maxWidth * (1.0f / this.owner.textureView.scaleFactorX));
        final int actualHeight = (int)(maxHeight * (1.0f / this.owner.textureView.scaleFactorY));
        Log.d("Camera2Fragment", "run: actual width: " + actualWidth);
        Log.d("Camera2Fragment", "run: actual height: " + actualHeight);
        // Converts the window to bitmap pixels: 540 view pixels at widthScale 2.0 become 1080.
        final int scaledWidth = (int)(actualWidth * widthScale);
        final int scaledHeight = (int)(actualHeight * heightScale);
        Log.d("Camera2Fragment", "run: scaled width: " + scaledWidth);
        Log.d("Camera2Fragment", "run: scaled height: " + scaledHeight);
        // The focus point, scaled by the same ratios, is the crop's top-left corner. createBitmap
        // throws IllegalArgumentException if that corner plus the scaled size runs past the
        // bitmap's edge.
        final Bitmap bitmap = Bitmap.createBitmap(this.owner.capturedBitmap, (int)(focusX * widthScale), (int)(focusY * heightScale), scaledWidth, scaledHeight);
        // Disk and memory caches are skipped for this in-memory bitmap, and centerCrop fills the
        // target view while keeping its aspect ratio.
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();
        final Activity activity = this.activity;
        Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Glide.with(activity).setDefaultRequestOptions(options).load(bitmap).into(this.owner.capturedImageView);
        // INVISIBLE, not GONE, so the preview keeps its layout space while hidden.
        this.owner.capturedImageLayout.setVisibility(View.VISIBLE);
        this.owner.previewLayout.setVisibility(View.INVISIBLE);
        this.owner.stickerListener.clearStickers();
        this.owner.closeCamera();
    }
}
