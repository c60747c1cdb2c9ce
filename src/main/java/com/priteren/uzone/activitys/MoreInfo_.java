package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;

/**
 * 更多信息 step of the personal data screen, in its plainest form: a title bar (the nav_title
 * extra) whose back returns there.
 */
public final class MoreInfo_
        extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.persondata_step);
        title = "更多信息";
        injectExtras();
        super.onCreate(savedInstanceState);
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null && extras_.containsKey("nav_title")) {
            title = extras_.getString("nav_title");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }
}
