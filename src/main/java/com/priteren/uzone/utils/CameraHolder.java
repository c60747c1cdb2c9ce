package com.priteren.uzone.utils;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps one open camera device for its users; a device-specific subclass opens it.
 */
public abstract class CameraHolder {
    protected int cameraCount;
    /** The open camera's id, -1 when none is open. */
    protected int cameraId = -1;
    protected Camera cameraDevice;
    protected Camera.Parameters parameters;
    protected int users;
    protected long keepUntilTime;
    /** Message 1 is a pending delayed release. */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public abstract boolean isFrontCamera(int cameraId);

    public abstract int computeDisplayOrientation(int cameraId, int degrees);

    public abstract Camera openCamera(int cameraId);
}
