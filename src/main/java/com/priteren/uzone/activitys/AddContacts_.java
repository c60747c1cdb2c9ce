package com.priteren.uzone.activitys;

import android.os.Bundle;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;

/**
 * 联系人 step of the personal data screen, in its plainest form: a title bar whose back
 * returns there.
 */
public final class AddContacts_
        extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.persondata_step);
        title = "联系人";
        super.onCreate(savedInstanceState);
    }
}
