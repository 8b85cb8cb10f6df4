/*
 * Runs a Camera behind a SurfaceView. The surface callbacks reopen the camera and restart the
 * preview whenever the surface changes, and release the camera when the surface is destroyed;
 * public methods change mode or camera, take pictures, and start or stop video recording. camera,
 * cameraId, recorder and recording are shared by every path, and openCamera releases any open
 * camera before opening another. startPreview sets preview, picture or video sizes from mode and
 * from the previewSize chosen in onMeasure, and sets the shared CameraState.ready flag that
 * takePicture consumes.
 */
package com.elvalio.itelmobiledialer.customview;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.ims.CameraState;

import java.util.List;

/**
 * Camera preview for photo mode (1) or video mode (2), with recording through MediaRecorder. Each
 * constructor opens the camera at once, because onMeasure sizes the view from
 * supportedPreviewSizes; with no camera to open, the view keeps the size it is given.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Context context;
	private SurfaceHolder surfaceHolder;

	/**
	 * Chosen in onMeasure from supportedPreviewSizes and applied as the preview size in photo
	 * mode.
	 */
	private Camera.Size previewSize;

	private Camera camera;
	private CamcorderProfile profile;
	private List<Camera.Size> supportedPreviewSizes;

	private final int photoMode = 1;
	private final int videoMode = 2;
	/**
	 * While -1, openCamera picks the first back camera, or failing that the first front one.
	 */
	public int cameraId = -1;
	/**
	 * Set only after prepare succeeds in startRecording; cleared by stopRecording and by
	 * surfaceDestroyed. switchCamera does nothing while it is true.
	 */
	public boolean recording = false;
	int mode = photoMode;

	MediaRecorder recorder = null;
	/**
	 * A CamcorderProfile quality constant that startRecording passes to CamcorderProfile.get for
	 * the current camera.
	 */
	int quality = 0;

	public CameraPreview(Context context) {
		super(context);
		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// get preview size
		if (!openCamera()) {
			return;
		}
		// Read once while the camera is open so onMeasure can size the view; switching cameras
		// later does not refresh this list.
		supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
		for (Camera.Size size : supportedPreviewSizes) {
			Log.e("CameraPreview", size.width + "/" + size.height);
		}
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// The same quality choice is repeated in startPreview in video mode, so the value
		// startRecording uses comes from whichever of the two ran last.
		quality = CamcorderProfile.QUALITY_HIGH;
		if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
			quality = CamcorderProfile.QUALITY_480P;
		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				&& CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
			quality = CamcorderProfile.QUALITY_QVGA;
		} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
			quality = CamcorderProfile.QUALITY_CIF;
		} else {
			quality = CamcorderProfile.QUALITY_HIGH;
		}

		// get preview size
		if (!openCamera()) {
			return;
		}
		supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
		for (Camera.Size size : supportedPreviewSizes) {
			Log.e("CameraPreview", size.width + "/" + size.height);
		}
	}

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// get preview size
		if (!openCamera()) {
			return;
		}
		supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
		for (Camera.Size size : supportedPreviewSizes) {
			Log.e("CameraPreview", size.width + "/" + size.height);
		}
	}

	/** The id of the first camera with this facing, or -1. */
	private static int getCameraIdFacing(int cameraType) {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int id = -1;
		for (int i = 0, noOfCameras = Camera.getNumberOfCameras(); i < noOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == cameraType) {
				id = i;
				break;
			}
		}
		return id;
	}

	/**
	 * Queries the system for cameraId, so cameraId must hold a valid id at the time of the call.
	 */
	private boolean isFrontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * Mode 1 is photo and 2 is video; reopening the camera makes startPreview apply the parameters
	 * for the new mode.
	 */
	public final void setMode(int mode) {
		this.mode = mode;

		releaseCamera();
		openAndStartPreview();
	}

	/**
	 * ready is cleared after the request, so repeated calls are ignored until a later startPreview
	 * sets it again.
	 */
	public final void takePicture(Camera.PictureCallback cb) {
		if (CameraState.ready) {
			camera.takePicture(null, null, cb);
			CameraState.ready = false;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * A running recording is torn down first so the recorder lets go of the camera. resetRecorder
	 * reopens the camera for a preview, which releaseCamera then closes, so no camera is held
	 * afterwards.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("CameraPreview", "surfaceDestroyed");
		
		if (mode == videoMode && recording) {
			resetRecorder();
			recording = false;
		}
		releaseCamera();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("CameraPreview", "surfaceChanged()");
		// Every surface change reopens the camera and restarts the preview, so size or format
		// changes pick up fresh parameters.
		openAndStartPreview();

		setZOrderOnTop(false);
		setZOrderMediaOverlay(false);
		Log.e("CameraPreview", "surfaceChanged => w=" + width + ", h=" + height);
		surfaceHolder = holder;
		if (surfaceHolder.getSurface() == null) {
			return;
		} else {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height comes from the preview size's long-to-short ratio applied to the width. For
		// example, a 1080 px wide view with a 640x480 preview gets 1080 * 1.333 = 1440 px of
		// height.
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

		if (supportedPreviewSizes == null) {
			Log.e("CameraPreview", "mSupportedPreviewSizes is null");
			setMeasuredDimension(width, height);
			return;
		}

		Log.d("CameraPreview", "Calling getOptimalPreviewSize with width=" + width + ",height=" + height);

		previewSize = getOptimalPreviewSize(supportedPreviewSizes, width, height);
		Log.i("CameraPreview", "optimalPreviewSize : " + previewSize.width + " x " + previewSize.height);
		float sizeChangedRatio = previewSize.height > previewSize.width ? (float) previewSize.height
				/ previewSize.width : (float) previewSize.width / previewSize.height;
		setMeasuredDimension(width, (int) (width * sizeChangedRatio));

	}

	public final void restartPreview() {
		releaseCamera();
		openAndStartPreview();
	}

	/**
	 * Returns true only when Camera.open hands back a camera; any exception, such as a camera busy
	 * elsewhere, is logged and gives false.
	 */
	private boolean openCamera() {
		boolean opened = false;

		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		try {
			if (cameraId == -1) {
				cameraId = getCameraIdFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
				if (cameraId == -1) {
					cameraId = getCameraIdFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				if (cameraId == -1) {
					Log.e("CameraPreview", "No camera available");
				}
			}

			camera = Camera.open(cameraId);

			if (camera != null) {
				opened = true;
			}
		} catch (Exception e) {
			Log.e("CameraPreview", "Can't open camera with id " + cameraId, e);
			e.printStackTrace();
		}
		return opened;

	}

	private void openAndStartPreview() {
		if (openCamera()) {
			startPreview();
		} else {
			Log.e("CameraPreview", "Failed to init camera!");
		}
	}

	/**
	 * Needs an open camera. It stops any running preview, sets orientation and mode-specific
	 * parameters, attaches surfaceHolder and starts again. An exception at any step skips setting
	 * CameraState.ready.
	 */
	synchronized private void startPreview() {
		try {
			int displayRotation = getDisplayRotation();
			camera.stopPreview();
			camera.setDisplayOrientation(displayRotation);
			Camera.Parameters params = camera.getParameters();
			// pictures take the front camera's rotation without the preview's mirroring
			params.setRotation(isFrontCamera() ? (360 - displayRotation) % 360 : displayRotation);

			if (mode == photoMode) {
				params.setPreviewSize(previewSize.width, previewSize.height);

				// pick the widest 4:3 picture size not wider than the maximum
				List<Camera.Size> supportedSizes = params.getSupportedPictureSizes();
				Camera.Size optimalSize = null;
				int maxOptimalSizeWidth = 1280;

				for (Camera.Size size : supportedSizes) {
					// Integer division makes this check approximate: 640x480 gives 160 == 160 and
					// passes, while 1280x720 gives 320 != 240 and fails.
					boolean ratioOk = (size.width / 4) == (size.height / 3);
					boolean widerThanPrevious = false;

					if (optimalSize == null || size.width > optimalSize.width) {
						widerThanPrevious = true;
					}
					boolean belowMax = size.width <= maxOptimalSizeWidth;

					if (ratioOk && belowMax && widerThanPrevious) {
						optimalSize = size;
					}
				}

				// When no 4:3 size at most 1280 wide exists, the first listed picture size is used
				// as is.
				if (optimalSize == null) {
					optimalSize = supportedSizes.get(0);
				}

				params.setPictureSize(optimalSize.width, optimalSize.height);
			} else {
				quality = CamcorderProfile.QUALITY_HIGH;

				if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
					quality = CamcorderProfile.QUALITY_480P;
				} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
						&& CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)) {
					quality = CamcorderProfile.QUALITY_QVGA;
				} else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF)) {
					quality = CamcorderProfile.QUALITY_CIF;
				} else {
					quality = CamcorderProfile.QUALITY_HIGH;
				}

				// The preview takes the recording profile's frame size, so what is shown matches
				// the frames startRecording will record with the same quality.
				profile = CamcorderProfile.get(cameraId, quality);
				params.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					params.setRecordingHint(true);
				}
			}

			if (mode == photoMode) {
				if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
						&& android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// set the focus mode
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
			} else {
				if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					// set the focus mode
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
			}

			camera.setParameters(params);

			// Important: Call startPreview() to start updating the preview
			// surface. Preview must be started before you can take a picture.
			camera.setPreviewDisplay(surfaceHolder);
			camera.unlock();
			camera.reconnect();
			camera.startPreview();

			CameraState.ready = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("CameraPreview", "Can't start camera preview due to IOException", e);
		}
	}

	/**
	 * Does nothing while recording. The facing constants serve as ids, so id 0 becomes 1 and any
	 * other id becomes 0. startPreview then keeps the previewSize chosen for the earlier camera.
	 */
	public final void switchCamera() {
		try {
			if (!recording) {
				releaseCamera();
				cameraId = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT
						: Camera.CameraInfo.CAMERA_FACING_BACK;
				camera = Camera.open(cameraId);

				if (camera != null) {
					startPreview();
				} else {
					Log.e("EncodeDecode", "CAMERA switching falied! Camera NULL");
				}
			}
		} catch (Exception e) {
			Log.e("EncodeDecode", "CAMERA switching falied!");
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing without a camera. The field is cleared only when stop and release both succeed;
	 * an exception leaves it set.
	 */
	public final void releaseCamera() {

		if (camera != null) {
			Log.w("CameraPreview", "releasing Camera");
			try {
				camera.stopPreview();

				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares height/width ratios within 0.1 and, among the matches, takes the size whose height
	 * is nearest h; with no match, nearest height alone decides. For example, a 1080x1920 view
	 * targets 1.78 while landscape sizes such as 1280x720 give 0.56, so the fallback picks the
	 * height nearest 1920. A null or empty list gives null.
	 */
	private static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) h / w;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		// Try to find an size match aspect ratio and size
		for (Camera.Size aSize : sizes) {
			double ratio = (double) aSize.height / aSize.width;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(aSize.height - h) < minDiff) {
				optimalSize = aSize;
				minDiff = Math.abs(aSize.height - h);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size aSize : sizes) {
				if (Math.abs(aSize.height - h) < minDiff) {
					optimalSize = aSize;
					minDiff = Math.abs(aSize.height - h);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Does nothing without a recorder. Otherwise it releases the recorder, locks and releases the
	 * camera, reopens the same cameraId and restarts the preview, leaving recorder null. Failures
	 * are only printed.
	 */
	private void resetRecorder() {
		// reset recorder object and restart preview

		if (recorder != null) {
			try {
				recorder.reset();
				recorder.release();
				recorder = null;

				if (camera != null) {
					// Important: Call release() to release the camera for use
					// by other applications. Applications should release the
					// camera
					// immediately during onPause() and re-open() it during
					// onResume()).
					camera.stopPreview();

					camera.lock();
					camera.release();
					camera = null;
				}

				camera = Camera.open(cameraId);
				if (camera != null) {
					startPreview();
				} else {
					Log.e("CameraPreview", "camera is null");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs an open camera, which is unlocked so MediaRecorder can drive it. The profile is
	 * fetched again from quality for the current cameraId. If prepare fails, resetRecorder
	 * restores the preview and recording stays false.
	 */
	public final void startRecording(String filePath) {
		Log.i("CameraPreview", "in prepareRecorder function");
		recorder = new MediaRecorder();
		camera.unlock();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		profile = CamcorderProfile.get(cameraId, quality);
		recorder.setProfile(profile);

		recorder.setOutputFile(filePath);

		recorder.setPreviewDisplay(surfaceHolder.getSurface());

		int rotation = getDisplayRotation();
		Log.i("CameraPreview", "rotaiton : " + rotation);

		if (isFrontCamera()) {
			// getDisplayRotation mirrored the front camera's value for the preview; mirroring it
			// back gives the recording's rotation.
			rotation = (360 - rotation) % 360;
		}
		recorder.setOrientationHint(rotation);
		try {
			recorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			resetRecorder();
			return;
		} catch (Exception e) {

			e.printStackTrace();
			resetRecorder();
			return;
		}
		recording = true;
		recorder.start();
		Log.i("CameraPreview", "Recording started! Filepath: " + filePath);
	}

	/**
	 * Stopping goes through resetRecorder, which reopens the camera and starts a preview;
	 * startPreview then runs once more. A failed stop also resets, and recording is cleared
	 * whatever happens.
	 */
	public final void stopRecording() {
		if (recording) {
			// Stop Recording

			try {
				recorder.stop();
				Log.i("CameraPreview", "Recording stopped!");
				resetRecorder();

				startPreview();

			} catch (Exception e) {
				e.printStackTrace();
				resetRecorder();
			}
		}
		recording = false;
	}

	/**
	 * Returns the camera display orientation for the current device rotation.
	 */
	private int getDisplayRotation() {

		int rotation = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// context must be an Activity, because the cast is needed to reach its window manager.
		switch (((Activity) context).getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_0:
			rotation = 0;
			break;
		case Surface.ROTATION_90:
			rotation = 90;
			break;
		case Surface.ROTATION_180:
			rotation = 180;
			break;
		case Surface.ROTATION_270:
			rotation = 270;
			break;
		}

		// For example, a front camera mounted at 270 with the device at 0 gives 270, which is
		// mirrored to 90. A back camera at 90 with the device at 90 gives (90 - 90 + 360) % 360 =
		// 0.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (info.orientation + rotation) % 360;
			rotation = (360 - rotation) % 360; // compensate the mirror
		} else { // back-facing
			rotation = (info.orientation - rotation + 360) % 360;
		}

		return rotation;
	}
}
