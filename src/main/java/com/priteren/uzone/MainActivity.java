package com.priteren.uzone;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priteren.uzone.activitys.BaseActivity3_;
import com.priteren.uzone.activitys.GuideActivity;
import com.priteren.uzone.activitys.MineActivity;
import com.priteren.uzone.utils.AppConfig;

/**
 * The launcher: two tabs, each a child activity started through the LocalActivityManager, so the
 * tab's getParent() is this activity. Tab 0 is the home screen, tab 1 the user's page; the "index"
 * extra picks the tab on start and on a new intent. The first launch shows the guide instead.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityGroup {

    static View unreadView;
    FrameLayout tabContent;

    /** The unread-message badge on the user's tab; null before MainActivity is created. */
    public static View getUnreadView() {
        return unreadView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isFirstLaunch()) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        tabContent = (FrameLayout) findViewById(R.id.tab_content);
        unreadView = findViewById(R.id.unread_view);
        showTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getIntExtra("index", 0));
    }

    public void onHomeTabClick(View v) {
        showTab(0);
    }

    public void onMineTabClick(View v) {
        showTab(1);
    }

    void showTab(int index) {
        Class<?> tab = index == 1 ? MineActivity.class : BaseActivity3_.class;
        View tabView = getLocalActivityManager().startActivity("tab" + index, new Intent(this, tab))
                .getDecorView();
        tabContent.removeAllViews();
        tabContent.addView(tabView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
