/*
 * Tests the personal-data screen and the identity form under Robolectric. personalData opens or
 * resumes the screen and waits until the server log holds its three loads in order, so checks made
 * after it see fresh data. Tests edit the server's user record between resumes to move the screen
 * through its states. Child screens are checked and opened with opened, which matches the class
 * name and request code, and their results are passed back with closed. Forms are filled as a user
 * would: the custom number keyboard for the ID, the school list, the area chooser, a dorm dialog
 * and two wheels.
 */
package com.priteren.uzone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.priteren.uzone.activitys.IdentityCardActivity_;
import com.priteren.uzone.activitys.PersonData;
import com.priteren.uzone.activitys.PersonalData_;
import com.priteren.uzone.models.DormainInfo;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.AppInitializer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Personal data (我的资料) and its steps, the identity form and the area chooser. */
public class PersonDataTest extends AppTestBase {

    /**
     * Key ids for the digits; the array index is the digit typed, so typeId maps '7' to KEYS[7].
     */
    static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
            R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
            R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    /** Runs the screen's animations and delayed steps for this long. */
    void runFor(long ms) {
        // Advances the main looper's clock so that posted delays and animations falling within the
        // span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The paths were asked in this order (others may come between) after the first {@code from}. */
    boolean inOrder(int from, String... paths) {
        for (String path : paths) {
            // Searches the log from the current start and moves the start just past the match.
            // With paths a, b, c and from 0, b is found at 1 so from becomes 2; c is then found at
            // index 0 of the rest, so from becomes 3.
            from = server.paths().subList(from, server.paths().size()).indexOf(path) + from + 1;
            if (from == 0) return false;
        }
        return true;
    }

    /** Opens (c null) or resumes personal data and waits for its three requests, asked in order. */
    ActivityController<PersonalData_> personalData(ActivityController<PersonalData_> c, Intent intent) throws Exception {
        // Only requests logged after this point count, so loads from earlier resumes cannot
        // satisfy the wait.
        final int from = server.paths().size();
        // Pausing and resuming an existing controller triggers the loads again, because the screen
        // loads on every resume.
        c = c == null ? Robolectric.buildActivity(PersonalData_.class, intent).setup() : c.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return inOrder(from, "approve/get_alipay_info", "user/get_detail", "borrow/get_borrow_status");
            }
        });
        settle();
        // The extra 1.5 s lets the screen's animations and delayed steps finish before assertions.
        runFor(1500);
        return c;
    }

    /** Checks what {@code from} started for a result and opens it. */
    Activity opened(Activity from, String type, int requestCode) throws Exception {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Compares the simple class name joined with the request code, for example
        // SchoolNameChoose_5555, in a single assertion.
        assertEquals(type + requestCode, started.intent.getComponent().getClassName().replaceAll(".*\\.", "") + started.requestCode);
        // Launches the started class with the same intent, so closed can later hand its result
        // back against that request.
        return launch(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent);
    }

    /** The screen has closed; its result goes back to its opener. */
    void closed(Activity from, Activity child) throws Exception {
        assertTrue(child.isFinishing());
        // Robolectric does not return results between activities, so the child's code and intent
        // go to the opener, keyed by the child's own intent.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    boolean showsImage(Activity a, int id, int drawable) {
        // True only when the image was created from exactly this drawable resource.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == drawable;
    }

    void typeId(Activity form, String id) {
        // Tapping the ID field brings up the custom keyboard; 'X' has a key of its own.
        form.findViewById(R.id.person_id).performClick();
        for (char c : id.toCharArray()) {
            form.findViewById(c == 'X' ? R.id.pay_keyboard_x : KEYS[c - '0']).performClick();
        }
    }

    void pickSchool(Activity form, int index) throws Exception {
        form.findViewById(R.id.school_name).performClick();
        // The school list is started with request code 5555, and tapping a row picks that school.
        Activity schools = opened(form, "SchoolNameChoose_", 5555);
        ((ListView) schools.findViewById(R.id.school_list)).performItemClick(null, index, index);
        closed(form, schools);
    }

    /** Opens a wheel (degree or admission year), taps its row {@code index} and closes it. */
    void wheel(Activity form, int row, int index) {
        form.findViewById(row).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.wheelView)).getChildAt(0)).getChildAt(index).performClick();
        // Done confirms the row tapped in the wheel.
        popup.findViewById(R.id.done).performClick();
    }

    void submit(Activity form) {
        // Waits 2 s before tapping so the form's pending animations and delayed steps finish
        // first.
        runFor(2000);
        form.findViewById(R.id.submit).performClick();
    }

    void tip(final Activity form, final int tip) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the tip view with a string resource rather than a literal.
                return form.getString(tip).equals(text(form, R.id.animatorTextView));
            }
        });
    }

    static List<Object> items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items;
    }

    @Test
    public void personalDataLoadsOnEveryResumeAndFollowsTheStoredStates() throws Exception {
        login();
        Activity home = home(startApp());
        click(home, "个人资料");
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<PersonalData_> c = personalData(null, started);
        PersonalData_ pd = c.get();
        assertEquals("我的资料", text(pd, R.id.nav_title));
        // The loads fill BaseActivity.appData, so borrow status and school come from the server.
        assertEquals(2, BaseActivity.appData.getBorrowStatus().getTimes());
        assertEquals("北京大学", BaseActivity.appData.getDomainInfo().getSchoolName());
        // no one-card number yet ("-1"), no contact, nothing approved
        assertFalse(shown(pd, R.id.identityBadge) || shown(pd, R.id.contactBadge));
        assertTrue(showsImage(pd, R.id.alipayImage, R.drawable.alipay_not_verified));
        assertTrue(showsImage(pd, R.id.consumeInfoImage, R.drawable.consumeinfo_not_verified));

        // One edit of the server's user record completes every step: one-card number, contact, the
        // consume and contact approvals, third-party info and Alipay status 1.
        user().put("one_card", "20140001").put("contact", new JSONObject().put("contact_phone", "13900000000"))
                .put("auth", new JSONObject().put("consume_state", 1).put("primary_contact_state", 1).put("shared_contact_state", 1))
                .put("third_info", new JSONObject().put("email", "a@b.cn").put("qq", "")).getJSONObject("alipay").put("status", 1);
        // Resuming reloads, and the badges and images follow the new states; allInfoBadge stays
        // hidden.
        personalData(c, null);
        assertTrue(shown(pd, R.id.identityBadge) && shown(pd, R.id.contactBadge) && shown(pd, R.id.alipayBadge));
        assertTrue(shown(pd, R.id.studentCardBadge) && !shown(pd, R.id.allInfoBadge));
        assertTrue(showsImage(pd, R.id.identityImage, R.drawable.identify_verified));
        assertTrue(showsImage(pd, R.id.alipayImage, R.drawable.alipay_verified));
        assertTrue(showsImage(pd, R.id.consumeInfoImage, R.drawable.consumeinfo_verified));
        assertTrue(showsImage(pd, R.id.moreInfoImage, R.drawable.moreinfo_verified));

        // A new screen started with a nav_title extra shows that title instead of 我的资料.
        assertEquals("获取额度", text(personalData(null, new Intent().putExtra("nav_title", "获取额度")).get(), R.id.nav_title));
    }

    @Test
    public void eachStepChecksItsPrerequisiteThenOpensItsScreenAndReturns() throws Exception {
        login();
        ActivityController<PersonalData_> c = personalData(null, new Intent());
        PersonalData_ pd = c.get();
        // Each step whose prerequisite is missing shows its string in the title text instead of
        // starting a screen.
        int[][] blocked = {{R.id.contactImage, R.string.pls_verify_id_first}, {R.id.alipayImage, R.string.verify_two_previous},
                {R.id.consumeInfoImage, R.string.pls_complete_required}, {R.id.moreInfoImage, R.string.pls_complete_required}};
        for (int[] step : blocked) {
            pd.findViewById(step[0]).performClick();
            assertEquals(pd.getString(step[1]), text(pd, R.id.titleText));
        }
        // Even after 3.1 s nothing has been started, so the blocked taps queue no delayed launch.
        runFor(3100);
        assertNull(shadowOf(pd).peekNextStartedActivityForResult());

        // With the one-card number, a contact and Alipay bound, every step opens.
        user().put("one_card", "20140001").put("contact", new JSONObject().put("contact_phone", "13900000000"))
                .getJSONObject("alipay").put("bind_state", 1);
        personalData(c, null);
        // Each row gives the image, the expected class, the request code that opened checks, and
        // the title.
        Object[][] steps = {{R.id.identityImage, "IdentifyIntro_", 0xFF01, "身份认证"}, {R.id.contactImage, "AddContacts_", 0xFF03, "联系人"},
                {R.id.alipayImage, "AddAlipay_", 0xFF02, "支付宝"}, {R.id.consumeInfoImage, "ConsumeInfo_", 0xFF04, "消费信息"},
                {R.id.moreInfoImage, "MoreInfo_", 0xFF05, "更多信息"}};
        for (Object[] step : steps) {
            pd.findViewById((Integer) step[0]).performClick();
            // Screens start after a delay, so the clock is advanced 3.1 s before checking.
            runFor(3100);
            Activity screen = opened(pd, (String) step[1], (Integer) step[2]);
            assertEquals(step[3], text(screen, R.id.nav_title));
            screen.findViewById(R.id.nav_back).performClick();
            // Back closes the screen, and its result is delivered before the next step.
            closed(pd, screen);
        }
    }

    @Test
    public void calculateOffersItsOneChanceAndHelpShowsHelp() throws Exception {
        login();
        PersonalData_ pd = personalData(null, new Intent()).get();
        // Both the banner and the right-hand nav button show the same help dialog.
        for (int help : new int[] {R.id.bannerImage, R.id.nav_right}) {
            pd.findViewById(help).performClick();
            assertEquals("帮助", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }

        // The slide area offers the one-chance dialog. Its calculate button starts IWantLoan_ with
        // need_twice_refresh and closes personal data.
        pd.findViewById(R.id.slideLayout).performClick();
        Dialog chance = ShadowDialog.getLatestDialog();
        assertEquals("您只有一次机会哦，确保信\n息真实性把握好机会哦", ((TextView) chance.findViewById(R.id.content)).getText().toString());
        chance.findViewById(R.id.calculate_now).performClick();
        Intent loan = shadowOf(pd).getNextStartedActivity();
        assertEquals("IWantLoan_", loan.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(loan.getBooleanExtra("need_twice_refresh", false) && pd.isFinishing());
    }

    @Test
    public void anAlipayStepDoneOffersTheCanCalculateDialogWhoseButtonsFillDataAndCalculate() throws Exception {
        // The two earlier prerequisites are set before login, so the Alipay step is open.
        user().put("one_card", "20140001").put("contact", new JSONObject().put("contact_phone", "13900000000"));
        login();
        ActivityController<PersonalData_> c = personalData(null, new Intent());
        PersonalData_ pd = c.get();
        pd.findViewById(R.id.alipayImage).performClick();
        runFor(3100);
        Activity alipay = opened(pd, "AddAlipay_", 0xFF02);
        user().getJSONObject("alipay").put("bind_state", 1); // the Alipay step is done on the server
        alipay.findViewById(R.id.nav_back).performClick();
        closed(pd, alipay);
        // The resume after Alipay is bound shows CanCalculateAmountDialog.
        personalData(c, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PersonData.CanCalculateAmountDialog);

        // Its fill-data button reopens the Alipay step after the usual delay. Its calculate button
        // then brings up a different dialog with a calculate button of its own.
        dialog.findViewById(R.id.fill_data).performClick();
        runFor(3100);
        opened(pd, "AddAlipay_", 0xFF02);
        dialog.findViewById(R.id.calculate_now).performClick();
        Dialog chance = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, chance);
        assertNotNull(chance.findViewById(R.id.calculate_now));
    }

    @Test
    public void identityFormSubmitsAndPersonalDataShowsItVerified() throws Exception {
        login();
        ActivityController<PersonalData_> c = personalData(null, new Intent());
        PersonalData_ pd = c.get();
        pd.findViewById(R.id.identityImage).performClick();
        runFor(2000);
        Activity intro = opened(pd, "IdentifyIntro_", 0xFF01);
        // The intro's start button opens the identity form directly.
        click(intro, "开始认证");
        Activity form = next(intro);
        // prefilled from the store: masked name and ID, no one-card number (the server's "-1"), school, area
        assertEquals("*三|110108*******72031||北京大学|北京市海淀区", text(form, R.id.person_name) + "|" + text(form, R.id.person_id)
                + "|" + text(form, R.id.one_card_solution) + "|" + text(form, R.id.school_name) + "|" + text(form, R.id.area));

        // Typing replaces the masked prefill. The ID goes in through the custom keyboard, which
        // stays shown and echoes all 18 characters.
        type(form, R.id.person_name, "李四");
        typeId(form, "11010819990101123X");
        assertTrue(shown(form, R.id.keyboard_layout));
        assertEquals("11010819990101123X", text(form, R.id.person_id));
        type(form, R.id.one_card_solution, "20140001");
        pickSchool(form, 1);
        form.findViewById(R.id.area).performClick();
        // The area chooser is started with request code 0.
        Activity chooser = opened(form, "PersonAddressChooser_", 0);
        ((Spinner) chooser.findViewById(R.id.province_spinner)).setSelection(1);
        // Each spinner change reloads the next level, so 200 ms run between selections; the city
        // keeps its first entry.
        runFor(200);
        ((Spinner) chooser.findViewById(R.id.district_spinner)).setSelection(1);
        runFor(200);
        chooser.findViewById(R.id.confirm_btn).performClick();
        closed(form, chooser);
        form.findViewById(R.id.address_detail).performClick();
        // The address detail opens an AlertDialog, and its positive button stores the room, so the
        // detail line then ends with 306.
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) detail.findViewById(R.id.dorm_room)).setText("306");
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runFor(0) runs tasks that are already due without advancing the clock.
        runFor(0);
        wheel(form, R.id.degree, 2);
        wheel(form, R.id.admission_year, 11);
        assertEquals("清华大学|天津市南开区|海淀区颐和园路5号32号楼306|硕士研究生|2013", text(form, R.id.school_name) + "|" + text(form, R.id.area)
                + "|" + text(form, R.id.address_detail) + "|" + text(form, R.id.degree) + "|" + text(form, R.id.admission_year));

        // Records the log length so that only this submit's requests are checked.
        int from = server.paths().size();
        submit(form);
        tip(form, R.string.upload_complete);
        // The upload sends three requests in order: real name, one-card number, then dorm.
        assertTrue(inOrder(from, "approve/add_realname", "approve/update_one_card_solution", "approve/update_dorm"));
        JSONObject u = user();
        // The server now holds the new name and ID, realname_status 1 and the one-card number.
        assertEquals("李四|11010819990101123X|1|20140001", u.get("name") + "|" + u.get("card_id") + "|" + u.get("realname_status") + "|" + u.get("one_card"));

        // Leaving the form and resuming personal data shows identity verified and reloads the dorm
        // record into appData.
        form.onBackPressed();
        personalData(c, null);
        assertTrue(shown(pd, R.id.identityBadge) && showsImage(pd, R.id.identityImage, R.drawable.identify_verified));
        DormainInfo dorm = BaseActivity.appData.getDomainInfo();
        assertEquals("清华大学天津天津市南开区30632013", dorm.getSchoolName() + dorm.getProvinceName() + dorm.getCityName()
                + dorm.getDistrictName() + dorm.getRoom() + dorm.getEdu() + dorm.getAdmYear());
    }

    @Test
    public void identityFormChecksNameIdSchoolAndAreaAndKeepsItsInputWhenTheScanFindsNoCard() throws Exception {
        // Empty dorm and ID on the server, so the form opens with no ID and no area.
        user().put("dorm", new JSONObject()).put("card_id", "");
        login();
        personalData(null, new Intent());
        Activity form = launch(IdentityCardActivity_.class, new Intent());
        assertEquals("", text(form, R.id.person_id));
        form.findViewById(R.id.scan_id_card).performClick();
        IntentForResult scan = shadowOf(form).getNextStartedActivityForResult();
        // A cancelled scan returns RESULT_CANCELED and leaves the fields as they were.
        shadowOf(form).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("*三", text(form, R.id.person_name));

        type(form, R.id.person_name, "");
        // Checks run name, then ID, then school, then area, and each submit stops at the first
        // that fails.
        submit(form);
        tip(form, R.string.please_fill_chinese_name);
        type(form, R.id.person_name, "张三");
        typeId(form, "123");
        submit(form);
        tip(form, R.string.please_fill_valid_id);
        // Neither refused submit sent the real-name request.
        assertFalse(server.paths().contains("approve/add_realname"));

        // Long-pressing delete empties the ID field before the valid ID is typed.
        form.findViewById(R.id.pay_keyboard_del).performLongClick();
        typeId(form, "110108199603072031");
        type(form, R.id.one_card_solution, "20140001");
        submit(form);
        tip(form, R.string.school_not_null);

        pickSchool(form, 0);
        wheel(form, R.id.degree, 1);
        wheel(form, R.id.admission_year, 9);
        submit(form);
        tip(form, R.string.please_choose_area);
        // The one-card number went out twice, once for each submit made after name and ID passed,
        // while the dorm update never did.
        assertEquals(2, Collections.frequency(server.paths(), "approve/update_one_card_solution"));
        assertFalse(server.paths().contains("approve/update_dorm"));
    }

    @Test
    public void areaChooserCascadesAndConfirmReturnsTheChoiceWhileCancelReturnsNothing() throws Exception {
        login();
        Activity form = launch(IdentityCardActivity_.class, new Intent());
        form.findViewById(R.id.area).performClick();
        Activity chooser = opened(form, "PersonAddressChooser_", 0);
        Spinner province = (Spinner) chooser.findViewById(R.id.province_spinner);
        // The chooser lists the six provinces of the area database.
        assertEquals(Arrays.asList("北京", "天津", "上海", "重庆", "广东", "江苏"), items(province));
        province.setSelection(4);
        // Each selection fills the next spinner once the looper runs.
        runFor(200);
        Spinner city = (Spinner) chooser.findViewById(R.id.city_spinner);
        assertEquals(Arrays.asList("广州市", "深圳市"), items(city));
        city.setSelection(1);
        runFor(200);
        Spinner district = (Spinner) chooser.findViewById(R.id.district_spinner);
        assertEquals(Arrays.asList("南山区", "福田区"), items(district));
        district.setSelection(1);
        runFor(200);
        chooser.findViewById(R.id.confirm_btn).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Confirm returns RESULT_OK with the choice in three parallel forms: ids, one joined
        // string, and the name at each level.
        assertArrayEquals(new String[] {"20", "24", "26"}, result.getStringArrayExtra("key_result_array"));
        assertEquals("广东深圳市福田区", result.getStringExtra("key_result_string"));
        assertArrayEquals(new String[] {"广东", "深圳市", "福田区"}, result.getStringArrayExtra("array_province"));
        closed(form, chooser);
        // The form shows the joined string.
        assertEquals("广东深圳市福田区", text(form, R.id.area));

        // before the area DB is ready the chooser waits for its ready broadcast
        AppConfig.setAreaDbReady(false);
        form.findViewById(R.id.area).performClick();
        chooser = opened(form, "PersonAddressChooser_", 0);
        final Spinner waiting = (Spinner) chooser.findViewById(R.id.province_spinner);
        // With the database marked not ready, the province spinner starts empty.
        assertEquals(0, waiting.getCount());
        // Initializing again marks the database ready, and the waiting chooser fills its six
        // provinces.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return waiting.getCount() == 6;
            }
        });
        chooser.findViewById(R.id.cancel_btn).performClick();
        // Cancel sets RESULT_CANCELED with a result intent that has no extras, so the form keeps
        // the area chosen earlier.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        assertNull(shadowOf(chooser).getResultIntent().getExtras());
        closed(form, chooser);
        assertEquals("广东深圳市福田区", text(form, R.id.area));
    }
}
