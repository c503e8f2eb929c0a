/*
 * Opens MainActivity and clicks each of four buttons in turn, checking which activity each click
 * starts.
 */
package renmevex.makeupmirror.mirror;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renmevex.makeupmirror.mirror.MyCamerafilter.MainFilterCamera;
import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera;
import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera2;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachButtonStartsItsScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays: the button at index i must start the class at
        // index i, so both keep the same order and length.
        int[] buttons = {R.id.mirror, R.id.filter_mirror, R.id.sticker_camera, R.id.gallery};
        Class<?>[] screens = {SimpleCamera.class, SimpleCamera2.class, MainFilterCamera.class, MyCollectionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity hands out the oldest intent not yet read, so each click's
            // intent is checked before the next click adds another.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
