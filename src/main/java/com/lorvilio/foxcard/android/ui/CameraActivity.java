package com.lorvilio.foxcard.android.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvilio.foxcard.android.R;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.utils.Util;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.List;

/**
 * Takes one picture of a card with the back camera on a SurfaceView preview. The JPEG bytes are
 * kept in a static field for AnimProActivity, which reads them through getProByte(); this screen
 * then opens AnimProActivity and finishes.
 * <p>
 * Started from MainActivity (no extras) and from RecFailedDetailActivity for a retake
 * ("CONTACT_DATA" and "RE_TAKE" = "0"); RE_TAKE is passed on to AnimProActivity.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {

	private static final String TAG = "CameraActivity";

	/**
	 * Largest picture asked of the camera, in pixels; the recogniser scales bigger ones down anyway.
	 */
	private static final int MAX_PICTURE_PIXELS = 4 * 1024 * 1024;

	/**
	 * JPEG bytes of the last picture taken. Static, because AnimProActivity reads them after this
	 * screen has finished.
	 */
	private static byte[] proByte = null;

	private SurfaceView sv_camera;
	private SurfaceHolder surfaceHolder;
	private Button btn_take;
	private Camera camera;
	private boolean hasSurface = false;
	private boolean isPreviewing = false;
	/**
	 * True from the shutter press until the picture (or its failure) comes back, so a second press
	 * cannot start a second capture.
	 */
	private boolean isTaking = false;

	private String RE_TAKE;

	/**
	 * @return the JPEG bytes of the last picture taken, or null when none was taken.
	 */
	public static byte[] getProByte() {
		return proByte;
	}

	/**
	 * Receives the JPEG picture from Camera.takePicture. Empty data counts as a failed capture:
	 * the preview starts again and the user can press the shutter once more.
	 */
	final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			isTaking = false;
			isPreviewing = false;
			if (data == null || data.length == 0) {
				Log.e(TAG, "------onPictureTaken: no picture data");
				Toast.makeText(CameraActivity.this, getString(R.string.camera_take_failed),
						Toast.LENGTH_SHORT).show();
				btn_take.setEnabled(true);
				startPreview();
				return;
			}
			Log.i(TAG, "------onPictureTaken: " + data.length + " bytes");
			proByte = data;
			startRecognize();
		}
	};

	/**
	 * Given to takePicture so the device plays its shutter sound; the shutter stays disabled until
	 * the picture arrives.
	 */
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			btn_take.setEnabled(false);
		}
	};

	/**
	 * With automatic focus the lens moves only when asked: the picture is taken once the focus
	 * cycle has ended, whether or not it found focus.
	 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera cam) {
			takePicture();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		// Cards are wider than tall, so the picture is taken in landscape.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		RE_TAKE = getIntent().getStringExtra(Constant.RE_TAKE);
		innitView();
	}

	private void innitView() {
		setContentView(R.layout.activity_camera);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(getString(R.string.back));
		tv_left.setOnClickListener(this);
		btn_take = (Button) findViewById(R.id.btn_take);
		btn_take.setOnClickListener(this);
		sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		surfaceHolder = sv_camera.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		openCamera();
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.btn_take:
			onShutterClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Shutter: with continuous focus takes the picture at once; with automatic focus, after the
	 * camera has focused.
	 */
	private void onShutterClick() {
		if (isTaking) {
			return;
		}
		if (camera == null) {
			openCamera();
			if (camera == null) {
				return;
			}
		}
		if (!isPreviewing) {
			startPreview();
		}
		isTaking = true;
		try {
			if (Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
				camera.autoFocus(autoFocusCallback);
				return;
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "------autoFocus failed: " + e);
		}
		takePicture();
	}

	private void takePicture() {
		if (camera == null) {
			isTaking = false;
			return;
		}
		try {
			camera.takePicture(shutterCallback, null, jpegCallback);
		} catch (RuntimeException e) {
			Log.e(TAG, "------takePicture failed: " + e);
			isTaking = false;
			btn_take.setEnabled(true);
			Toast.makeText(this, getString(R.string.camera_take_failed), Toast.LENGTH_SHORT).show();
			startPreview();
		}
	}

	/**
	 * Opens AnimProActivity on the picture just taken. IMAGE is the working image the recogniser
	 * writes in the user folder (as for a picture picked from the gallery); IMAGE_THUMBNAIL a new
	 * file name for the thumbnail.
	 */
	private void startRecognize() {
		Intent intent = new Intent(CameraActivity.this, AnimProActivity.class);
		intent.putExtra(Constant.IMAGE, Constant.BRZ_NAME);
		intent.putExtra(Constant.IMAGE_THUMBNAIL, Util.getUUID() + ".jpg");
		// 0: retake of a card whose recognition failed
		if (RE_TAKE != null && RE_TAKE.equals("0")) {
			intent.putExtra(Constant.RE_TAKE, "0");
		}
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	private void openCamera() {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "------Camera.open failed: " + e);
			camera = null;
		}
		if (camera == null) {
			Toast.makeText(this, getString(R.string.camera_open_failed), Toast.LENGTH_SHORT).show();
			return;
		}
		setCameraParameters();
		camera.setDisplayOrientation(getDisplayOrientation());
	}

	/**
	 * JPEG pictures of at most MAX_PICTURE_PIXELS, a preview of the same shape, and continuous or
	 * automatic focus where the camera offers it.
	 */
	private void setCameraParameters() {
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
			parameters.setJpegQuality(90);
			Camera.Size picture = choosePictureSize(parameters.getSupportedPictureSizes());
			if (picture != null) {
				parameters.setPictureSize(picture.width, picture.height);
			}
			Camera.Size preview = choosePreviewSize(parameters.getSupportedPreviewSizes(), picture);
			if (preview != null) {
				parameters.setPreviewSize(preview.width, preview.height);
			}
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null) {
				if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
			}
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			// The camera keeps its own defaults when it refuses a setting.
			Log.e(TAG, "------setParameters failed: " + e);
		}
	}

	private static Camera.Size choosePictureSize(List<Camera.Size> sizes) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = null;
		Camera.Size smallest = null;
		for (Camera.Size size : sizes) {
			int pixels = size.width * size.height;
			if (smallest == null || pixels < smallest.width * smallest.height) {
				smallest = size;
			}
			if (pixels <= MAX_PICTURE_PIXELS
					&& (best == null || pixels > best.width * best.height)) {
				best = size;
			}
		}
		return best != null ? best : smallest;
	}

	/**
	 * The largest preview size whose shape is closest to the picture's.
	 */
	private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, Camera.Size picture) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		double target = picture != null ? (double) picture.width / picture.height : 4.0 / 3.0;
		Camera.Size best = null;
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diff = Math.abs((double) size.width / size.height - target);
			if (best == null || diff < bestDiff - 0.01
					|| (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = Math.min(diff, bestDiff);
			}
		}
		return best;
	}

	/**
	 * Rotation that shows the back camera's image upright on the current screen orientation.
	 */
	private int getDisplayOrientation() {
		int degrees = 0;
		switch (getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		int sensor = 90;
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			sensor = info.orientation;
		} catch (RuntimeException e) {
			// Without camera information the usual back-camera mounting (90°) is assumed.
		}
		return (sensor - degrees + 360) % 360;
	}

	private void startPreview() {
		if (camera == null || !hasSurface || isPreviewing) {
			return;
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			isPreviewing = true;
		} catch (IOException e) {
			Log.e(TAG, "------setPreviewDisplay failed: " + e);
		} catch (RuntimeException e) {
			Log.e(TAG, "------startPreview failed: " + e);
		}
	}

	private void stopPreview() {
		if (camera != null && isPreviewing) {
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
				Log.e(TAG, "------stopPreview failed: " + e);
			}
		}
		isPreviewing = false;
	}

	private void releaseCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
		isTaking = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The surface size changed: the preview is started again on it.
		if (isTaking) {
			return;
		}
		stopPreview();
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		stopPreview();
	}
}
