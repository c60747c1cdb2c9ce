/*
 * Ends the first-launch guide: a click marks first launch as done and opens MainActivity with a
 * left slide. It then finishes the guide's host activity, so back does not return to it.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.view.View;

import com.priteren.uzone.MainActivity;
import com.priteren.uzone.R;
import com.priteren.uzone.utils.AppConfig;

class StartMainClickListener implements View.OnClickListener {
    final GuideActivity.GuideFragment guideFragment;

    StartMainClickListener(GuideActivity.GuideFragment guideFragment) {
        this.guideFragment = guideFragment;
    }

    @Override
    public void onClick(View view) {
        AppConfig.setFirstLaunch(false);

        guideFragment.startActivity(new Intent(guideFragment.getActivity(), MainActivity.class));
        guideFragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_to_negative);
        guideFragment.getActivity().finish();
    }
}
