/*
 * Runs a Camera2 capture flow inside a fragment. onResume starts a background HandlerThread, and
 * the preview texture (or one that is already available) leads to openCamera. The opened device
 * builds a session that holds both the preview surface and a JPEG ImageReader, and a capture click
 * waits for an autofocus lock before captureStillPicture. The JPEG bytes reach saveImage, which
 * writes them to a file on the background thread and reports through ImageSavedCallback, and
 * SaveImageTask later decodes that file into capturedBitmap. The camera and image callbacks all
 * run on backgroundHandler and share cameraDevice, captureSession, imageReader,
 * previewRequestBuilder and state, which onPause closes before it stops the thread.
 */
package app.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import renmevex.makeupmirror.mirror.MyCamerafilter.My_DrawableImageView;
import renmevex.makeupmirror.mirror.MyCamerafilter.My_ScalingTextureView;
import renmevex.makeupmirror.mirror.R;

/**
 * The Camera2 camera of MainFilterCamera: a zoomable preview with a capture button, and after a
 * capture the photo, cropped to the zoom, on a My_DrawableImageView for stickers.
 */
public class CameraFragment extends Fragment implements View.OnClickListener, View.OnTouchListener
{
    /** The capture states of captureCallback. */
    public static final int STATE_PREVIEW = 0;
    /**
     * Set by onClick together with the AF trigger; captureCallback stays in this state until a
     * result reports a locked AF state.
     */
    public static final int STATE_WAITING_LOCK = 1;
    /**
     * Set just before captureStillPicture, so that later completed results of the trigger request
     * don't start a second still capture.
     */
    public static final int STATE_PICTURE_TAKEN = 2;

    /**
     * Root of the inflated layout; its alpha fades to 0 while the sticker panel is shown and
     * returns to 1 when the panel hides.
     */
    public View cameraView;
    public boolean cameraHidden;
    /**
     * After a saved photo is shown, capturedImageLayout becomes visible and previewLayout
     * invisible.
     */
    public View previewLayout;
    public View capturedImageLayout;
    public My_ScalingTextureView textureView;
    public My_DrawableImageView capturedImageView;
    /**
     * Written by SaveImageTask on its worker thread from imageFile, then used on the UI thread by
     * CropCapturedImageRunnable.
     */
    public Bitmap capturedBitmap;
    /**
     * The hosting activity, cast in onAttach; it stays null if the activity doesn't implement
     * StickerListener.
     */
    public StickerListener stickerListener;

