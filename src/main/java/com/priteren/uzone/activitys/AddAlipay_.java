package com.priteren.uzone.activitys;

import android.os.Bundle;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;

/**
 * 支付宝 step of the personal data screen, in its plainest form: a title bar whose back
 * returns there.
 */
public final class AddAlipay_
        extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.persondata_step);
        title = "支付宝";
        super.onCreate(savedInstanceState);
    }
}
