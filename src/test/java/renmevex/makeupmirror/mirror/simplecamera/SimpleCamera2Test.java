/*
 * Drives SimpleCamera2 through its filter dialog, a taken picture, saving, the camera lifecycle
 * and the MirrorView viewer. setUp encodes a solid blue 40 by 30 JPEG, and the picture tests pass
 * it to onPictureTaken as if the camera had delivered it. Each test then reads the activity's
 * views and the intents it started.
 */
package renmevex.makeupmirror.mirror.simplecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import renmevex.makeupmirror.mirror.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleCamera2Test {
    ActivityController<SimpleCamera2> controller;
    SimpleCamera2 activity;
    byte[] jpeg;

    @Before
    public void openFilterMirror() {
        // Makes a camera with id 1 known to Robolectric's camera shadow before setup() creates the
        // activity.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        controller = Robolectric.buildActivity(SimpleCamera2.class).setup();
        activity = controller.get();
        // surfaceChanged is called by hand with a 480 by 800 size, so every test starts from a
        // sized preview.
        activity.surfaceChanged(activity.preview.getHolder(), 0, 480, 800);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG is lossy, so later checks on the decoded picture use its width and a colour
        // threshold instead of exact pixels.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
    }

    @Test
    public void thirdFilterTintsPreviewAndPhoto() {
        activity.findViewById(R.id.ondailogopen).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Index 2 is the dialog list's third row; it must tint both layouts with the f3 colour
        // resource.
        shadowOf(list).performItemClick(2);
        int f3 = activity.getResources().getColor(R.color.f3);
        assertEquals(f3, ((ColorDrawable) activity.layoutOne.getBackground()).getColor());
        assertEquals(f3, ((ColorDrawable) activity.layoutTwo.getBackground()).getColor());
    }

    @Test
    public void pictureShowsAndSavesTheScreen() throws Exception {
        activity.onPictureTaken(jpeg, activity.camera);
        assertEquals(View.VISIBLE, activity.capturedImage.getVisibility());
        // A width of 40 shows that the background holds the decoded picture from setUp.
        assertEquals(40, ((BitmapDrawable) activity.capturedImage.getBackground()).getBitmap().getWidth());
        Intent mirror = shadowOf(activity).getNextStartedActivity();
        assertEquals(MirrorView.class.getName(), mirror.getComponent().getClassName());

        activity.saveButton.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "makeupmirror").listFiles();
        assertEquals(1, saved.length);
        // The single saved file must be named as four digits, then five two-digit groups joined by
        // dashes and one underscore, ending in .jpg.
        assertTrue(saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
        // After saving, the next started intent must be ACTION_VIEW on the saved file's path.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(saved[0].getPath(), view.getData().getPath());
    }

    @Test
    public void leavingTheAppReleasesTheCameraAndComingBackOpensIt() {
        Camera camera = activity.camera;
        // Pausing and stopping must release the camera, while restarting and resuming must open a
        // different Camera object that is not released.
        controller.pause().stop();
        assertTrue(shadowOf(camera).isReleased());
        controller.restart().resume();
        assertFalse(shadowOf(activity.camera).isReleased());
        assertNotSame(camera, activity.camera);
    }

    @Test
    public void photoViewerShowsThePicture() {
        activity.onPictureTaken(jpeg, activity.camera);
        Intent mirror = shadowOf(activity).getNextStartedActivity();
        MirrorView viewer = Robolectric.buildActivity(MirrorView.class, mirror).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.photoResultView)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // (20, 15) is the centre of the 40 by 30 picture, and a blue channel above 200 leaves room
        // for JPEG loss.
        assertTrue(Color.blue(shown.getPixel(20, 15)) > 200);
    }
}
