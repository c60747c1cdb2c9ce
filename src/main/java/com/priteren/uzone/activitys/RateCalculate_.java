package com.priteren.uzone.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.priteren.uzone.R;

/**
 * The rate calculator page, opened from the home screen.
 */
public final class RateCalculate_ extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.rate_calculate_text);
        setContentView(text);
    }
}
