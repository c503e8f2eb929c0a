/*
 * Runs a full-screen mirror on camera 1. onCreate opens the camera and wires the brightness
 * slider, the storage folder and the ads. The surface callbacks then attach and start the preview,
 * and surfaceChanged also sizes the zoom slider. Tapping capture calls takePicture, which stops
 * the preview and hands the JPEG to onPictureTaken; that switches the screen to a review state
 * where only the save control shows. Saving writes the bytes into the makeupmirror folder, asks
 * the media scanner to index them and returns to live preview. photoTaken and flashOn (each 0 or
 * 1) are shared by these paths, and back press and save both reset them.
 */
package renmevex.makeupmirror.mirror.simplecamera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import app.camera.mirror.listener.BrightnessSeekListener;
import app.camera.mirror.listener.ZoomSeekListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import renmevex.makeupmirror.mirror.R;

/**
 * The activity is its own surface, shutter and JPEG callback, so the camera reports straight back
 * to this instance.
 */
public class SimpleCamera extends Activity
        implements SurfaceHolder.Callback, ShutterCallback, PictureCallback {

	public static final int DEFAULT_VALUE = 0;
	
	/**
	 * Opened in onCreate and onRestart, released in onStop and onDestroy.
	 */
	public Camera camera;
	public SurfaceView preview;
	public ImageView flashButton,captureButton,saveButton;

	public ConstraintLayout mainLayout;
	public SeekBar zoomSeekBar,contrastSeekBar;
	/**
	 * Passed to Camera.open, but surfaceChanged reads orientation info for camera 1 by literal, so
	 * changing only this field makes the two disagree.
	 */
	public int cameraId=1;
	/**
	 * Set to 1 by onPictureTaken and back to 0 by back press or a successful save; it decides
	 * whether back leaves the screen or returns to preview.
	 */
	public int photoTaken=0;
	/**
	 * 1 while flashonoff has applied the 10dp inset, 0 otherwise; every reset path sets it to 0
	 * and restores the foff drawable.
	 */
	public int flashOn=0;

	public AdView adView;
	public InterstitialAd interstitialAd;

	@Override


	public void onCreate(Bundle savedinstancestate) {

		super.onCreate(savedinstancestate);
		  
			// Window features must be requested before setContentView adds content, or Android
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_simple_camera);

			preview=(SurfaceView) findViewById(R.id.preview);
		    flashButton=(ImageView) findViewById(R.id.imgflash);
		    captureButton=(ImageView) findViewById(R.id.imgclick);
		    saveButton=(ImageView) findViewById(R.id.imgsave);
			// Surface callbacks arrive only after onCreate returns, by which time the camera
			// opened below is ready for them.
			preview.getHolder().addCallback(this);

			// Push-buffer surfaces were required for camera preview on old Android releases; newer
			// ones set this automatically and ignore the call.
			preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Camera.open throws if the camera is missing or held by another app, which would
			// abort onCreate here.
			camera=Camera.open(cameraId);

		mainLayout=(ConstraintLayout) findViewById(R.id.constmain);

		SeekBar seekBar;
        contrastSeekBar=(SeekBar) findViewById(R.id.seekBarcontrast);
		seekBar=contrastSeekBar;

		float currentBrightness;

		try {
			// SCREEN_BRIGHTNESS is a system int, so the slider starts at the device's current
			// brightness; a missing setting falls back to 0.
			currentBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			currentBrightness = 0;
		}

        seekBar.setProgress((int) currentBrightness);

        // The listener gets this activity so it can act on the screen when the slider moves.
        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));


		// The save handler writes into this folder; mkdirs' result is ignored, so if it cannot be
		// made, a later save fails with FileNotFoundException and shows "image not saved".
		File newFolder = new File(Environment.getExternalStorageDirectory(), "makeupmirror");
		if (!newFolder.exists()) {
			newFolder.mkdirs();
		}



		adView=(AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// All six handlers are empty, so banner events change nothing in this activity.
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdClicked(){

			}
			@Override
			public void onAdClosed(){

			}
			@Override
			public void onAdImpression(){

			}
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError){

			}
			@Override
			public void onAdLoaded(){

			}
			@Override
			public void onAdOpened(){

			}
		});
