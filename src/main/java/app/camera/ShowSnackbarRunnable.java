/*
 * Shows a snackbar with the given message and duration on the activity's root view. The fragment
 * passed in is not kept.
 */
package app.camera;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class ShowSnackbarRunnable implements Runnable
{
    public final Activity activity;
    public final int duration;
    public final String message;
    
    public ShowSnackbarRunnable(final CameraFragment fragment, final Activity activity, final String message, final int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }
    
    @Override
    public void run() {
        // Looks up the content view and takes its root, so the activity must still have
        // android.R.id.content when run() executes.
        Snackbar.make(this.activity.findViewById(android.R.id.content).getRootView(), this.message, this.duration).show();
    }
}
