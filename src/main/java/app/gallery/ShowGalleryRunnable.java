package app.gallery;

import android.view.View;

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
        indicator.dismissed = true;
        indicator.removeCallbacks(indicator.delayedShow);
        final long currentTimeMillis = System.currentTimeMillis();
        final long startTime = indicator.startTime;
        final long elapsed = currentTimeMillis - startTime;
        // Hides at once if 500 ms have passed since startTime or it is -1. Otherwise delayedHide
        // is posted for the rest of the time, e.g. 200 ms elapsed waits 300 ms, and postedHide
        // keeps it from being posted twice.
        if (elapsed >= 500L || startTime == -1L) {
            indicator.setVisibility(View.GONE);
        }
        else if (!indicator.postedHide) {
            indicator.postDelayed(indicator.delayedHide, 500L - elapsed);
            indicator.postedHide = true;
        }
        final MyCollectionActivity activity = this.task.activity;
        activity.galleryAdapter = new GalleryAdapter(activity, activity.imageFiles);
        activity.galleryListView.setAdapter(activity.galleryAdapter);
    }
}
