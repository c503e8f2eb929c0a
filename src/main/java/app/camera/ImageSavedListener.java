package app.camera;

/**
 * Told when a captured image has been written to its file; a null exception means it was.
 */
public interface ImageSavedListener
{
    void onImageSaved(final Exception ex);
}