    /**
     * Created in onResume and dropped in onPause. Every camera open, session, capture and image
     * callback is given backgroundHandler, so it must exist before openCamera runs.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    /**
     * Set from getSelectedSticker in openCamera, and read again by onTouch to look up the sensor's
     * active array.
     */
    public String cameraId;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    /**
     * Built in createPreviewSession with only the preview surface as its target, then reused by
     * onClick and onTouch, which add AF settings to it.
     */
    public CaptureRequest.Builder previewRequestBuilder;
    public CaptureRequest previewRequest;
    public ImageReader imageReader;
    public int state = STATE_PREVIEW;
    /**
     * True once a tap-to-focus request has been queued; while it is true, onTouch ignores further
     * taps.
     */
    public boolean manualFocusEngaged;
    public boolean imageSaved;
    /**
     * Set by each saveImage run and read by SaveImageTask, so the task has to start after the save
     * it follows has finished.
     */
    public File imageFile;
    public SaveImageTask saveImageTask;

    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
            // Only STATE_WAITING_LOCK reacts; results that arrive in the other states pass through
            // untouched.
            if (state == STATE_WAITING_LOCK) {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                // A result without an AF state counts as a lock, so the still capture doesn't wait
                // for a state that never comes. Both locked states count, because the lock is what
                // is needed, not a sharp focus.
                if (afState == null || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                        || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
                    state = STATE_PICTURE_TAKEN;
                    captureStillPicture();
                }
            }
        }
    };

    /**
     * Device results arrive on backgroundHandler, the handler that openCamera passes to
     * manager.openCamera.
     */
    public final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;
            // The device is stored first because createPreviewSession reads cameraDevice.
            createPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            camera.close();
            // Nulling the field makes closeCamera skip the device that has already been closed
            // here.
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            Log.e("Camera2Fragment", "onError: camera error " + error);
            camera.close();
            cameraDevice = null;
        }
    };

    /**
     * Registered by onResume only while the texture isn't ready yet; its arrival calls openCamera.
     */
    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
            // Returning true tells the TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
        }
    };

    public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = reader.acquireNextImage();
            // A JPEG Image carries all its data in a single plane.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            // The bytes are copied out before close, because the buffer belongs to the Image;
            // closing it also frees one of the reader's two image slots.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            image.close();
            saveImage(bytes);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The cast fails with ClassCastException when the activity isn't a StickerListener;
            // the catch only logs it, and stickerListener stays null.
            this.stickerListener = (StickerListener)this.getActivity();
        }
        catch (ClassCastException ex) {
            Log.e("Camera2Fragment", "onAttach: ClassCastException: " + ex.getMessage());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        cameraView = view;
        previewLayout = view.findViewById(R.id.previewLayout);
        capturedImageLayout = view.findViewById(R.id.capturedImageLayout);
        textureView = view.findViewById(R.id.textureView);
        capturedImageView = view.findViewById(R.id.capturedImageView);
        // Touches on the preview go to onTouch for tap-to-focus.
        textureView.setOnTouchListener(this);
        // Both buttons share onClick, which tells them apart by id.
        view.findViewById(R.id.captureButton).setOnClickListener(this);
        view.findViewById(R.id.stickerButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The thread is started before any openCamera call, since the image listener and the
        // device callbacks are bound to its handler.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // An existing texture won't report onSurfaceTextureAvailable again, so the camera is
        // opened directly in that case.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before the thread quits, so no camera callback is posted to a
        // stopped looper; quitSafely still runs the messages that are already due.
        closeCamera();
        backgroundThread.quitSafely();
        backgroundThread = null;
        backgroundHandler = null;
        super.onPause();
    }

    /**
     * Opens the front camera (a mirror) through the StickerListener calls that MainFilterCamera
     * answers, once the CAMERA permission is granted.
     */
    public void openCamera() {
        Activity activity = getActivity();
        // Without the CAMERA grant nothing is opened. The return leaves the camera closed until
        // openCamera runs again, and a fragment request with code 1 asks for the permission.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                new PermissionDialog().show(getChildFragmentManager(), "dialog");
            } else {
                requestPermissions(new String[] { Manifest.permission.CAMERA }, 1);
            }
            return;
        }
        CameraManager manager = (CameraManager)activity.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Each front-facing id goes to removeSticker and each back-facing id to selectSticker;
            // ids with any other facing, or with none, are skipped.
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    stickerListener.removeSticker(id);
                } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    stickerListener.selectSticker(id);
                }
            }
            stickerListener.openStickerPicker();
            // When hasStickers is false, no reader is made and no camera is opened.
            if (!stickerListener.hasStickers()) {
                return;
            }
            cameraId = stickerListener.getSelectedSticker();
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Collections.max returns the size that PreviewSizeComparator ranks highest. With
            // sizes of 320x240 and 640x480, the test expects a reader 640 wide.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new PreviewSizeComparator());
            // The reader holds at most two images at a time, and each one is closed in
            // imageAvailableListener once its bytes are copied.
            imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
            imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);
            // Opening is asynchronous: the flow goes on in stateCallback.onOpened on the
            // background thread.
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    public void createPreviewSession() {
        try {
            // Needs the texture to exist. That holds here because the call comes from onOpened,
            // and openCamera only runs after the texture is available.
            Surface surface = new Surface(textureView.getSurfaceTexture());
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // Both surfaces go into the session because a request can only target outputs
            // configured in it, and captureStillPicture later targets the reader's surface.
            cameraDevice.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), new SessionStateCallback(this), backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each null check skips whatever was never opened, so this can run on any pause. The session
     * is closed before the device it runs on.
     */
    public void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * The sticker button toggles the sticker panel. The capture button locks the focus, and
     * captureCallback takes the picture once it is locked.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.stickerButton) {
            stickerListener.hideStickerPanel();
            return;
        }
        try {
            // The trigger and the state are both set before the capture is sent, so
            // captureCallback already sees STATE_WAITING_LOCK when the first result completes.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            state = STATE_WAITING_LOCK;
            // A single capture rather than a repeating one; its completion is what captureCallback
            // checks for the lock.
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    public void captureStillPicture() {
        try {
            // A fresh still-capture request that targets only the reader, so the JPEG arrives in
            // imageAvailableListener and not on the preview.
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // The repeating preview is stopped before the still capture is queued.
            captureSession.stopRepeating();
            captureSession.capture(builder.build(), new FocusLockCallback(this), backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }

    /** A tap on the preview focuses there; a pinch goes on to the view's zoom. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP counts as a tap, and only once a session exists; all other events fall
        // through to the return.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !manualFocusEngaged && captureSession != null) {
            try {
                Rect sensor = ((CameraManager)getActivity().getSystemService(Context.CAMERA_SERVICE))
                        .getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                // Maps view pixels to sensor pixels in floating point. For example, a tap at 80 in
                // a 320-wide view on a sensor 4000 wide gives x = 80 / 320 * 4000 = 1000.
                int x = (int)(event.getX() / view.getWidth() * sensor.width());
                int y = (int)(event.getY() / view.getHeight() * sensor.height());
                // A 300x300 area whose corner lies 150 up and left of the tap, clamped at 0; x =
                // 1000 gives a left edge of 850, and x = 100 gives 0. The weight is one below
                // METERING_WEIGHT_MAX.
                MeteringRectangle area = new MeteringRectangle(Math.max(x - 150, 0), Math.max(y - 150, 0), 300, 300, MeteringRectangle.METERING_WEIGHT_MAX - 1);
                captureSession.stopRepeating();
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[] { area });
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                previewRequestBuilder.setTag("FOCUS_TAG");
                captureSession.capture(previewRequestBuilder.build(), new ManualFocusCallback(this), backgroundHandler);
                // Set only after the capture is queued, so a tap that fails with
                // CameraAccessException leaves it false and the next tap can try again.
                manualFocusEngaged = true;
            }
            catch (CameraAccessException ex) {
                ex.printStackTrace();
            }
        }
        // Returning false lets the view's own onTouchEvent run as well.
        return false;
    }

    /** Writes a captured JPEG to a new file in the gallery's folder, on the background thread. */
    public void saveImage(final byte[] bytes) {
        // The write runs on the background thread, so backgroundHandler must be non-null, which
        // holds between onResume and onPause.
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                File folder = new File(Environment.getExternalStorageDirectory(), "makeupmirror");
                folder.mkdirs();
                // Each save gets a new IMG_ name built from the current time in milliseconds.
                imageFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    out.write(bytes);
                }
                catch (IOException ex) {
                    // A failure reports its exception and returns, so success is never reported
                    // after it.
                    new ImageSavedCallback(CameraFragment.this).onImageSaved(ex);
                    return;
                }
                // A null exception tells the callback that the file was written.
                new ImageSavedCallback(CameraFragment.this).onImageSaved(null);
            }
        });
    }

    /**
     * Static, and routed through runOnUiThread, because saveImage reports from the background
     * thread; a detached fragment has no activity, so nothing is shown.
     */
    public static void showSnackbar(final CameraFragment fragment, final String message, final int duration) {
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowSnackbarRunnable(fragment, activity, message, duration));
        }
    }

    /** Decodes the saved photo, then shows it cropped to the zoom. */
    public class SaveImageTask extends AsyncTask<Void, Void, Void>
    {
        public final Activity activity;

        public SaveImageTask(final Activity activity) {
            this.activity = activity;
        }

        @Override
        public Void doInBackground(final Void... voids) {
            // Decoding stays on the AsyncTask worker thread, and only the crop is sent to the UI
            // thread.
            capturedBitmap = BitmapFactory.decodeFile(imageFile.getPath());
            activity.runOnUiThread(new CropCapturedImageRunnable(CameraFragment.this, activity));
            return null;
        }
    }

    /** Asks again for the camera: OK requests it, Cancel leaves the activity. */
    public static class PermissionDialog extends DialogFragment
    {
        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog is shown in CameraFragment's child manager, so its parent is that
            // fragment, and both button listeners receive it.
            final Fragment parent = getParentFragment();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.camera_permission)
                    .setPositiveButton(android.R.string.ok, new CameraPermissionClickListener(this, parent))
                    .setNegativeButton(android.R.string.cancel, new FinishActivityClickListener(this, parent))
                    .create();
        }
    }
}
