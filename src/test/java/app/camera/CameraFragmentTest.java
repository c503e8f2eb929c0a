package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import renmevex.makeupmirror.mirror.MyCamerafilter.MainFilterCamera;
import renmevex.makeupmirror.mirror.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFragmentTest {
    static final String[] BOTH = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** The camera HAL's format for JPEG output. */
    static final int BLOB = 0x21;
    MainFilterCamera activity;
    CameraFragment fragment;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void start(boolean camera, String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", camera);
        shadowOf(app).grantPermissions(granted);
        CameraManager manager = app.getSystemService(CameraManager.class);
        for (int facing : new int[] {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(BLOB, new Size(320, 240)).addOutputSize(BLOB, new Size(640, 480)).build());
            shadowOf(manager).addCamera("id" + facing, characteristics);
        }
        activity = Robolectric.buildActivity(MainFilterCamera.class).setup().get();
        idle();
        fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fragment_camera2));
    }

    /** Plays the device: the preview's texture comes, and the camera answers on its thread. */
    void openCamera() {
        start(true, BOTH);
        SurfaceTexture texture = new SurfaceTexture(0);
        fragment.textureView.setSurfaceTexture(texture);
        fragment.surfaceTextureListener.onSurfaceTextureAvailable(texture, 320, 240);
        shadowOf(fragment.backgroundHandler.getLooper()).idle();
        shadowOf(fragment.backgroundHandler.getLooper()).idle();
    }

    String snackbarText() {
        idle();
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void asksForBothGrantsThenShowsTheCamera() {
        start(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1234, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);
        assertNull(fragment);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        activity.onRequestPermissionsResult(1234, BOTH, new int[] {0, 0});
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fragment_camera2)));
    }

    @Test
    public void withoutACameraShowsTheSnackbarOnly() {
        start(false, BOTH);
        assertNull(fragment);
        assertEquals("You need a camera to use this application", snackbarText());
    }

    @Test
    public void opensTheFrontCameraAndItsPreview() {
        openCamera();
        assertEquals("id" + CameraCharacteristics.LENS_FACING_FRONT, fragment.cameraDevice.getId());
        assertNotNull(fragment.captureSession);
        assertNotNull(fragment.previewRequest);
        assertEquals(640, fragment.imageReader.getWidth());
    }

    @Test
    public void showsTheSavedPhotoCroppedToTheZoom() throws Exception {
        openCamera();
        View texture = fragment.textureView;
        fragment.textureView.zoom(2f, texture.getWidth() / 2f, texture.getHeight() / 2f);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.setPixels(redSquare(100), 0, 100, 50, 50, 100, 100);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        fragment.saveImage(jpeg.toByteArray());
        for (int i = 0; i < 200 && fragment.capturedImageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap shown = ((BitmapDrawable) fragment.capturedImageView.getDrawable()).getBitmap();
        for (int[] at : new int[][] {{shown.getWidth() / 8, shown.getHeight() / 8}, {shown.getWidth() * 7 / 8, shown.getHeight() * 7 / 8}}) {
            int pixel = shown.getPixel(at[0], at[1]);
            assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        }
        assertEquals(View.VISIBLE, fragment.capturedImageLayout.getVisibility());
        assertEquals(View.INVISIBLE, fragment.previewLayout.getVisibility());
        assertNull(fragment.cameraDevice);
    }

    static int[] redSquare(int side) {
        int[] pixels = new int[side * side];
        java.util.Arrays.fill(pixels, Color.RED);
        return pixels;
    }

    @Test
    public void aFailedSaveShowsTheSnackbar() {
        openCamera();
        new ImageSavedCallback(fragment).onImageSaved(new IOException("disk full"));
        assertEquals("Error displaying image", snackbarText());
    }

    AlertDialog permissionDialog() {
        CameraFragment.PermissionDialog dialog = new CameraFragment.PermissionDialog();
        dialog.show(fragment.getChildFragmentManager(), "dialog");
        idle();
        return (AlertDialog) dialog.getDialog();
    }

    @Test
    public void permissionDialogAsksOrLeaves() {
        start(true, BOTH);
        permissionDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode & 0xffff);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        permissionDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
