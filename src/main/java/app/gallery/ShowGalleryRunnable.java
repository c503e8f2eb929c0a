package app.gallery;

import com.wang.avi.AVLoadingIndicatorView;

import app.mirror.gallery.adapter.GalleryAdapter;

import renmevex.makeupmirror.mirror.MyCollectionActivity;

public class ShowGalleryRunnable implements Runnable
{
    public final LoadImagesTask task;
    
    public ShowGalleryRunnable(final LoadImagesTask task) {
        this.task = task;
    }
    
    /**
     * Runs on the looper of the Handler made in onPostExecute, so touching views here is allowed.
     */
    @Override
    public void run() {
        // Hides the loading indicator, waiting for its minimum show time if needed
        final AVLoadingIndicatorView indicator = this.task.activity.loadingIndicator;
        indicator.e = true;
        indicator.removeCallbacks(indicator.g);
        final long currentTimeMillis = System.currentTimeMillis();
        final long startTime = indicator.b;
        final long elapsed = currentTimeMillis - startTime;
        // Hides at once if 500 ms have passed since b or b is -1. Otherwise f is posted for the
        // rest of the time, e.g. 200 ms elapsed waits 300 ms, and c_4 keeps it from being posted
        // twice.
        if (elapsed >= 500L || startTime == -1L) {
            indicator.setVisibility(8);
        }
        else if (!indicator.c_4) {
            indicator.postDelayed(indicator.f, 500L - elapsed);
            indicator.c_4 = true;
        }
        final MyCollectionActivity activity = this.task.activity;
        activity.galleryAdapter = new GalleryAdapter(activity, activity.imageFiles);
        activity.galleryListView.setAdapter(activity.galleryAdapter);
    }
}
