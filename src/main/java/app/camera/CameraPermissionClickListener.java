/*
 * Click listener for a dialog button that asks the stored fragment for the camera permission. The
 * dialog passed to the constructor is not kept.
 */
package app.camera;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public class CameraPermissionClickListener implements DialogInterface.OnClickListener
{
    public final Fragment fragment;
    
    public CameraPermissionClickListener(final CameraFragment.PermissionDialog dialog, final Fragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Request code 1 comes back in the fragment's onRequestPermissionsResult, so any check
        // there must use the same number.
        this.fragment.requestPermissions(new String[] { "android.permission.CAMERA" }, 1);
    }
}
