/*
 * Static helpers for screens: converting dp to pixels, showing tips and toasts, checking input
 * with regular expressions and closing streams quietly. Each validator returns false for null and
 * otherwise needs the whole string to match, since String.matches anchors both ends.
 */
package com.priteren.uzone.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Closeable;
import java.io.IOException;

public class CommonUtils {

    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 1.5 is 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows a tip in the given bar for two seconds, coloured by type: 1 a prompt, 2 an error, 3 a
     * success. Without a bar it is a toast.
     */
    public static void showAnimatedTip(Context context, final TextView tipView, String text, int type) {
        if (tipView == null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        tipView.setText(text);
        // Types 3 and 2 have their own colours; any other type, 1 included, gets the prompt
        // colour.
        tipView.setBackgroundColor(type == 3 ? Color.parseColor("#66cc99") : type == 2 ? Color.parseColor("#ff6666") : Color.parseColor("#ff9933"));
        tipView.setTextColor(Color.WHITE);
        tipView.setVisibility(View.VISIBLE);
        final String shown = text;
        tipView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A newer tip keeps the bar.
                if (shown.equals(tipView.getText().toString())) {
                    tipView.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    public static void showAnimatedTipRes(Context context, TextView tipView, int resId, int type) {
        showAnimatedTip(context, tipView, context.getString(resId), type);
    }

    public static void showToast(String text, Context context, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static boolean isValidPassword(String password) {
        // Needs 6 to 16 non-whitespace characters, e.g. "abc123" passes and "abc 123" fails.
        return password != null && password.matches("\\S{6,16}");
    }

    public static boolean isMobileNumber(String phone) {
        // Needs exactly 11 digits that start with 1, e.g. 13800000000; a leading + or spaces fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isChinese(String text) {
        // Needs at least one character, each a CJK ideograph in the given range or the middle dot,
        // so "" fails.
        return text != null && text.matches("[\\u4e00-\\u9fa5·]+");
    }

    public static boolean isValidIdCard(String idCard) {
        // Accepts 15 digits, or 17 digits followed by a digit, X or x; only the shape is checked,
        // not the check character's value.
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failed close is swallowed, so callers never see the IOException.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
