package app.gallery;

import android.os.AsyncTask;
import android.os.Handler;

import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import renmevex.makeupmirror.mirror.MyCollectionActivity;

public class LoadImagesTask extends AsyncTask<Void, Void, Void>
{
    public final MyCollectionActivity activity;
    public final File directory;

    // Collects the .jpg files of the folder that are not listed yet
    @Override
    public Void doInBackground(final Void... array) {
        final File[] listFiles = this.directory.listFiles();
        // listFiles gives null for a non-directory or an I/O error, and the list is then left as
        // it was.
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File file = listFiles[i];
                // Only names ending in lower-case ".jpg" count. Files already in imageFiles are
                // skipped, so reruns add no duplicates.
                if (file.getName().endsWith(".jpg") && !this.activity.imageFiles.contains(file)) {
                    this.activity.imageFiles.add(file);
                }
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(final Void result) {
        // Shows the gallery a further 500 ms later, on this thread's looper.
        new Handler().postDelayed(new ShowGalleryRunnable(this), 500L);
    }

    @Override
    public void onPreExecute() {
        final AVLoadingIndicatorView indicator = this.activity.loadingIndicator;
        // Sets startTime to -1 and posts delayedShow after 500 ms, once while postedShow is unset.
        // A load that ends sooner makes ShowGalleryRunnable hide at once.
        indicator.startTime = -1L;
        indicator.dismissed = false;
        indicator.removeCallbacks(indicator.delayedHide);
        if (!indicator.postedShow) {
            indicator.postDelayed(indicator.delayedShow, 500L);
            indicator.postedShow = true;
        }
    }

    public LoadImagesTask(final MyCollectionActivity activity, final File directory) {
        this.activity = activity;
        this.directory = directory;
    }
}
