/*
 * Handles the result of saving the captured image. On success it starts a new SaveImageTask for
 * the owner's activity, sets imageSaved and closes the image reader. On failure it logs the
 * message and shows a short snackbar.
 */
package app.camera;

import android.util.Log;

import com.google.android.material.snackbar.Snackbar;

public class ImageSavedCallback implements ImageSavedListener
{
    public final CameraFragment owner;
    
    public ImageSavedCallback(final CameraFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onImageSaved(final Exception ex) {
        if (ex == null) {
            Log.d("Camera2Fragment", "onImageSavedCallback: image saved!");
            // SaveImageTask is an inner class, so it is created through the owner instance.
            this.owner.saveImageTask = this.owner.new SaveImageTask(this.owner.getActivity());
            this.owner.saveImageTask.execute(new Void[0]);
            this.owner.imageSaved = true;
            this.owner.imageReader.close();
        }
        else {
            final StringBuilder sb = new StringBuilder();
            sb.append("onImageSavedCallback: error saving image: ");
            sb.append(ex.getMessage());
            Log.d("Camera2Fragment", sb.toString());
            CameraFragment.showSnackbar(this.owner, "Error displaying image", Snackbar.LENGTH_SHORT);
        }
    }
}
