/*
 * Runs MainFilterCamera and its CameraFragment under Robolectric with native graphics. start sets
 * the camera feature and grants the given permissions, then registers a back and a front camera
 * whose JPEG outputs are 320x240 and 640x480. After that it builds the activity and looks up the
 * fragment by tag, and openCamera then plays the preview texture arriving. The tests cover the
 * permission requests and the permission dialog, the no-camera snackbar, opening the front camera,
 * saving and cropping a photo, a failed save, the sticker panel, sticker gestures and drawing;
 * touch and pinch build the MotionEvents for the gestures.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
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
import java.time.Duration;

import androidx.recyclerview.widget.GridLayoutManager;

import renmevex.makeupmirror.mirror.MyCamerafilter.MainFilterCamera;
import renmevex.makeupmirror.mirror.MyCamerafilter.My_DrawableImageView;
import renmevex.makeupmirror.mirror.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraFragmentTest {
    /**
     * The order matters, because assertArrayEquals compares it with the activity's request element
     * by element.
     */
    static final String[] BOTH = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /** The camera HAL's format for JPEG output. */
    static final int BLOB = 0x21;
    MainFilterCamera activity;
    CameraFragment fragment;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * camera false removes the camera feature, and granted lists what is already allowed; fragment
     * stays null when the activity doesn't add it.
     */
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
            // Each id is "id" followed by the facing constant, so a test can tell which camera was
            // opened.
            shadowOf(manager).addCamera("id" + facing, characteristics);
        }
        activity = Robolectric.buildActivity(MainFilterCamera.class).setup().get();
        // Idling runs the fragment transactions posted during setup before the lookup.
        idle();
        fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fragment_camera2));
    }

    /** Plays the device: the preview's texture comes, and the camera answers on its thread. */
    void openCamera() {
        start(true, BOTH);
        SurfaceTexture texture = new SurfaceTexture(0);
        fragment.textureView.setSurfaceTexture(texture);
        // Calls the listener directly, as the TextureView would once its texture exists.
        fragment.surfaceTextureListener.onSurfaceTextureAvailable(texture, 320, 240);
        // Two passes are needed: the device open posts onOpened to the background looper, and that
        // callback in turn posts the session's callback.
        shadowOf(fragment.backgroundHandler.getLooper()).idle();
        shadowOf(fragment.backgroundHandler.getLooper()).idle();
    }

    String snackbarText() {
        // Idling first runs the snackbar work posted through runOnUiThread.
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

        // With both denied (-1), the activity doesn't ask again, so the last request stays the
        // same object.
        activity.onRequestPermissionsResult(1234, BOTH, new int[] {-1, -1});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        // After the grants, a result of 0 for both adds the camera fragment.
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
        // 640 is the wider of the two JPEG sizes, the one openCamera picks.
        assertEquals(640, fragment.imageReader.getWidth());
    }

    @Test
    public void showsTheSavedPhotoCroppedToTheZoom() throws Exception {
        openCamera();
        View texture = fragment.textureView;
        // Zooming by 2 about the centre leaves the central half visible: focusX = w/2 - w/4 = w/4,
        // up to 3w/4.
        fragment.textureView.zoom(2f, texture.getWidth() / 2f, texture.getHeight() / 2f);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The red 100x100 square at (50, 50) fills exactly the central half of the 200x200 photo,
        // so a correct crop is all red.
        photo.setPixels(redSquare(100), 0, 100, 50, 50, 100, 100);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);

        fragment.saveImage(jpeg.toByteArray());
        // The save and the decode run off the main looper, so this polls up to 200 times at 10 ms,
        // idling the main looper for the UI-thread crop.
        for (int i = 0; i < 200 && fragment.capturedImageView.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Bitmap shown = ((BitmapDrawable) fragment.capturedImageView.getDrawable()).getBitmap();
        // Points at 1/8 and 7/8 of the crop lie near opposite corners, and the loose thresholds
        // allow for JPEG error.
        for (int[] at : new int[][] {{shown.getWidth() / 8, shown.getHeight() / 8}, {shown.getWidth() * 7 / 8, shown.getHeight() * 7 / 8}}) {
            int pixel = shown.getPixel(at[0], at[1]);
            assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        }
        assertEquals(View.VISIBLE, fragment.capturedImageLayout.getVisibility());
        assertEquals(View.INVISIBLE, fragment.previewLayout.getVisibility());
        // The camera is closed once the captured photo is on screen.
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
        // Calls the callback directly with an exception, with no real write behind it.
        new ImageSavedCallback(fragment).onImageSaved(new IOException("disk full"));
        assertEquals("Error displaying image", snackbarText());
    }

    AlertDialog permissionDialog() {
        CameraFragment.PermissionDialog dialog = new CameraFragment.PermissionDialog();
        // Shown in the fragment's child manager, so getParentFragment returns the camera fragment,
        // just as it does in openCamera.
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
        // Only the low 16 bits are compared, where the fragment's request code of 1 is expected.
        assertEquals(1, request.requestCode & 0xffff);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

        permissionDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    StickerFragment stickerPanel() {
        fragment.getView().findViewById(R.id.stickerButton).performClick();
        // One second of idling lets the fragment transaction and the alpha fade finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (StickerFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.fragment_view_stickers));
    }

    long time;

    /** Sends a touch event with one pointer for each (x, y) pair. */
    void touch(View view, int action, float... xy) {
        // One pointer for each (x, y) pair, so six floats give three pointers.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Every event lands 20 ms after the previous one, because time keeps growing across calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time += 20, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A pinch: the first finger stays at (x, y), the second moves away (step > 0) or closer. */
    void pinch(View view, float x, float y, float step) {
        // With step 1 the second finger starts at (x+80, y+160) and ends at (x+120, y+200), moving
        // apart; with -1 it starts at (x+160, y+240) and comes closer.
        float x1 = x + 120 - 40 * step, y1 = y + 200 - 40 * step;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // The pointer index 1 is packed into the action bits, as it is for real second-finger
        // events.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x1, y1);
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x, y, x1 + 8 * step * i, y1 + 8 * step * i);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x1 + 40 * step, y1 + 40 * step);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void stickerButtonTogglesThePanelAndFadesTheCamera() {
        start(true, BOTH);
        StickerFragment panel = stickerPanel();
        assertTrue(panel.isVisible());
        // While the panel is shown, the camera view is fully transparent.
        assertEquals(0f, fragment.cameraView.getAlpha(), 0f);
        panel.getView().findViewById(R.id.init_sticker_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(panel.isHidden());
        assertEquals(1f, fragment.cameraView.getAlpha(), 0f);
    }

    @Test
    public void pickingTheSecondStickerPutsItOnThePhoto() {
        start(true, BOTH);
        StickerFragment panel = stickerPanel();
        assertEquals(activity.getResources().obtainTypedArray(R.array.stickers).length(), panel.recyclerView.getChildCount());
        assertEquals(3, ((GridLayoutManager) panel.recyclerView.getLayoutManager()).getSpanCount());
        // Child 1 is the second sticker, so the sticker added to the photo should match sticker2.
        panel.recyclerView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap sticker = fragment.capturedImageView.stickers.get(0).bitmap;
        assertEquals(((BitmapDrawable) activity.getDrawable(R.drawable.sticker2)).getBitmap().getPixel(5, 5), sticker.getPixel(5, 5));
        assertEquals(1, fragment.capturedImageView.stickers.size());
        assertTrue(panel.isHidden());
    }

    @Test
    public void stickerDragsGrowsAndGoesToTheTrash() {
        start(true, BOTH);
        My_DrawableImageView photo = fragment.capturedImageView;
        activity.addSticker(activity.getDrawable(R.drawable.sticker2));
        My_DrawableImageView.Sticker sticker = photo.stickers.get(0);
        int x = sticker.x, y = sticker.y;
        touch(photo, MotionEvent.ACTION_DOWN, x + 10, y + 10);
        touch(photo, MotionEvent.ACTION_MOVE, x + 40, y + 50);
        touch(photo, MotionEvent.ACTION_UP, x + 40, y + 50);
        // The finger moved from (x+10, y+10) to (x+40, y+50), so the sticker shifts by 30 and 40.
        assertEquals(x + 30, sticker.x);
        assertEquals(y + 40, sticker.y);

        int width = sticker.bitmap.getWidth();
        pinch(photo, sticker.x + 10, sticker.y + 10, 1);
        assertTrue(sticker.bitmap.getWidth() > width);

        touch(photo, MotionEvent.ACTION_DOWN, sticker.x + 5, sticker.y + 5);
        // Dropping the sticker on the trash area removes it from the list.
        touch(photo, MotionEvent.ACTION_MOVE, photo.trashArea.centerX(), photo.trashArea.centerY());
        touch(photo, MotionEvent.ACTION_UP, photo.trashArea.centerX(), photo.trashArea.centerY());
        assertTrue(photo.stickers.isEmpty());
    }

    @Test
    public void drawingLeavesAStrokeAndPinchKeepsTheBrushInRange() {
        start(true, BOTH);
        My_DrawableImageView photo = fragment.capturedImageView;
        photo.setDrawingIsEnabled(true);
        photo.setBrushColor(Color.GREEN);
        touch(photo, MotionEvent.ACTION_DOWN, 40, 100);
        touch(photo, MotionEvent.ACTION_MOVE, 280, 100);
        Bitmap drawn = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(drawn));
        // The cursor is a ring around the brush, wider than the stroke under it.
        assertEquals(Color.GREEN, drawn.getPixel(280, 100 + (int) photo.brushWidth - 2));
        touch(photo, MotionEvent.ACTION_UP, 280, 100);
        photo.draw(new Canvas(drawn));
        // The midpoint of the line from 40 to 280 lies at 160, so the finished stroke covers it.
        assertEquals(Color.GREEN, drawn.getPixel(160, 100));

        photo.setDrawingIsEnabled(false);
        // With drawing off, a pinch changes the brush width, and the width stays at or above
        // minWidth after shrinking.
        pinch(photo, 40, 40, 1);
        assertTrue(photo.brushWidth > photo.minWidth);
        pinch(photo, 40, 40, -1);
        pinch(photo, 40, 40, -1);
        assertTrue(photo.brushWidth >= photo.minWidth);
        // Starting one below maxWidth, a growing pinch must stop at maxWidth.
        photo.setWidth(photo.maxWidth - 1);
        pinch(photo, 40, 40, 1);
        assertTrue(photo.brushWidth <= photo.maxWidth);
    }
}
