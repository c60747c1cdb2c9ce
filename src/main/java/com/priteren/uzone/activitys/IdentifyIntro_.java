package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;

/**
 * 身份认证 step of the personal data screen. 开始认证 opens the identity form in its place, so
 * finishing the form returns to personal data; back returns at once.
 */
public final class IdentifyIntro_
        extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.identify_intro);
        title = "身份认证";
        super.onCreate(savedInstanceState);
    }

    public void onStartIdentifyClick(View view) {
        startActivity(new Intent(this, IdentityCardActivity_.class));
        finish();
    }
}
