/*
 * Runs the same front-camera mirror as SimpleCamera, with a still review step. Each capture is
 * shown in a full-screen image view, sent to MirrorView, and the review overlay layoutTwo appears
 * with a save control. Saving screenshots the whole window instead of writing the camera bytes, so
 * views layered over the photo at that moment end up in the file. The JPEG goes to the
 * makeupmirror folder, is passed to the media scanner and opened in a viewer, and the interstitial
 * ad is shown afterwards. Back press and a successful save both reset photoTaken and flashOn and
 * return to live preview.
 */
package renmevex.makeupmirror.mirror.simplecamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import app.camera.FilterColorDialog;
import app.camera.mirror.listener.BrightnessSeekListener2;
import app.camera.mirror.listener.ZoomSeekListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import renmevex.makeupmirror.mirror.R;

/**
 * Acts as its own surface, shutter and JPEG callback.
 */
public class SimpleCamera2 extends Activity
        implements SurfaceHolder.Callback, ShutterCallback, PictureCallback {
	
	public Camera camera;
	public SurfaceView preview;
	/**
	 * capturedImage holds the last still as its background; ondailogopen is shown in live view and
	 * hidden during review.
	 */
	public ImageView flashButton,captureButton, ondailogopen,saveButton,capturedImage;
    public ConstraintLayout layoutOne;
    /**
     * Review overlay: visible from capture until a successful save or a back press.
     */
    public ConstraintLayout layoutTwo;

    public ConstraintLayout mainLayout;
	public SeekBar zoomSeekBar,contrastSeekBar;
	/**
	 * Passed to Camera.open, while surfaceChanged reads info for camera 1 by literal, so both must
	 * name the same camera.
	 */
	public int cameraId=1;
	/**
	 * 1 between a capture and its save or back press; it chooses whether back closes the screen or
	 * returns to preview.
	 */
	public int photoTaken=0;
	public int flashOn=0;

	public AdView adView;
	public InterstitialAd interstitialAd;

	@Override


	public void onCreate(Bundle savedinstancestate) {

		super.onCreate(savedinstancestate);
		  
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.activity_simple_camera2);

			preview=(SurfaceView) findViewById(R.id.preview);
		    flashButton=(ImageView) findViewById(R.id.imgflash);
		    captureButton=(ImageView) findViewById(R.id.imgclick);
		    saveButton=(ImageView) findViewById(R.id.imgsave);
			capturedImage=(ImageView) findViewById(R.id.capimg);
			// Stays hidden until onPictureTaken gives it a still.
			capturedImage.setVisibility(View.INVISIBLE);
			ondailogopen=(ImageView) findViewById(R.id.ondailogopen);
			layoutOne=(ConstraintLayout)findViewById(R.id.lyt1);
			layoutTwo=(ConstraintLayout)findViewById(R.id.lyt2);
			// Callbacks fire after onCreate returns, when the camera below is already open.
			preview.getHolder().addCallback(this);

			preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Throws if the camera is missing or in use, ending onCreate here.
			camera=Camera.open(cameraId);

		mainLayout=(ConstraintLayout) findViewById(R.id.constmain);

		SeekBar seekBar;
        contrastSeekBar=(SeekBar) findViewById(R.id.seekBarcontrast);
		seekBar=contrastSeekBar;

		float currentBrightness;

		try {
			currentBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			currentBrightness = 0;
		}

        // Starts the slider at the system brightness value, or 0 if the setting is absent.
        seekBar.setProgress((int) currentBrightness);

        seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener2(this));


		// The save path below writes into this folder, so a failed mkdirs later surfaces as "image
		// not saved".
		File newFolder = new File(Environment.getExternalStorageDirectory(), "makeupmirror");
		if (!newFolder.exists()) {
			newFolder.mkdirs();
		}


        //banner ad
		adView=(AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Every handler is empty, so banner events have no effect here.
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
		// Loaded only here; the save handler shows it only once loading has finished.
		interstitialAd.setAdUnitId (getResources().getString(R.string.interstitial));
		interstitialAd.loadAd(new AdRequest.Builder().build());

	}

	
	/**
	 * Repeats on each surface change, reapplying rotation, restarting the preview and rebuilding
	 * the zoom slider.
	 */
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height){
		android.hardware.Camera.CameraInfo info =
				new android.hardware.Camera.CameraInfo();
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

		// Example: sensor orientation 270 with display rotation 0 gives (270 - 0 + 360) % 360 =
		// 270; at rotation 270 it gives 0.
		result = (info.orientation - degrees + 360) % 360;

		Camera.Parameters parameters=camera.getParameters();
		parameters.setRotation(result);
		camera.setParameters(parameters);
		// The preview turn is fixed at 90 degrees; the computed value only reaches the JPEG.
		camera.setDisplayOrientation(90);
		camera.startPreview();
		


		int maxZoom = parameters.getMaxZoom();
		SeekBar zoomSeekBar=(SeekBar) findViewById(R.id.seekBarZoom);
		// Until this first runs the field is null, and back press and capture both use it.
		this.zoomSeekBar=zoomSeekBar;
		zoomSeekBar.setMax(maxZoom);

		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener2(this));
	
	}

	/**
	 * Scans the folder first and then the file, so the gallery sees the new image. Example: a path
	 * ending makeupmirror/a.jpg scans makeupmirror, then a.jpg.
	 */
	public final void scanMediaFile(String filepath) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filepath).getParentFile())); // folder storing the photos
		sendBroadcast(intent);

		Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filepath)));
		sendBroadcast(intent2);

	}

	/**
	 * Alternates flashOn between 0 and 1 with the matching drawable and a 10dp or 0dp inset.
	 * Example: 10dp at density 3.0 gives 30px margins.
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

		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,marginInDps,getResources().getDisplayMetrics() );
		// mainLayout's parent must be a ConstraintLayout, or this cast throws.
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.setMargins(mr,mr,mr,mr);
		mainLayout.setLayoutParams(lp);
	}
	
	@Override
	public void onBackPressed() {
		    captureButton.setVisibility(View.VISIBLE);
		    capturedImage.setVisibility(View.INVISIBLE);
		    ondailogopen.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
			zoomSeekBar.setVisibility(View.VISIBLE);
		    contrastSeekBar.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.INVISIBLE);
			layoutTwo.setVisibility(View.INVISIBLE);

			if(photoTaken==0){
				camera.stopPreview();
				this.finish();

			}
			else{
				photoTaken=0;
			    captureButton.setVisibility(View.VISIBLE);
			    capturedImage.setVisibility(View.INVISIBLE);
				ondailogopen.setVisibility(View.VISIBLE);
				flashButton.setVisibility(View.VISIBLE);
				zoomSeekBar.setVisibility(View.VISIBLE);
				contrastSeekBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				layoutTwo.setVisibility(View.INVISIBLE);
				camera.startPreview();



				// 0dp maps to 0px, clearing any inset from flashonoff.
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

		 // Any exception from stopping the preview is swallowed so pausing cannot crash.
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
		// Reopens the camera before onStart and onResume, ready for the surface callbacks that
		// rebuild the preview.
		camera=Camera.open(cameraId);
	}

	/**
	 * JPEG callback; the parameter shadows the field, so the save listener goes through
	 * SimpleCamera2.this.camera.
	 */
	public void onPictureTaken(byte[] jpegData, Camera camera) {

		photoTaken=1;



		Bitmap bitmap;
		// Decodes the whole JPEG so the still can fill capturedImage; the same bytes are sent to
		// MirrorView below.
		bitmap= BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
		capturedImage.setVisibility(View.VISIBLE);
        BitmapDrawable bitmapDrawable=new BitmapDrawable(getResources(),bitmap);
        capturedImage.setBackground(bitmapDrawable);
        // MirrorView reads this array back from the "photo" extra.
        Intent intent_mirror=new Intent(this, MirrorView.class);
        intent_mirror.putExtra("photo", jpegData);
        startActivity(intent_mirror);

		Log.e("yee", "jpegCallback"+ jpegData);


		// Clears the inset for review; flashOn keeps its value until a reset path sets it to 0.
		int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics() );
		ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
		lp.setMargins(mr,mr,mr,mr);
		mainLayout.setLayoutParams(lp);



		captureButton.setVisibility(View.INVISIBLE);
		ondailogopen.setVisibility(View.INVISIBLE);
		flashButton.setVisibility(View.INVISIBLE);
		zoomSeekBar.setVisibility(View.INVISIBLE);
		contrastSeekBar.setVisibility(View.INVISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		layoutTwo.setVisibility(View.VISIBLE);


		 // A new listener per capture replaces the previous one; this one saves a screenshot
		 // rather than jpegData.
		 saveButton.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View classview){

				// Hidden before the screenshot so the save control does not appear in the image;
				// the failure path shows it again.
				saveButton.setVisibility(View.INVISIBLE);


				Date now = new Date();
				// Names the file to the second; two saves in the same second share a name, and the
				// later one overwrites the earlier.
				CharSequence stamp = android.text.format.DateFormat.format("yyyy-MM-dd_HH-mm-ss", now);
				try {

					// image naming and path  to include sd card  appending name you choose for file
					String mPath = Environment.getExternalStorageDirectory().toString() + "/makeupmirror/" + stamp + ".jpg";

					// create bitmap screen capture
					View v1 = SimpleCamera2.this.getWindow().getDecorView().getRootView();
					// getDrawingCache returns null while the cache is disabled, so it is enabled
					// around the copy.
					v1.setDrawingCacheEnabled(true);
					Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
					v1.setDrawingCacheEnabled(false);

					File imageFile = new File(mPath);

					// try-with-resources closes the stream even if compress throws; quality 100 is
					// the JPEG maximum.
					try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
						int quality = 100;
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
						outputStream.flush();
					}

					scanMediaFile(mPath);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(imageFile);
					intent.setDataAndType(uri, "image/*");
					startActivity(intent);

				}

				catch (Throwable e) {
					// Several error may come out with file handling or OOM
					e.printStackTrace();
					// Re-showing save lets the user retry; the overlay and review state stay as
					// they were.
					Toast.makeText(getApplicationContext(), "image not saved", Toast.LENGTH_SHORT).show();
					saveButton.setVisibility(View.VISIBLE);
					return;
				}


				// Hidden only after a successful save, so a failed save keeps the overlay up.
				layoutTwo.setVisibility(View.INVISIBLE);

				if(photoTaken==0){

					
				}else{
				// Returns to live preview: controls back, still and overlay hidden, inset cleared,
				// flashOn 0.
				photoTaken=0;
			    captureButton.setVisibility(View.VISIBLE);
			    capturedImage.setVisibility(View.INVISIBLE);
				ondailogopen.setVisibility(View.VISIBLE);
				flashButton.setVisibility(View.VISIBLE);
				zoomSeekBar.setVisibility(View.VISIBLE);
				contrastSeekBar.setVisibility(View.VISIBLE);
				saveButton.setVisibility(View.INVISIBLE);
				layoutTwo.setVisibility(View.INVISIBLE);
				SimpleCamera2.this.camera.startPreview();
				
				int mr = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics() );
				ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainLayout.getLayoutParams();
				lp.setMargins(mr,mr,mr,mr);

				mainLayout.setLayoutParams(lp);
				flashOn=0;
				flashButton.setBackgroundResource(R.drawable.foff);
					}
				SimpleCamera2.this.camera.startPreview();

				// Shown only after the screenshot is taken, so the ad never appears in the saved
				// image.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}

			}
		});
		final Handler handler = new Handler();
		final Runnable r = new Runnable() {
			public void run() {
			}
		};

		handler.postDelayed(r, 1000);

		
	}

	/**
	 * Opens FilterColorDialog bound to this activity; the tapped view is not used.
	 */
	public void ondailogopen(View v){
		FilterColorDialog fcd= new FilterColorDialog(SimpleCamera2.this);
		fcd.show();

	}


	/**
	 * Called at the moment of capture because this activity is the shutter callback.
	 */
	public void onShutter() {
		Toast.makeText(this, "Click save button to save", Toast.LENGTH_SHORT).show();;
	}



	public void onSnapClick(View view) {
		// shutter = this, no raw or postview callback, JPEG = this; the preview stays stopped
		// until startPreview runs again.
		camera.takePicture(this, null, null, this);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Attaches the preview display; on failure the exception is only printed and no
			// preview appears.
			camera.setPreviewDisplay(preview.getHolder());
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only logs; stopping the preview is handled in onPause.
		Log.i("PREVIEW","surfaceDestroyed");

	}
}
