/*
 * Runs after a capture completes. It sends one preview request with the autofocus trigger
 * cancelled, marks the owner as previewing, and restarts the owner's stored repeating preview
 * request. It works on the owner's previewRequestBuilder, captureSession, captureCallback and
 * backgroundHandler, so the session must already be configured.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

public class FocusLockCallback extends CameraCaptureSession.CaptureCallback
{
    public final CameraFragment owner;
    
    public FocusLockCallback(final CameraFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCaptureCompleted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final TotalCaptureResult totalCaptureResult) {
        try {
            // Cancels the focus trigger and goes back to the repeating preview
            this.owner.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            this.owner.captureSession.capture(this.owner.previewRequestBuilder.build(), this.owner.captureCallback, this.owner.backgroundHandler);
            // The state switches after the cancel capture is queued and before the repeating
            // request restarts.
            this.owner.state = CameraFragment.STATE_PREVIEW;
            this.owner.captureSession.setRepeatingRequest(this.owner.previewRequest, this.owner.captureCallback, this.owner.backgroundHandler);
        }
        catch (CameraAccessException ex) {
            // A camera access failure is only printed; the state may be unchanged or already
            // switched, depending on which call threw.
            ex.printStackTrace();
        }
    }
}
