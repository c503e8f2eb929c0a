package app.camera;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

public class FinishActivityClickListener implements DialogInterface.OnClickListener
{
    public final Fragment fragment;
    
    public FinishActivityClickListener(final CameraFragment.PermissionDialog dialog, final Fragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final Activity activity = this.fragment.getActivity();
        // getActivity() can return null here, and the click then does nothing instead of throwing.
        if (activity != null) {
            activity.finish();
        }
    }
}
