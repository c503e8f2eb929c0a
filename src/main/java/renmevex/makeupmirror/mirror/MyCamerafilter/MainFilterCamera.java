/*
 * Hosts a full-screen camera screen. It checks the write-storage and camera permissions, asks for
 * both with request code 1234 when either is missing, and commits a CameraFragment into
 * camera_container once both are granted and the device has a camera. A StickerFragment is added
 * to the same container on the first toggle and is then shown or hidden; the camera view fades out
 * while the panel is up and comes back when it goes. The StickerListener callbacks keep sticker
 * names in two static fields and in currentFilter, compare them, set system UI flags, or pass a
 * drawable to the camera fragment's image view. An interstitial ad is loaded during onCreate.
 */
package renmevex.makeupmirror.mirror.MyCamerafilter;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import app.camera.CameraFragment;
import app.camera.StickerListener;
import app.camera.StickerFragment;

import java.util.Objects;

import renmevex.makeupmirror.mirror.R;

public class MainFilterCamera extends AppCompatActivity implements StickerListener {

   /**
    * Static, so these names are shared by every instance of the activity and outlive any one
    * instance. Both stay null until removeSticker or selectSticker stores a value.
    */
   public static String backFilterName;
   public static String frontFilterName;
   /**
    * Starts as none and changes only in openStickerPicker, which copies frontFilterName into it.
    */
   public String currentFilter = "none";
   /**
    * False until verifyPermissions sees both grants. While it is false, showCameraFragment commits
    * nothing and asks for permission instead.
    */
   public boolean hasCameraPermission;

    public InterstitialAd interstitialAd;

    /**
     * Returns early when the camera fragment is absent, not visible or already marked hidden, so
     * repeated calls don't restart the fade. Otherwise it fades the camera view to transparent
     * over 400 ms and sets the fragment's cameraHidden flag, which fadeInCamera reads.
     */
    public void fadeOutCamera() {
        CameraFragment f1 = (CameraFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_camera2));
        if (f1 == null || !f1.isVisible() || f1.cameraHidden) {
            return;
        }
        f1.cameraView.animate().alpha(0).setDuration(400);
        f1.cameraHidden = true;
    }

    public final void showCameraFragment() {
        if (this.hasCameraPermission) {
            if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
                Snackbar.make(findViewById(android.R.id.content).getRootView(),
                        "You need a camera to use this application", Snackbar.LENGTH_INDEFINITE).show();
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes every fragment already in camera_container, including a
            // StickerFragment added by hideStickerPanel. The tag is what the fade methods and
            // addSticker use to look this fragment up.
            ft.replace(R.id.camera_container, new CameraFragment(), getString(R.string.fragment_camera2));
            ft.commit();
        } else {
            verifyPermissions();
        }
    }

    /**
     * Reverses fadeOutCamera under the mirrored checks, but with zero duration, so the camera view
     * turns opaque at once when the sticker panel goes.
     */
    public void fadeInCamera() {
        CameraFragment f1 = (CameraFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_camera2));
        if (f1 == null || !f1.isVisible() || !f1.cameraHidden) {
            return;
        }
        f1.cameraView.animate().alpha(1).setDuration(0);
        f1.cameraHidden = false;
    }
    
    /**
     * Works as a toggle with three cases. With no sticker fragment yet, it adds one and fades the
     * camera out. A visible panel is hidden and the camera faded back in. A hidden panel is shown
     * again and the camera faded out. Later calls reuse the fragment found by tag instead of
     * adding another.
     */
    @Override
    public void hideStickerPanel() {
        StickerFragment fragment = (StickerFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_view_stickers));
        if (fragment != null) {
            if (fragment.isVisible()) {
                fadeInCamera();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit; every
                // branch uses the same set.
                ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down,
                        R.anim.slide_out_down, R.anim.slide_out_up);
                ft.hide(fragment);
                ft.commit();
            } else {
                fadeOutCamera();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down,
                        R.anim.slide_out_down, R.anim.slide_out_up);
                ft.show(fragment);
                ft.commit();
            }
        } else {
            fadeOutCamera();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_in_down, R.anim.slide_out_down,
                    R.anim.slide_out_up);
            // add, not replace, keeps the CameraFragment in the container underneath the sticker
            // panel.
            ft.add(R.id.camera_container, new StickerFragment(), getString(R.string.fragment_view_stickers));
            ft.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_mainsticker);

        // Runs after setContentView so that camera_container exists for the transaction. On a
        // first launch hasCameraPermission is still false, so this call goes on to
        // verifyPermissions.
        showCameraFragment();

        // The ad unit id comes from a string resource, and the ad is only loaded here.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * My_DrawableImageView.releaseTouch calls this when a finger lifts from that view, if the
     * view's context is this activity; it does nothing here.
     */
    public void onEditingFinished() {
    }

    /**
     * When both permissions are already granted, the flag is set before showCameraFragment runs,
     * so that call commits the fragment instead of coming back here. Otherwise both are requested
     * with code 1234, and the answer arrives in onRequestPermissionsResult.
     */
    public void verifyPermissions() {
        Log.d("MainActivity", "verifyPermissions: asking user for permissions.");
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA};

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(),
                permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            hasCameraPermission = true;
            showCameraFragment();
        } else {
            ActivityCompat.requestPermissions(this,
                    permissions, 1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code used in verifyPermissions. grantResults follows the order of the
        // requested array, storage then camera. An empty array, as from an interrupted request,
        // fails the grant check.
        if(requestCode == 1234) {
            // hasCameraPermission is set only by verifyPermissions, so a reply that grants both
            // goes back through it to re-read the grants. A refusal is not asked again.
            if(hasCameraPermission) {
                showCameraFragment();
            } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                verifyPermissions();
            }
        }
    }

    /**
     * Copies the static frontFilterName into currentFilter. After this, hasStickers returns true
     * until either value changes.
     */
    @Override
    public void openStickerPicker() {
        Log.d("MainActivity", "setCameraFrontFacing: setting camera to front facing.");
        currentFilter = frontFilterName;
    }

    /**
     * True only while currentFilter equals backFilterName, which selectSticker sets. With the
     * starting value none and a null name, the result is false.
     */
    @Override
    public boolean isStickerVisible() {
        if(currentFilter.equals(backFilterName))
            return true;
        return false;
    }

    @Override
    public boolean hasStickers() {
        if(currentFilter.equals(frontFilterName)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the static frontFilterName through this. getSelectedSticker returns that value, and
     * openStickerPicker copies it into currentFilter.
     */
    @Override
    public void removeSticker(String stickerName) {
        this.frontFilterName = stickerName;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so this hides the status bar and drops
     * whatever showStickerPanel set. showStickerPanel sets only LAYOUT_FULLSCREEN, which lays
     * content out behind the status bar without hiding it.
     */
    @Override
    public void clearStickers() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void showStickerPanel() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public String getSelectedSticker() {
        return this.frontFilterName;
    }

    /**
     * Writes the static backFilterName, which isStickerVisible compares with currentFilter.
     */
    @Override
    public void selectSticker(String stickerName) {
        this.backFilterName = stickerName;
    }

    /**
     * A picked sticker goes on the photo that the camera fragment shows.
     */
    @Override public void addSticker(Drawable img) {
        // There is no null check, so showCameraFragment must already have committed a
        // CameraFragment. Its capturedImageView then holds the sticker bitmap.
        CameraFragment f1 = (CameraFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.fragment_camera2));
        f1.capturedImageView.addSticker(img);
    }
}
