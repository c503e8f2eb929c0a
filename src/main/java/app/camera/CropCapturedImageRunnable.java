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
    
    /**
     * Needs capturedBitmap set and textureView laid out. A zero view size ends in a zero-sized
     * crop, which createBitmap rejects.
     */
    @Override
    public void run() {
        final int width = this.owner.capturedBitmap.getWidth();
        final int height = this.owner.capturedBitmap.getHeight();
        final StringBuilder sb = new StringBuilder();
        sb.append("run: captured image width: ");
        sb.append(width);
        Log.d("Camera2Fragment", sb.toString());
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("run: captured image height: ");
        sb2.append(height);
        Log.d("Camera2Fragment", sb2.toString());
        final My_ScalingTextureView textureView = this.owner.textureView;
        final int focusX = (int)textureView.focusX;
        final int focusY = (int)textureView.focusY;
        final StringBuilder sb3 = new StringBuilder();
        sb3.append("run: focusX: ");
        sb3.append(focusX);
        Log.d("Camera2Fragment", sb3.toString());
        final StringBuilder sb4 = new StringBuilder();
        sb4.append("run: focusY: ");
        sb4.append(focusY);
        Log.d("Camera2Fragment", sb4.toString());
        final int maxWidth = this.owner.textureView.getWidth();
        final int maxHeight = this.owner.textureView.getHeight();
        final StringBuilder sb5 = new StringBuilder();
        sb5.append("run: initial maxWidth: ");
        sb5.append(maxWidth);
        Log.d("Camera2Fragment", sb5.toString());
        final StringBuilder sb6 = new StringBuilder();
        sb6.append("run: initial maxHeight: ");
        sb6.append(maxHeight);
        Log.d("Camera2Fragment", sb6.toString());
        // Bitmap pixels per view pixel on each axis, e.g. 2000 / 1000 = 2.0.
        final float heightScale = height / (float)maxHeight;
        final float widthScale = width / (float)maxWidth;
        final StringBuilder sb7 = new StringBuilder();
        sb7.append("run: bitmap width scale factor: ");
        sb7.append(widthScale);
        Log.d("Camera2Fragment", sb7.toString());
        final StringBuilder sb8 = new StringBuilder();
        sb8.append("run: bitmap height scale factor: ");
        sb8.append(heightScale);
        Log.d("Camera2Fragment", sb8.toString());
        // View pixels still visible at the current zoom, e.g. 1000 / scaleFactorX 2 = 500.
        final int actualWidth = (int)(maxWidth * (1.0f / this.owner.textureView.scaleFactorX));
        final int actualHeight = (int)(maxHeight * (1.0f / this.owner.textureView.scaleFactorY));
        final StringBuilder sb9 = new StringBuilder();
        sb9.append("run: actual width: ");
        sb9.append(actualWidth);
        Log.d("Camera2Fragment", sb9.toString());
        final StringBuilder sb10 = new StringBuilder();
        sb10.append("run: actual height: ");
        sb10.append(actualHeight);
        Log.d("Camera2Fragment", sb10.toString());
        // The visible span in bitmap pixels, e.g. 500 * 2.0 = 1000.
        final int scaledWidth = (int)(actualWidth * widthScale);
        final int scaledHeight = (int)(actualHeight * heightScale);
        final StringBuilder sb11 = new StringBuilder();
        sb11.append("run: scaled width: ");
        sb11.append(scaledWidth);
        Log.d("Camera2Fragment", sb11.toString());
        final StringBuilder sb12 = new StringBuilder();
        sb12.append("run: scaled height: ");
        sb12.append(scaledHeight);
        Log.d("Camera2Fragment", sb12.toString());
        // The focus point is scaled the same way, e.g. focusX 250 gives x 500, so the crop spans
        // 500 to 1500. Origin plus size must stay inside the bitmap, or createBitmap throws
        // IllegalArgumentException.
        final Bitmap bitmap = Bitmap.createBitmap(this.owner.capturedBitmap, (int)(focusX * widthScale), (int)(focusY * heightScale), scaledWidth, scaledHeight);
        final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();
        final Activity activity = this.activity;
        // Throws NullPointerException with this message when no activity was passed in.
        Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        Glide.with(activity).setDefaultRequestOptions(options).load(bitmap).into(this.owner.capturedImageView);
        // INVISIBLE, not GONE, so the preview keeps its layout space while hidden.
        this.owner.capturedImageLayout.setVisibility(View.VISIBLE);
        this.owner.previewLayout.setVisibility(View.INVISIBLE);
        this.owner.stickerListener.clearStickers();
        this.owner.closeCamera();
    }
}
