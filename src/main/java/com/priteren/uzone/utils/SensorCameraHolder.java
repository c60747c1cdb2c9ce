/*
 * Camera holder for two logical cameras behind a single Camera.open() handle, chosen by writing
 * the camera-sensor parameter. openCamera keeps one shared device: it releases it when a different
 * id is asked for, and reconnects and reapplies the saved parameters when the same id is asked for
 * again.
 */
package com.priteren.uzone.utils;

import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;

/**
 * This holder of sensor camera
 */
public class SensorCameraHolder extends CameraHolder {
	private static final String SENSOR_KEY = "camera-sensor";
	private static final int FRONT_CAMERA_ID = 1;
	private static final int BACK_CAMERA_ID = 0;

	protected SensorCameraHolder() {
		cameraCount = 2;
	}

	@Override
	public boolean isFrontCamera(final int cameraId) {
		return cameraId == FRONT_CAMERA_ID;
	}

	@Override
	public int computeDisplayOrientation(final int cameraId,
			final int degrees) {
		// The branch reads the held this.cameraId: back gives 90 when degrees is 90 or 270, else
		// 270 (degrees 0 gives 270); any other held id, including -1, gives 0.
		int displayOrientation = 270;
		if (this.cameraId == BACK_CAMERA_ID) {
			if (degrees == 270 || degrees == 90) {
				displayOrientation = 90;
			}
		} else {
			displayOrientation = 0;
		}
		return displayOrientation;
	}

	@Override
	public synchronized Camera openCamera(final int cameraId) {
		if (cameraDevice != null && this.cameraId != cameraId) {
			cameraDevice.release();
			cameraDevice = null;
			// -1 marks that no camera is held until the new one opens.
			this.cameraId = -1;
		}
		if (cameraDevice == null) {
			try {
				Log.v("CameraHolder", "open camera " + cameraId);
				cameraDevice = openConfiguredCamera(cameraId);
				this.cameraId = cameraId;
				parameters = cameraDevice.getParameters();
			} catch (RuntimeException e) {
				Log.e("CameraHolder", "fail to connect Camera", e);
			}
		} else {
			// The same camera is still open: it is reconnected, not opened a second time.
			try {
				cameraDevice.reconnect();
			} catch (IOException e) {
				Log.e("CameraHolder", "reconnect failed.");
			}
			cameraDevice.setParameters(parameters);
		}
		// Each call counts one more user and clears pending message 1 and keepUntilTime on the
		// inherited state.
		users++;
		handler.removeMessages(1);
		keepUntilTime = 0;
		return cameraDevice;
	}

	private Camera openConfiguredCamera(final int cameraId) {
		Camera camera = null;

		// Both ids use the same Camera.open(); only the sensor value (2 front, 0 back) and the
		// display orientation differ.
		if (cameraId == FRONT_CAMERA_ID) {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.set(SENSOR_KEY, 2);
			camera.setParameters(parameters);
			camera.setDisplayOrientation(270);
		} else if (cameraId == BACK_CAMERA_ID) {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.set(SENSOR_KEY, 0);
			camera.setParameters(parameters);
			camera.setDisplayOrientation(0);
		}

		return camera;
	}
}