//interstitial ad
		interstitialAd = new InterstitialAd(this);
		// Loaded once here; the save handler shows it only if loading has finished by then.
		interstitialAd.setAdUnitId (getResources().getString(R.string.interstitial));
		interstitialAd.loadAd(new AdRequest.Builder().build());

	}

	/**
	 * Toggles a 10dp inset around the main layout together with the button's drawable; the tapped
	 * view is not used. Example: at density 2.0 the "on" state gives 20px margins on all four
	 * sides.
	 */
	public void flashonoff(View v){
		int marginInDps;
		if(flashOn==0){flashOn=1;
			flashButton.setBackgroundResource(R.drawable.fon);
			marginInDps = 10;
		}else {
			flashOn=0;marginInDps = 0;
			flashButton.setBackgroundResource(R.drawable.foff);


}

		// Converts dp to pixels for this display; the 0dp case stays 0px at any density.
		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,marginInDps,getResources().getDisplayMetrics() );
		// The cast assumes mainLayout sits inside a ConstraintLayout; any other parent makes this
		// throw ClassCastException.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.setMargins(mr,mr,mr,mr);
		// Setting the params back is what triggers a relayout with the new margins.
		mainLayout.setLayoutParams(lp);
	}
	
	/**
	 * Runs after surfaceCreated and again on each size or format change, so the parameters, the
	 * preview start and the zoom slider set-up all repeat each time.
	 */
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
		// Always reads camera 1, whatever cameraId holds.
		android.hardware.Camera.getCameraInfo(1, info);
		int rotation = this.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		
		switch (rotation) {
		case Surface.ROTATION_0: degrees = 0; break;
		case Surface.ROTATION_90: degrees = 90; break;
		case Surface.ROTATION_180: degrees = 180; break;
		case Surface.ROTATION_270: degrees = 270; break;
		}
		
		int result;

		// Works out how far the JPEG must be rotated for the current screen rotation. Example:
		// sensor orientation 270 and display rotation 90 give (270 - 90 + 360) % 360 = 180; the
		// +360 keeps the value non-negative when degrees exceeds orientation.
		result = (info.orientation - degrees + 360) % 360;

		Camera.Parameters parameters=camera.getParameters();
		// setRotation only affects the captured JPEG; the preview orientation is fixed separately
		// below.
		parameters.setRotation(result);
		camera.setParameters(parameters);
		// The preview is always turned 90 degrees, regardless of the display rotation computed
		// above.
		camera.setDisplayOrientation(90);
		// Works only once surfaceCreated has set the preview display.
		camera.startPreview();
		


		int maxZoom = parameters.getMaxZoom();
		SeekBar zoomSeekBar=(SeekBar) findViewById(R.id.seekBarZoom);
		// The field is assigned only here, so it stays null until the first surfaceChanged;
		// onBackPressed and onPictureTaken dereference it.
		this.zoomSeekBar=zoomSeekBar;
		zoomSeekBar.setMax(maxZoom);

		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
	
	}

	
	@Override
	public void onBackPressed() {
		    captureButton.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			zoomSeekBar.setVisibility(View.VISIBLE);
		    contrastSeekBar.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
			if(photoTaken==0){
				camera.stopPreview();
				this.finish();

			}
			else{
				photoTaken=0;
			    captureButton.setVisibility(View.VISIBLE);
				flashButton.setVisibility(View.VISIBLE);
				zoomSeekBar.setVisibility(View.VISIBLE);
				contrastSeekBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				// takePicture stopped the preview, so it must be restarted here for the mirror to
				// move again.
				camera.startPreview();



				// 0dp is 0px, which clears any inset flashonoff applied.
				int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics() );
				ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
				lp.setMargins(mr,mr,mr,mr);

				mainLayout.setLayoutParams(lp);
				flashOn=0;
				flashButton.setBackgroundResource(R.drawable.foff);
			}
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		camera.release();
		Log.d("CAMERA", "Destroy");
	}
	
	@Override
	public void onPause(){
		super.onPause();

		 // Exceptions are swallowed so a pause with an unusable camera cannot crash the activity.
		 try {
			camera.stopPreview();
		} catch (Exception e) {
			
		}
	}

	// A stopped mirror frees the camera for other apps. On return the surface is made again, and
	// its callbacks set up the reopened camera.
	@Override
	public void onStop(){
		super.onStop();
		camera.release();
	}

	@Override
	public void onRestart(){
		super.onRestart();
		// onRestart precedes onStart and onResume, so the camera is open again before the
		// recreated surface fires its callbacks.
		camera=Camera.open(cameraId);
	}

	/**
	 * The JPEG callback from takePicture. The camera parameter shadows the field, which is why the
	 * save listener uses SimpleCamera.this.camera.
	 */
	public void onPictureTaken(byte[] jpegData, Camera camera) {



		// From here on, back returns to preview instead of closing the screen.
		photoTaken=1;

		// Clears the inset for the review screen; flashOn is not changed here and stays as it was
		// until a reset path sets it to 0.
		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics() );
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.setMargins(mr,mr,mr,mr);
		mainLayout.setLayoutParams(lp);



		captureButton.setVisibility(View.INVISIBLE);
		flashButton.setVisibility(View.INVISIBLE);
		zoomSeekBar.setVisibility(View.INVISIBLE);
		contrastSeekBar.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		
		 // Each capture installs a fresh listener bound to its own jpegData, replacing the
		 // previous one, so save always writes the latest photo.
		 saveButton.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View classview){
				// The ad is shown before the file is written; the write proceeds whether or not it
				// shows.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}


				System.currentTimeMillis();
				  
				 FileOutputStream outStream = null;
				  try {
					  // 14 digits from year to second in the default locale; two saves within the
					  // same second get the same name, and the second overwrites the first.
					  String TIMESTAMP=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
					  String filename = "MM"+"_"+TIMESTAMP+ ".jpg";
					  File photo = new File(new File(Environment.getExternalStorageDirectory(), "makeupmirror"), filename);
					  outStream = new FileOutputStream(photo);

			            // The camera's JPEG bytes are written unchanged; only the rotation set in
			            // surfaceChanged applies.
			            outStream.write(jpegData);
			            Log.e("yee333333", "jpegCallback3333" + jpegData);
			            outStream.close();
			            // Scanning after close lets the media scanner read a complete file.
			            scanMediaFile(SimpleCamera.this, photo.getPath());
					Toast.makeText(getApplicationContext(), "image saved",Toast.LENGTH_SHORT).show();

			        } catch (FileNotFoundException e){
			        e.printStackTrace();
			        Toast.makeText(getApplicationContext(), "image not saved",Toast.LENGTH_SHORT).show();
			        return;
			        } catch (IOException e) {
			                e.printStackTrace();
			                Toast.makeText(getApplicationContext(), "image not saved",Toast.LENGTH_SHORT).show();
			                return;
			        } finally {
			        	try {
			        		if (outStream != null) outStream.close();
			        	} catch (IOException e) {
			        	}
			        }
				  // The save button is only visible while photoTaken is 1, so the reset branch is
				  // the one that runs: controls back, inset cleared, flashOn 0.
				  if(photoTaken==0){
						

						
					}else{
				photoTaken=0;
			    captureButton.setVisibility(View.VISIBLE);
				flashButton.setVisibility(View.VISIBLE);
				zoomSeekBar.setVisibility(View.VISIBLE);
				contrastSeekBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				SimpleCamera.this.camera.startPreview();
				
				int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics() );
				ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
				lp.setMargins(mr,mr,mr,mr);

				mainLayout.setLayoutParams(lp);
				flashOn=0;
				flashButton.setBackgroundResource(R.drawable.foff);
					}
				  SimpleCamera.this.camera.startPreview();
			}
		});
		
		
	}
	/**
	 * Sends two scan broadcasts, one for the containing folder and one for the file itself.
	 * Example: a path ending makeupmirror/MM_x.jpg scans the makeupmirror folder, then that file.
	 */
	public static void scanMediaFile(SimpleCamera mainActivity, String s) {

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(s).getParentFile())); // folder storing the photos
		mainActivity.sendBroadcast(intent);

		Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s)));
		mainActivity.sendBroadcast(intent2);

	}

	/**
	 * Called at the moment of capture because this activity was passed as the shutter callback.
	 */
	public void onShutter() {
		Toast.makeText(this, "Click save button to save", Toast.LENGTH_SHORT).show();
	}



	public void onSnapClick(View view) {
		// The arguments are shutter = this, no raw or postview callback, and JPEG = this. After
		// the call the preview stays stopped until something calls startPreview.
		camera.takePicture(this, null, null, this);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The holder's own surface is used; on failure the exception is only printed and the
			// preview stays blank.
			camera.setPreviewDisplay(preview.getHolder());
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only logs; stopping the preview is left to onPause.
		Log.i("PREVIEW","surfaceDestroyed");

	}
}
