package com.priteren.uzone.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.priteren.uzone.R;

/**
 * Shown by the home loan button when there is nothing to repay.
 */
public final class NoNeedRepay_ extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.no_need_repay_text);
        setContentView(text);
    }
}
