package com.priteren.uzone.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.models.BorrowStatus;
import com.priteren.uzone.network.BaseActivity;

/**
 * The loan progress page, opened from the home screen and the web page dialogs: the user's last
 * loan from the borrow status the app holds.
 */
public final class ProgressQuery_ extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BorrowStatus status = BaseActivity.appData.getBorrowStatus();
        TextView text = new TextView(this);
        text.setText(getString(R.string.progress_query_text, status.getLastBorrowAccount(),
                status.getLastBorrowPeriodDay(), status.getProgressDesc()));
        setContentView(text);
    }
}
