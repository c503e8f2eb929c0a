/*
 * Places two empty .jpg files and one .png in the makeupmirror folder on external storage, then
 * opens MyCollectionActivity. It waits for the list to fill and checks that only the .jpg files
 * are listed and that the loading indicator is gone.
 */
package renmevex.makeupmirror.mirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @Test
    public void listsTheJpegPhotosAndHidesTheIndicator() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "makeupmirror");
        folder.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.png"}) {
            new FileOutputStream(new File(folder, name)).close();
        }
        MyCollectionActivity gallery = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // Each round sleeps 10 ms of real time and then runs 100 ms of main-looper time, so work
        // from another thread can post back and run. The loop stops once the adapter is set and
        // the indicator is GONE, or after 100 rounds.
        for (int i = 0; i < 100 && (gallery.galleryAdapter == null || gallery.loadingIndicator.getVisibility() != View.GONE); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Three files exist but only two are expected, so c.png must be left out.
        assertEquals(2, gallery.galleryListView.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((File) gallery.galleryListView.getAdapter().getItem(i)).getName().endsWith(".jpg"));
        }
        assertEquals(View.GONE, gallery.loadingIndicator.getVisibility());
    }
}
