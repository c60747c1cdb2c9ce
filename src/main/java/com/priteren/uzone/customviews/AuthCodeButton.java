package com.priteren.uzone.customviews;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.priteren.uzone.utils.AuthCodeListener;

/**
 * 获取验证码按钮: a click asks the listener for a code; setCounting(true) disables the button and
 * counts 60 seconds down, after which (or on reset) it can be clicked again.
 */
public class AuthCodeButton extends Button implements View.OnClickListener {

    static final String LABEL = "获取验证码";
    AuthCodeListener listener;
    CountDownTimer timer;

    public AuthCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(LABEL);
        setOnClickListener(this);
    }

    public void setAuthCodeListener(AuthCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAuthClick(v);
        }
    }

    /**
     * Starts the countdown (a running one goes on), or stops it when false.
     */
    public void setCounting(boolean counting) {
        if (!counting) {
            reset();
            return;
        }
        if (timer != null) return;
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                reset();
                if (listener != null) listener.onCountdownFinish();
            }
        }.start();
        if (listener != null) listener.onCountdownStart();
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        setText(LABEL);
    }
}
