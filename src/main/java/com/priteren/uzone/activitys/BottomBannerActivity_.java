/*
 * Feeds WebViewActivity's url field from the "bottom_linkurl" extra and keeps the "type" extra,
 * reading both before super.onCreate so the parent already sees them; setIntent reads them again
 * when a new intent replaces the old one.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;

/**
 * The banner/ad link page: reads the "bottom_linkurl" and "type" extras before the web page
 * screen loads.
 */
public final class BottomBannerActivity_
        extends WebViewActivity {

    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadExtras();
        super.onCreate(savedInstanceState);
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without a key, url and type keep whatever value they had before.
        if (extras_!= null) {
            if (extras_.containsKey("bottom_linkurl")) {
                url = extras_.getString("bottom_linkurl");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }
}
