package com.priteren.uzone.utils;

import android.view.View;

/** Callbacks of the verification-code button. */
public interface AuthCodeListener {

    void onAuthClick(View view);

    void onCountdownStart();

    void onCountdownFinish();
}
