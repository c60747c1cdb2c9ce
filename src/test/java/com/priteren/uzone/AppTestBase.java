package com.priteren.uzone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.priteren.uzone.activitys.BaseActivity3;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubserver.ApiServer;

/**
 * Starts the server stand-in on this machine for each test, points the app at it, and drives the
 * app's screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "abc123";

    protected ApiServer server;
    private final ArrayList<HttpServer> relays = new ArrayList<HttpServer>();

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        ApiConfig.baseUrl = server.baseUrl();
        BaseActivity.clearLoginState();
    }

    @After
    public void stopServer() {
        server.stop();
        for (HttpServer relay : relays) {
            relay.stop(0);
        }
    }

    /**
     * Points the app at a server on this machine that answers requests for this path itself, with
     * this status and body (status 0: the connection closes unanswered), and hands the rest to the
     * stand-in. Returns how often the path was asked.
     */
    protected AtomicInteger answer(final String path, final int status, final String body) throws IOException {
        final AtomicInteger asked = new AtomicInteger();
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                if (!ex.getRequestURI().getPath().endsWith(path)) {
                    server.handle(ex);
                    return;
                }
                asked.incrementAndGet();
                if (status > 0) {
                    byte[] bytes = body.getBytes("UTF-8");
                    ex.sendResponseHeaders(status, bytes.length);
                    ex.getResponseBody().write(bytes);
                }
                ex.close();
            }
        });
        relay.start();
        relays.add(relay);
        ApiConfig.baseUrl = "http://127.0.0.1:" + relay.getAddress().getPort() + "/app/v3.0/";
        return asked;
    }

    /** Waits until an answer has moved the app's API off this machine; returns where to. */
    protected String movedHost() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ApiConfig.baseUrl.startsWith("http://127.0.0.1");
            }
        });
        return ApiConfig.baseUrl;
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets pending requests finish: idles until the server has been quiet for a moment. */
    protected void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the activity the given one started last. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Starts the launcher activity; on the first launch it shows the guide, whose button leads on. */
    protected MainActivity startApp() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        if (main.isFinishing()) {
            Activity guide = next(main);
            click(guide, guide.getString(R.string.guide_start));
            main = (MainActivity) next(guide);
        }
        return main;
    }

    /** The home tab hosted in MainActivity, with its parent set as the host would. */
    protected BaseActivity3 home(MainActivity main) {
        BaseActivity3 home = (BaseActivity3) main.getLocalActivityManager().getCurrentActivity();
        shadowOf(home).setParent(main);
        return home;
    }

    /** Logs the seeded user in through the login screen, as a user would. */
    protected void login() throws Exception {
        Activity login = launch(com.priteren.uzone.activitys.LoginActivity_.class, new Intent());
        type(login, R.id.user_account, PHONE);
        type(login, R.id.user_password, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BaseActivity.isLogin();
            }
        });
    }

    /** Clicks the view that shows exactly this text (most of the layouts' buttons have no ids). */
    protected void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    protected void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The seeded user in the server stand-in's state. */
    protected JSONObject user() {
        return server.state().optJSONArray("users").optJSONObject(0);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
