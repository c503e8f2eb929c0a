/*
 * Handles setup of the camera capture session. On failure it shows a long snackbar. On success it
 * stores the session on the owner, sets continuous-picture autofocus on the preview builder, saves
 * the built request as previewRequest and starts it repeating. FocusLockCallback later reuses that
 * stored previewRequest to restart the preview.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.google.android.material.snackbar.Snackbar;

public class SessionStateCallback extends CameraCaptureSession.StateCallback
{
    public final CameraFragment owner;
    
    public SessionStateCallback(final CameraFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession) {
        CameraFragment.showSnackbar(this.owner, "Failed", Snackbar.LENGTH_LONG);
    }
    
    @Override
    public void onConfigured(final CameraCaptureSession session) {
        // If the owner has no cameraDevice, the session is ignored: it is not stored and no
        // preview starts.
        if (this.owner.cameraDevice == null) {
            return;
        }
        this.owner.captureSession = session;
        try {
            // Continuous picture autofocus for the preview
            this.owner.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            // Stored on the owner so the same request can be restarted after a focus lock.
            this.owner.previewRequest = this.owner.previewRequestBuilder.build();
            final CameraCaptureSession session2 = this.owner.captureSession;
            final CaptureRequest previewRequest = this.owner.previewRequest;
            final CameraFragment owner = this.owner;
            session2.setRepeatingRequest(previewRequest, owner.captureCallback, owner.backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }
}
