/*
 * Applies a zoom bar's progress directly as the camera's zoom step, reading and writing the whole
 * Camera.Parameters on every change.
 */
package app.camera.mirror.listener;

import android.hardware.Camera;
import android.widget.SeekBar;

import renmevex.makeupmirror.mirror.simplecamera.SimpleCamera;

/**
 * The zoom bar's maximum is the camera's getMaxZoom(), so its progress is a zoom step.
 */
public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final Camera camera;

    public ZoomSeekListener(final SimpleCamera activity) {
        // Reads the activity's camera field once, so the activity must have opened its camera
        // before this listener is built.
        this(activity.camera);
    }

    public ZoomSeekListener(final Camera camera) {
        this.camera = camera;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // getParameters returns a copy, which only takes effect once it is written back with
        // setParameters.
        final Camera.Parameters parameters = this.camera.getParameters();
        parameters.setZoom(progress);
        this.camera.setParameters(parameters);
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
