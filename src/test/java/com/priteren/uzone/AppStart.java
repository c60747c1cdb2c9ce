package com.priteren.uzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start example: `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the server stand-in, then the manifest's application and its launcher activity in
 * Robolectric; taps the first launch's guide button as a user would, and prints the text the home
 * screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity main = startApp();
        home(main);
        System.out.println("== " + main.getClass().getSimpleName() + ", home tab, server " + server.baseUrl());
        print(main.getWindow().getDecorView());
    }

    private void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
