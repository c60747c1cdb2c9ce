// Stand-in for com.idcard.CaptureActivity (ID-card OCR SDK scanner): there is no scanner, so it returns no card.
package com.idcard;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /** The last scanned card; stays null. */
    public static CardInfo cardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
