// Stand-in for com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation (OneAPM agent): passes straight through.
package com.blueware.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes directly through BitmapFactory; nothing is recorded.
 */
public class BitmapFactoryInstrumentation {
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
