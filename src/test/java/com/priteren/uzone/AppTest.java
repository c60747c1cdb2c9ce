package com.priteren.uzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.priteren.uzone.activitys.BaseActivity3;
import com.priteren.uzone.application.UZoneApplication;
import com.priteren.uzone.network.BaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends AppTestBase {

    @Test
    public void appStartsLoggedOutOnTheHomeTab() throws Exception {
        MainActivity main = startApp();
        BaseActivity3 home = home(main);

        assertTrue(RuntimeEnvironment.getApplication() instanceof UZoneApplication);
        assertNull(BaseActivity.userCode);
        ViewGroup circle = (ViewGroup) ((ViewGroup) home.findViewById(R.id.circleContainer)).getChildAt(0);
        assertEquals("登录后申请借款", ((TextView) circle.getChildAt(0)).getText().toString());
    }
}
