/*
 * Drives SimpleCamera through its brightness and zoom bars, the flash frame, taking and saving a
 * picture, a failed save, the camera lifecycle and the back key. setUp gives the shadow camera
 * zoom support with a maximum of 30 and sizes the preview. Tests call onShutter and onPictureTaken
 * directly in place of a real capture.
 */
package renmevex.makeupmirror.mirror.simplecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import renmevex.makeupmirror.mirror.R;

@RunWith(RobolectricTestRunner.class)
public class SimpleCameraTest {
    ActivityController<SimpleCamera> controller;
    SimpleCamera activity;

    @Before
    public void openMirror() {
        // Makes a camera with id 1 known to Robolectric's camera shadow before setup() creates the
        // activity.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        controller = Robolectric.buildActivity(SimpleCamera.class).setup();
        activity = controller.get();
        Camera.Parameters parameters = activity.camera.getParameters();
        // The zoom parameters are stored before surfaceChanged runs, and barsSetBrightnessAndZoom
        // expects the zoom bar's maximum to equal this 30.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        activity.camera.setParameters(parameters);
        // surfaceChanged is called by hand with a 480 by 800 size, so each test starts from a
        // sized preview.
        activity.surfaceChanged(activity.preview.getHolder(), 0, 480, 800);
    }

    @Test
    public void barsSetBrightnessAndZoom() {
        activity.contrastSeekBar.setProgress(51);
        // screenBrightness is a 0 to 1 fraction, and progress 51 must give 0.2 within 0.001.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30, activity.zoomSeekBar.getMax());
        activity.zoomSeekBar.setProgress(12);
        // Zoom progress 12 must reach the camera parameters unchanged, as zoom 12.
        assertEquals(12, activity.camera.getParameters().getZoom());
    }

    @Test
    public void flashTogglesTheLightFrame() {
        activity.flashButton.performClick();
        // Converts 10 dp to pixels for the current density; at density 1.5, for example,
        // Math.round(10 * 1.5) gives 15.
        int tenDp = Math.round(10 * activity.getResources().getDisplayMetrics().density);
        assertEquals(tenDp, ((ViewGroup.MarginLayoutParams) activity.mainLayout.getLayoutParams()).leftMargin);
        assertEquals(R.drawable.fon, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
        activity.flashButton.performClick();
        // The second click must turn the frame off again, with the bottom margin back at 0 and the
        // foff drawable.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) activity.mainLayout.getLayoutParams()).bottomMargin);
        assertEquals(R.drawable.foff, shadowOf(activity.flashButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void savesTheTakenPicture() throws Exception {
        // The saved file must hold exactly these bytes, so saving has to write the data it was
        // handed without re-encoding it.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        activity.onShutter();
        activity.onPictureTaken(jpeg, activity.camera);
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.captureButton.getVisibility());
        activity.saveButton.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "makeupmirror").listFiles();
        assertEquals(1, saved.length);
        // The saved name must be MM_ followed by digits and .jpg.
        assertTrue(saved[0].getName().matches("MM_\\d+\\.jpg"));
        assertArrayEquals(jpeg, Files.readAllBytes(saved[0].toPath()));
        assertEquals("image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.saveButton.getVisibility());
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsThePicture() {
        activity.onPictureTaken(new byte[] {1}, activity.camera);
        // File.delete removes a directory only when it is empty and returns false instead of
        // throwing. The test then expects the failure toast and a save button that stays visible.
        new File(Environment.getExternalStorageDirectory(), "makeupmirror").delete();
        activity.saveButton.performClick();
        assertEquals("image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.saveButton.getVisibility());
    }

    @Test
    public void leavingTheAppReleasesTheCameraAndComingBackOpensIt() {
        Camera camera = activity.camera;
        controller.pause().stop();
        // Pausing and stopping must release the camera, while restarting and resuming must open a
        // different Camera object that is not released.
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().resume();
        assertFalse(shadowOf(activity.camera).isReleased());
        assertNotSame(camera, activity.camera);
    }

    @Test
    public void backLeavesThePictureThenTheMirror() {
        activity.onPictureTaken(new byte[] {1}, activity.camera);
        // The first back press must leave the picture, showing capture and hiding save without
        // finishing, and the second must finish the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.captureButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.saveButton.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
