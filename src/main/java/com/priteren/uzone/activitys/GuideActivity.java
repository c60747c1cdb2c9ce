/*
 * Shows the guide as a single button hosted in a framework Fragment added to the content view;
 * clicking it goes through StartMainClickListener.
 */
package com.priteren.uzone.activitys;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.priteren.uzone.R;

/**
 * The first-launch guide: one page whose button starts MainActivity (StartMainClickListener).
 */
@SuppressWarnings("deprecation")
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(android.R.id.content, new GuideFragment())
                    .commit();
        }
    }

    public static class GuideFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // No layout is inflated; the button is the fragment's whole view, with its text from
            // guide_start.
            Button start = new Button(getActivity());
            start.setText(R.string.guide_start);
            start.setOnClickListener(new StartMainClickListener(this));
            return start;
        }
    }
}
