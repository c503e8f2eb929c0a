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
            final CameraCaptureSession session = this.owner.captureSession;
            final CaptureRequest build = this.owner.previewRequestBuilder.build();
            final CameraFragment owner = this.owner;
            session.capture(build, owner.captureCallback, owner.backgroundHandler);
            // Reached only if capture did not throw. Otherwise state and the preview are left as
            // they were.
            this.owner.state = CameraFragment.STATE_PREVIEW;
            final CameraCaptureSession repeatingSession = this.owner.captureSession;
            // The stored previewRequest is reused, not rebuilt, so the cancel value on the builder
            // is not repeated.
            final CaptureRequest previewRequest = this.owner.previewRequest;
            final CameraFragment owner2 = this.owner;
            repeatingSession.setRepeatingRequest(previewRequest, owner2.captureCallback, owner2.backgroundHandler);
        }
        catch (CameraAccessException ex) {
            ex.printStackTrace();
        }
    }
}
