package com.priteren.uzone.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.priteren.uzone.R;

/**
 * The loan progress page, opened from the home screen and the web page dialogs.
 */
public final class ProgressQuery_ extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.progress_query_text);
        setContentView(text);
    }
}
