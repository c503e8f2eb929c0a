/*
 * Capture callback for a manual focus request. On completion or failure it clears the owner's
 * manualFocusEngaged flag. When a completed request carries FOCUS_TAG, it also clears the
 * autofocus trigger and restarts the repeating preview from previewRequestBuilder. Failures are
 * only logged.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;

public class ManualFocusCallback extends CameraCaptureSession.CaptureCallback
{
    public final CameraFragment owner;
    
    public ManualFocusCallback(final CameraFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCaptureCompleted(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final TotalCaptureResult totalCaptureResult) {
        super.onCaptureCompleted(cameraCaptureSession, captureRequest, totalCaptureResult);
        // Cleared for every completed request, tagged or not.
        this.owner.manualFocusEngaged = false;
        // The tag is compared with ==, so it matches only the very same String object, not merely
        // equal text.
        if (captureRequest.getTag() == "FOCUS_TAG") {
            // Clears the focus trigger and resumes the preview
            this.owner.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
            try {
                final CameraCaptureSession session = this.owner.captureSession;
                // Builds a new request from the builder rather than reusing previewRequest, so the
                // cleared trigger is part of it.
                final CaptureRequest build = this.owner.previewRequestBuilder.build();
                final CameraFragment owner = this.owner;
                session.setRepeatingRequest(build, owner.captureCallback, owner.backgroundHandler);
            }
            catch (CameraAccessException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    @Override
    public void onCaptureFailed(final CameraCaptureSession cameraCaptureSession, final CaptureRequest captureRequest, final CaptureFailure captureFailure) {
        super.onCaptureFailed(cameraCaptureSession, captureRequest, captureFailure);
        final StringBuilder sb = new StringBuilder();
        sb.append("startManualFocus: Manual AF failure: ");
        sb.append(captureFailure);
        Log.e("Camera2Fragment", sb.toString());
        // Also cleared on failure, so the flag is not left set.
        this.owner.manualFocusEngaged = false;
    }
}
