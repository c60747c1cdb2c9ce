package com.priteren.uzone.utils;

import android.content.Context;
import android.content.Intent;

import com.priteren.uzone.db.AreaDbHelper;

/**
 * App start: stores the app context for AppConfig, then builds the area database in the
 * background and announces it with ACTION_AREA_DB_READY, which the area chooser waits for.
 */
public class AppInitializer {
    public static void init(final Context context) {
        AppConfig.init(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AreaDbHelper.getInstance(context).getReadableDatabase();
                AppConfig.setAreaDbReady(true);
                context.sendBroadcast(new Intent("com.shcc.microcredit.ACTION_AREA_DB_READY"));
            }
        }).start();
    }
}
