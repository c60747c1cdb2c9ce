package com.priteren.uzone.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.priteren.uzone.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ImageManager handles functions related to store a bitmap in the disk
 */
public class ImageManager {
	private static final String TAG = "ImageManager";

	/**
	 * @param file
	 *            The file name inside the image directory
	 * @param bitmap
	 *            An optional bitmap; when null the decoded jpeg data is written to the file
	 * @param jpegData
	 *            The jpeg data to decode
	 * @param rotation
	 *            Receives the rotation read from the file's EXIF data
	 * @return the decoded bitmap, or null on failure
	 */

	@SuppressLint("NewApi")
	public static Bitmap saveBitmap(String file, Bitmap bitmap,
			byte[] jpegData, int[] rotation ) {
		OutputStream outStream = null;
		String filePath = null;
		Bitmap decoded = null;
		try {
			// When file is null nothing is decoded or written, rotation is left untouched and null
			// is returned.
			if (file != null) {
				/* Make sure the image directory exists */
				File directory = new File(
						AppConfig.imageDirUri.replace("file://", ""));
				if (!directory.exists()) {
					directory.mkdirs();
				}

				filePath = directory.getPath() + File.separator + file;
				File dest = new File(directory.getPath(), file);

				// Decode a bitmap from the byte array of jpeg data.
				decoded = BitmapFactoryInstrumentation.decodeByteArray(jpegData, 0, jpegData.length);
				ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();

				// Re-encode the decoded bitmap as JPEG into the byte stream.
				if (decoded!= null){
					// Quality 70 on the 0-100 JPEG scale; jpegStream stays empty if jpegData cannot be
					// decoded.
					decoded.compress(Bitmap.CompressFormat.JPEG, 70, jpegStream);
					try {
						jpegStream.flush();
						jpegStream.close();	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Opening the stream creates the file, or empties an existing one, before any
				// bytes are written.
				outStream = new FileOutputStream(dest);

				// The jpeg bytes reach the file only when bitmap is null. Both branches set
				// rotation[0], so rotation needs at least one element.
				if (bitmap != null) {
					// The given bitmap is only compressed into the byte stream
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, jpegStream);
					rotation[0] = readExifRotation(filePath);
				} else {
					// Writes a byte array to this targetstream
					outStream.write(jpegStream.toByteArray());
					rotation[0] = readExifRotation(filePath);
				}
			}

			// Null when jpegData could not be decoded into a bitmap.
			return decoded;
		} catch (FileNotFoundException ex) {
			Log.w(TAG, ex);
		} catch (IOException e) {
			Log.w(TAG, e);
		} finally {
			CommonUtils.closeQuietly(outStream);
		}
		// Reached only after a logged I/O failure.
		return null;
	}

	// Read EXIF to get rotation

	/**
	 * @param filepath
	 *            The pathway of the file in the storage
	 * @return The angle of the file rotation
	 */
	public static int readExifRotation(String filepath) {
		ExifInterface exif;
		int rotation = 0;
		try {
			// If the EXIF data cannot be read, the method returns 0.
			exif = new ExifInterface(filepath);
		} catch (IOException e) {
			Log.e(TAG, "cannot read exif", e);
			exif = null;
		}
		// Map the EXIF orientation tag to an angle in degrees.
		if (exif != null) {

			// A missing tag defaults to 1, which maps to 0 degrees. Values other than the three
			// plain rotations, flips included, also map to 0.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			default:
				break;
			}
		}
		return rotation;
	}

	/**
	 * Judge the external storage is fine.
	 * @return true, if the storage is fine.
	 */
	public static boolean isExternalStorageReady() {
		return isStorageReady(true);
	}

	// Verifies the external storage is mounted.

	/**
	 * Determines whether storage is ready to be used.
	 * @param requireWriteAccess
	 *            a value indicating if we need to have write access to the
	 *            external storage.
	 * @return true, if storage is ready to be used.
	 */
	public static boolean isStorageReady(boolean requireWriteAccess) {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// Needing write access also requires a writable DCIM directory.
			return requireWriteAccess ? ensureDcimDirectory() : true;
		} else if (!requireWriteAccess
				&& Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}

		return false;
	}

	/**
	 * Makes sure the "DCIM" folder exists.
	 * @return true, if directory dcim exists and is writable.
	 */
	private static boolean ensureDcimDirectory() {
		boolean ret = true;
		File dcimDir = new File(Environment.getExternalStorageDirectory()
				.toString() + "/DCIM");
		if (!dcimDir.isDirectory()) {
			ret = dcimDir.mkdirs();
		}
		// A failed mkdirs gives false, and an existing directory must still be writable.
		return ret && dcimDir.canWrite();
	}

	/**
	 * Prevents the class from being instantiated
	 */
	private ImageManager() {
	}
}
