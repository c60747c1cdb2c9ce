/*
 * Collects a student's real name, ID number, one-card number, school, area, dorm address, degree
 * and admission year, prefilling them from appData in initViews and sending them to the server as
 * a chain of requests. A submit click sends approve/add_realname unless the identity status is
 * already "1"; each successful response in onResponse starts the next step, through
 * approve/update_one_card_solution to approve/update_dorm. The fields schoolId, areaIds, address,
 * building, room, eduCode and admissionYear are shared by initViews, onActivityResult, the pickers
 * and the submit checks. The ID number is typed on an on-screen keypad that writes to
 * idCardBuilder while the soft keyboard is kept hidden.
 */
package com.priteren.uzone.activitys;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.customviews.ClearEditText;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.utils.LoadingPopupWindow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class PersonIdentifyActivity extends com.priteren.uzone.network.BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
    /**
     * Request code for the ID-card scanner; it must be a constant to serve as a case label in
     * onActivityResult, alongside 0 for the area chooser and 5555 for the school chooser.
     */
    final int scanRequestCode = 12345;
    /**
     * Wheel entries for the degree popup; initViews maps edu codes "1" to "4" onto these same
     * names in this order.
     */
    String[] degreeOptions = {"大专", "本科", "硕士研究生", "博士研究生"};
    /**
     * Fourteen admission years, 2002 to 2015, for the year wheel.
     */
    String[] yearOptions = {"2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010", "2011", "2012", "2013", "2014", "2015"};
    @ViewById
    ImageView keyboardOne;
    @ViewById
    ImageView keyboardTwo;
    @ViewById
    ImageView keyboardThree;
    @ViewById
    ImageView keyboardFour;
    @ViewById
    ImageView keyboardFive;
    @ViewById
    ImageView keyboardSix;
    @ViewById
    ImageView keyboardSeven;
    @ViewById
    ImageView keyboardEight;
    @ViewById
    ImageView keyboardX;
    @ViewById
    ImageView keyboardNine;
    @ViewById
    ImageView keyboardZero;
    @ViewById
    ImageView keyboardDel;
    /**
     * Created only when an update_dorm response arrives with both a real name and an auth state on
     * record.
     */
    LoadingPopupWindow loadingPopup;
    @ViewById
    ClearEditText nameEdit;
    @ViewById
    ClearEditText idCardEdit;
    @ViewById
    ClearEditText cardSolutionEdit;
    @ViewById
    TextView admissionYearText;
    @ViewById
    TextView degreeText;
    @ViewById
    TextView areaText;
    @ViewById
    TextView addressDetailText;
    @ViewById
    RelativeLayout contentLayout;
    @ViewById
    RelativeLayout keyboardLayout;
    @ViewById(R.id.school_name)
    TextView schoolNameText;
    @ViewById
    Button submitButton;
    @ViewById
    TextView confirmTimesText;
    @ViewById
    View scanIdCardView;
    @ViewById
    TextView messageText;
    android.app.AlertDialog dialog;
    /**
     * Replaced by the scanner's static CaptureActivity.cardInfo after a successful scan.
     */
    com.idcard.CardInfo cardInfo = new com.idcard.CardInfo();
    /**
     * These form values start as "" and initViews copies appData values over them only when
     * non-empty, so the equals comparisons in onResponse and submitDormAddress start from a
     * non-null receiver.
     */
    String schoolId = "";
    String schoolName = "";
    String address = "";
    String building = "";
    String room = "";
    String eduCode = "";
    String admissionYear = "";
    String degreeName = "";
    /**
     * Index 0 is the province, 1 the city and 2 the district, matching the province_id, city_id
     * and district_id request parameters; an area chooser result replaces the whole array.
     */
    String[] areaIds = {"", "", ""};
    String[] areaNames = {"", "", ""};
    /**
     * Holds only the characters typed on the keypad; text put into idCardEdit by initViews or the
     * scanner is not added here.
     */
    StringBuilder idCardBuilder = new StringBuilder();
    Handler handler = new PersonIdentifyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before the listeners are attached because setupKeyboardListeners
        // dereferences the views injected from it.
        this.setContentView(com.priteren.uzone.R.layout.person_data_identify);
        this.setupKeyboardListeners();
        this.title = "身份验证";
        super.onCreate(savedInstanceState);
    }

    /**
     * Routes every keypad key and the ID field to onClick; the delete key also gets the long-press
     * clear, and the ID field gets the focus handling that swaps the soft keyboard for the keypad.
     */
    void setupKeyboardListeners() {
        this.keyboardOne.setOnClickListener(this);
        this.keyboardTwo.setOnClickListener(this);
        this.keyboardThree.setOnClickListener(this);
        this.keyboardFour.setOnClickListener(this);
        this.keyboardFive.setOnClickListener(this);
        this.keyboardSix.setOnClickListener(this);
        this.keyboardSeven.setOnClickListener(this);
        this.keyboardEight.setOnClickListener(this);
        this.keyboardX.setOnClickListener(this);
        this.keyboardNine.setOnClickListener(this);
        this.keyboardZero.setOnClickListener(this);
        this.keyboardDel.setOnClickListener(this);
        this.keyboardDel.setOnLongClickListener(this);
        this.idCardEdit.setOnClickListener(this);
        this.idCardEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void loadData() {
        loadDefaultData();
    }

    @Override
    protected boolean useDefaultTitle() {
        return false;
    }

    /**
     * Drives the submit chain: each matched endpoint's success starts the next request or ends the
     * flow. A response that isn't OK returns at once, so the chain stops there without any message
     * from this method.
     */
    @Override
    protected void onResponse(com.priteren.uzone.models.ApiRequest request) {
        if (!this.isResponseOk()) {
            return;
        }

        if (request.matches("approve/add_realname")) {
            // Realname accepted: both fields are locked, the returned status is stored and the
            // name and ID are copied into appData before moving on to the card number.
            this.nameEdit.setEnabled(false);
            this.idCardEdit.setEnabled(false);
            this.appData.getRealnameInfo().setStatus(this.responseJson.optString("status"));
            // Black, the normal colour also used by updateIdentityTextColor.
            this.nameEdit.setTextColor(Color.BLACK);
            this.idCardEdit.setTextColor(Color.BLACK);
            this.appData.setName(this.nameEdit.getText().toString());
            this.appData.getRealnameInfo().setRealName(this.nameEdit.getText().toString());
            this.appData.getRealnameInfo().setIdCard(idCardEdit.getText().toString());
            // Continues the chain with the one-card number, as the submit click does when the
            // identity was already approved.
            this.submitCardSolution();

        } else if (request.matches("approve/update_one_card_solution")) {
            // With a cached dorm address, any field that differs from the cache sends update_dorm
            // directly, without submitDormAddress's checks; an unchanged form shows the
            // upload-complete tip and finishes after 1000 ms. Without a cached address,
            // submitDormAddress validates the form first.
            if (!TextUtils.isEmpty(this.appData.getDomainInfo().getAddress())) {
                if (!this.schoolId.equals(this.appData.getDomainInfo().getSchoolId()) || !this.areaIds[0].equals(this.appData.getDomainInfo().getProvinceId()) || !this.areaIds[1].equals(this.appData.getDomainInfo().getCityId()) || !this.areaIds[2].equals(this.appData.getDomainInfo().getDistrictId()) || !this.address.equals(this.appData.getDomainInfo().getAddress()) || !this.building.equals(this.appData.getDomainInfo().getBuilding()) || !this.room.equals(this.appData.getDomainInfo().getRoom()) || !this.eduCode.equals(this.appData.getDomainInfo().getEdu()) || !this.admissionYear.equals(this.appData.getDomainInfo().getAdmYear())) {
                    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                    params.put("school_id", this.schoolId);
                    params.put("province_id", this.areaIds[0]);
                    params.put("city_id", this.areaIds[1]);
                    params.put("district_id", this.areaIds[2]);
                    params.put("address", this.address);
                    params.put("building", this.building);
                    params.put("room", this.room);
                    params.put("edu", this.eduCode);
                    params.put("adm_year", this.admissionYear);
                    params.put("code", this.code);
                    this.sendRequest(new com.priteren.uzone.models.ApiRequest("approve/update_dorm", params), true, "");

                } else {
                    this.showTip(com.priteren.uzone.R.string.upload_complete, 3);
                    // FinishActivityRunnable finishes the activity and requests the slide
                    // transition once the one-second tip delay has passed.
                    new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
                }

            } else if (TextUtils.isEmpty(this.appData.getDomainInfo().getAddress())) {
                this.submitDormAddress();

            } else {
                this.showTip(com.priteren.uzone.R.string.upload_complete, 3);
                new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
            }

        } else if (request.matches("approve/update_dorm")) {
            // update_dorm is the last step: with a real name and an auth state both on record, a
            // loading popup shows and DormSubmittedRunnable runs after 2500 ms; otherwise a result
            // popup reports the identity submission as successful with two steps left before
            // borrowing.
            this.showTip(com.priteren.uzone.R.string.upload_complete, 3);
            if (!this.isBlank(this.appData.getRealnameInfo().getRealName())) {
                if (!this.isBlank(this.appData.getExtraInfo().getAuthState())) {
                    this.loadingPopup = new LoadingPopupWindow(this, this);
                    loadingPopup.showAtLocation(this.findViewById(com.priteren.uzone.R.id.person_root), android.view.Gravity.CENTER, 0, 0);
                    new Handler().postDelayed(new DormSubmittedRunnable(this), 2500);

                } else {
                    com.priteren.uzone.utils.ResultDialogPopup popup = new com.priteren.uzone.utils.ResultDialogPopup(this, this, "身份认证提交成功", "还差两步，就可以借款了哦！", "1");
                    popup.showAtLocation(this.findViewById(com.priteren.uzone.R.id.person_root), android.view.Gravity.CENTER, 0, 0);
                }

            } else {
                com.priteren.uzone.utils.ResultDialogPopup popup = new com.priteren.uzone.utils.ResultDialogPopup(this, this, "身份认证提交成功", "还差两步，就可以借款了哦！", "1");
                popup.showAtLocation(this.findViewById(com.priteren.uzone.R.id.person_root), android.view.Gravity.CENTER, 0, 0);
            }
        }
    }

    @Override
    protected void onRequestError(com.priteren.uzone.models.ApiRequest request) {

    }

    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
    }

    /**
     * Only an identity not yet approved (status other than "1") is checked: the name must pass
     * isChinese, then the ID must pass isValidIdCard, and the first failure shows its tip and
     * returns false. An approved identity always passes.
     */
    boolean validateIdentityInput() {
        if (!this.appData.getRealnameInfo().getStatus().equals("1")) {
            if (!com.priteren.uzone.utils.CommonUtils.isChinese(this.nameEdit.getText().toString())) {
                this.showTip(com.priteren.uzone.R.string.please_fill_chinese_name, 1);
                return false;

            } else if (!com.priteren.uzone.utils.CommonUtils.isValidIdCard(this.idCardEdit.getText().toString())) {
                this.showTip(com.priteren.uzone.R.string.please_fill_valid_id, 1);
                return false;
            }
        }

        return true;
    }

    /**
     * An empty or null card number shows a tip and ends the chain; otherwise the
     * update_one_card_solution response continues in onResponse.
     */
    void submitCardSolution() {
        if (com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.cardSolutionEdit.getText().toString())) {
            this.showTip(com.priteren.uzone.R.string.one_card_solution_cannot_null, 1);

        } else {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("card_num", this.cardSolutionEdit.getText().toString());
            this.sendRequest(new com.priteren.uzone.models.ApiRequest("approve/update_one_card_solution", params), true, "");
        }
    }

    void submitDormAddress() {
        // Checks run in this order and only the first missing value is reported: school, degree
        // code, admission year, district id, then address, building and room together.
        if (com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.schoolId)) {
            this.showTip(com.priteren.uzone.R.string.school_not_null, 1);

        } else if (com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.eduCode)) {
            this.showTip(com.priteren.uzone.R.string.degree_not_null, 1);

        } else if (com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.admissionYear)) {
            this.showTip(com.priteren.uzone.R.string.time_to_college, 1);

        } else if (com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.areaIds[2])) {
            this.showTip(com.priteren.uzone.R.string.please_choose_area, 1);

        } else if (!TextUtils.isEmpty(this.address) && !TextUtils.isEmpty(this.building) && !TextUtils.isEmpty(this.room)) {
            com.priteren.uzone.models.DormainInfo info = new com.priteren.uzone.models.DormainInfo();
            info.setSchoolId(this.schoolId);
            info.setProvinceId(this.areaIds[0]);
            info.setCityId(this.areaIds[1]);
            info.setDistrictId(this.areaIds[2]);
            info.setAddress(this.address);
            info.setBuilding(this.building);
            info.setRoom(this.room);
            info.setEdu(this.eduCode);
            info.setAdmYear(this.admissionYear);

            // Unlike the comparison in onResponse, this one also counts a changed card number as a
            // change; when nothing differs, the activity finishes without sending update_dorm.
            if (!this.schoolId.equals(this.appData.getDomainInfo().getSchoolId()) || !this.areaIds[0].equals(this.appData.getDomainInfo().getProvinceId()) || !this.areaIds[1].equals(this.appData.getDomainInfo().getCityId()) || !this.areaIds[2].equals(this.appData.getDomainInfo().getDistrictId()) || !this.address.equals(this.appData.getDomainInfo().getAddress()) || !this.building.equals(this.appData.getDomainInfo().getBuilding()) || !this.room.equals(this.appData.getDomainInfo().getRoom()) || !this.eduCode.equals(this.appData.getDomainInfo().getEdu()) || !this.admissionYear.equals(this.appData.getDomainInfo().getAdmYear()) || !this.cardSolutionEdit.getText().toString().equals(this.appData.getCardCount().getCardNum())) {
                com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                params.put("school_id", this.schoolId);
                params.put("province_id", this.areaIds[0]);
                params.put("city_id", this.areaIds[1]);
                params.put("district_id", this.areaIds[2]);
                params.put("address", this.address);
                params.put("building", this.building);
                params.put("room", this.room);
                params.put("edu", this.eduCode);
                params.put("adm_year", this.admissionYear);
                params.put("code", this.code);
                this.sendRequest(new com.priteren.uzone.models.ApiRequest("approve/update_dorm", params), true, "");

            } else {
                this.finish();
            }

        } else {
            this.showTip(com.priteren.uzone.R.string.please_complete_address_detail, 1);
        }
    }

    @AfterViews
    protected void initViews() {
        // Fills the confirm-count string resource with the account's school check count.
        String confirmTimesTip = String.format(this.getResources().getString(com.priteren.uzone.R.string.school_confirm_times_count_tips),
                this.appData.getAccountInfo().getSchoolCheckCount());
        this.confirmTimesText.setText(confirmTimesTip);
        this.updateIdentityTextColor();

        // mask the first character of the name and the middle digits of the ID number
        StringBuilder builder = new StringBuilder();
        builder.append(this.appData.getName());
        // A non-blank name is shown with its first character replaced, e.g. "张三" becomes "*三".
        nameEdit.setText(this.isBlank(builder.toString()) ? "" : builder.replace(0, 1, "*"));

        builder = new StringBuilder();
        // "-1" is the server's marker for no ID number yet (as PersonData reads it).
        builder.append("-1".equals(this.appData.getRealnameInfo().getIdCard()) ? "" : this.appData.getRealnameInfo().getIdCard());
        // For IDs of at least 15 characters, indices 6 to 12 become seven asterisks, so an
        // 18-character ID keeps its first 6 and last 5 characters and a 15-character one its first
        // 6 and last 2.
        if (builder.length() >= 15) {
            builder.replace(6, 13, "*******");
        }
        idCardEdit.setText(builder.toString());

        // An approved identity ("1") locks name and ID, dims and disables submit and hides the
        // scan entry.
        if (this.appData.getRealnameInfo().getStatus().equals("1")) {
            nameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            submitButton.setEnabled(false);
            submitButton.setFocusable(false);
            submitButton.setAlpha(0.4f);
            scanIdCardView.setEnabled(false);
            scanIdCardView.setVisibility(View.GONE);
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getSchoolName())) {
            schoolNameText.setText(this.appData.getDomainInfo().getSchoolName());
        }

        // Address, building and room are joined without separators, both for the emptiness check
        // and for the displayed text.
        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getAddress() + this.appData.getDomainInfo().getBuilding() + this.appData.getDomainInfo().getRoom())) {
            addressDetailText.setText(this.appData.getDomainInfo().getAddress() + this.appData.getDomainInfo().getBuilding() + this.appData.getDomainInfo().getRoom());
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getCardCount().getCardNum())) {
            cardSolutionEdit.setText(this.appData.getCardCount().getCardNum());
        }

        // Each form value below is copied from the cache only when non-empty, keeping the ""
        // default otherwise.
        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getSchoolId())) {
            this.schoolId = this.appData.getDomainInfo().getSchoolId();
        }

        String areaName = this.appData.getDomainInfo().getProvinceName() + this.appData.getDomainInfo().getCityName() + this.appData.getDomainInfo().getDistrictName();
        // municipalities are shown without the province part
        if (this.appData.getDomainInfo().getProvinceName().equals("北京") || this.appData.getDomainInfo().getProvinceName().equals("天津") || this.appData.getDomainInfo().getProvinceName().equals("重庆") || this.appData.getDomainInfo().getProvinceName().equals("上海")) {
            areaName = this.appData.getDomainInfo().getCityName() + this.appData.getDomainInfo().getDistrictName();
        }

        // Area ids are taken only as a complete set; if any is missing all three stay "", and
        // submitDormAddress later stops at the district check.
        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getProvinceId()) && !com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getCityId()) && !com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getDistrictId())) {
            this.areaIds[0] = this.appData.getDomainInfo().getProvinceId();
            this.areaIds[1] = this.appData.getDomainInfo().getCityId();
            this.areaIds[2] = this.appData.getDomainInfo().getDistrictId();
        }

        // The area label is set only when all three names are present, using areaName as shortened
        // above.
        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getProvinceName()) && !com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getCityName()) && !com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getDistrictName())) {
            areaText.setText(areaName);
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getAddress())) {
            this.address = this.appData.getDomainInfo().getAddress();
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getBuilding())) {
            this.building = this.appData.getDomainInfo().getBuilding();
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getRoom())) {
            this.room = this.appData.getDomainInfo().getRoom();
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getEdu())) {
            this.eduCode = this.appData.getDomainInfo().getEdu();
        }

        // Codes outside "1" to "4" leave degreeName "", so a non-empty unknown code shows an empty
        // degree label.
        if (this.eduCode.equals("1")) {
            this.degreeName = "大专";

        } else if (this.eduCode.equals("2")) {
            this.degreeName = "本科";

        } else if (this.eduCode.equals("3")) {
            this.degreeName = "硕士研究生";

        } else if (this.eduCode.equals("4")) {
            this.degreeName = "博士研究生";
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.eduCode)) {
            degreeText.setText(this.degreeName);
        }

        if (!com.priteren.uzone.utils.CommonUtils.isEmptyOrNull(this.appData.getDomainInfo().getAdmYear())) {
            this.admissionYear = this.appData.getDomainInfo().getAdmYear();
            admissionYearText.setText(this.admissionYear);
        }
    }

    /**
     * Called from initViews; the add_realname response sets black directly instead.
     */
    private void updateIdentityTextColor() {
        // Status "2" turns name and ID red; every other status uses black.
        if (this.appData.getRealnameInfo().getStatus().equalsIgnoreCase("2")) {
            idCardEdit.setTextColor(Color.RED);
            nameEdit.setTextColor(Color.RED);

        } else {
            idCardEdit.setTextColor(Color.BLACK);
            nameEdit.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super so it is in place when the activity finishes.
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
        this.overridePendingTransition(com.priteren.uzone.R.anim.zoom_enter, com.priteren.uzone.R.anim.zoom_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the three request codes this activity starts: 0 from provinceOnClick,
        // scanRequestCode from scanIDCard and 5555 from schoolNameOnCLick.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    if (resultCode == RESULT_OK && data != null) {
                        // The chooser returns the id array, the display text and the name array;
                        // the ids replace areaIds wholesale.
                        this.areaIds = data.getStringArrayExtra("key_result_array");
                        this.areaText.setText(data.getStringExtra("key_result_string"));
                        this.areaNames = data.getStringArrayExtra("array_province");
                    }
                }

                break;

            case scanRequestCode:
                if (resultCode == RESULT_OK) {
                    this.cardInfo = com.idcard.CaptureActivity.cardInfo;
                    // Scanned name and number are shown with spaces removed; idCardBuilder is left
                    // unchanged, so the next keypad press replaces the scanned number with the
                    // builder's contents.
                    this.nameEdit.setText(this.cardInfo.getName().replace(" ", ""));
                    this.idCardEdit.setText(this.cardInfo.getCardNum().replace(" ", ""));
                }

                break;

            case 5555:
                if (resultCode == RESULT_OK && data != null) {
                    // School id and name from the chooser replace the current ones, and the label
                    // shows the new name.
                    this.schoolId = data.getStringExtra("school_id");
                    this.schoolName = data.getStringExtra("school_name");
                    this.schoolNameText.setText(this.schoolName);
                }

                break;
        }
    }

    /**
     * Opens a dialog whose address, building and room fields are prefilled from the current
     * non-empty values; the three edits are handed to AddressDetailConfirmListener, and cancelling
     * goes to AddressDetailCancelListener.
     */
    public void addressDetailOnClick(android.view.View view) {
        View popupView = this.getLayoutInflater().inflate(R.layout.dorm_detail_layou, null);
        EditText addressEdit = (EditText) popupView.findViewById(R.id.dorm_detail_address);
        EditText buildingEdit = (EditText) popupView.findViewById(R.id.dorm_building);
        EditText roomEdit = (EditText) popupView.findViewById(R.id.dorm_room);

        if (!TextUtils.isEmpty(this.address)) {
            addressEdit.setText(this.address);
        }

        if (!TextUtils.isEmpty(this.building)) {
            buildingEdit.setText(this.building);
        }

        if (!TextUtils.isEmpty(this.room)) {
            roomEdit.setText(this.room);
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(popupView);
        builder.setPositiveButton("确定", new AddressDetailConfirmListener(this, addressEdit, buildingEdit, roomEdit));
        builder.setNegativeButton("取消", new AddressDetailCancelListener(this));
        builder.setCancelable(true);
        builder.show();
    }

    public void schoolNameOnCLick(View view) {
        // Its result arrives in onActivityResult under 5555.
        this.startActivityForResult(new android.content.Intent(this, SchoolNameChoose_.class), 5555);
    }

    /**
     * Hides the ID keypad, as the picker handlers do inline.
     */
    void hideOptionPanel() {
        keyboardLayout.setVisibility(View.GONE);
    }

    void onOptionPanelHidden() {

    }

    public void provinceOnClick(View view) {
        // Hides the ID keypad before opening the area chooser, whose result arrives under request
        // code 0.
        this.keyboardLayout.setVisibility(View.GONE);

        android.content.Intent provinceIntent = new android.content.Intent();
        provinceIntent.setClass(this, PersonAddressChooser_.class);
        this.startActivityForResult(provinceIntent, 0);
    }

    public void degreeOnClick(View view) {
        // Hides both the ID keypad and the soft keyboard so neither covers the wheel popup.
        this.keyboardLayout.setVisibility(View.GONE);
        ((android.view.inputmethod.InputMethodManager)
                this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);

        View popupView = this.getLayoutInflater().inflate(R.layout.popwindow1, null);
        spinnerwheel.adapters.ArrayWheelAdapter<String> adapter = new spinnerwheel.adapters.ArrayWheelAdapter<>(this, degreeOptions);
        adapter.setTextSize(20);

        spinnerwheel.WheelVerticalView verticalView = (spinnerwheel.WheelVerticalView) popupView.findViewById(R.id.wheelView);
        verticalView.setViewAdapter(adapter);
        adapter.setTextTypeface(Typeface.MONOSPACE);
        verticalView.setVisibleItems(degreeOptions.length);
        verticalView.addChangingListener(new DegreeChangedListener(this));
        // The degree wheel opens on index 1, "本科".
        verticalView.setCurrentItem(1);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Height is a quarter of the screen, e.g. 480 px on a 1920 px
        // display.
        android.widget.PopupWindow popupWindow = new android.widget.PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 4);
        popupWindow.setAnimationStyle(R.style.animation);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(this.contentLayout, android.view.Gravity.BOTTOM, 0, 0);
        // The Done button dismisses this popup through DismissPopupClickListener.
        popupView.findViewById(R.id.done).setOnClickListener(new DismissPopupClickListener(this, popupWindow));
    }

    public void schoolTimeClick(View view) {
        this.keyboardLayout.setVisibility(View.GONE);
        ((android.view.inputmethod.InputMethodManager)
                this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);

        View popupView = this.getLayoutInflater().inflate(R.layout.popwindow1, null);

        spinnerwheel.adapters.ArrayWheelAdapter<String> adapter = new spinnerwheel.adapters.ArrayWheelAdapter<>(this, yearOptions);
        adapter.setTextSize(20);

        spinnerwheel.WheelVerticalView verticalView = (spinnerwheel.WheelVerticalView) popupView.findViewById(R.id.wheelView);
        verticalView.setViewAdapter(adapter);
        adapter.setTextTypeface(Typeface.MONOSPACE);
        verticalView.setVisibleItems(yearOptions.length);
        verticalView.addChangingListener(new AdmissionYearChangedListener(this));
        // The year wheel opens on index 9, "2011".
        verticalView.setCurrentItem(9);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Same quarter-screen height and bottom placement as the degree popup.
        android.widget.PopupWindow popupWindow = new android.widget.PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels / 4);
        popupWindow.setAnimationStyle(R.style.animation);
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(this.contentLayout, android.view.Gravity.BOTTOM, 0, 0);
        popupView.findViewById(R.id.done).setOnClickListener(new DismissPopupClickListener(this, popupWindow));
    }

    public void scanIDCard(View view) {
        this.keyboardLayout.setVisibility(View.GONE);
        // The scan entry is disabled and hidden before the scanner starts, and nothing in this
        // activity shows it again, so a scan can be launched once per screen.
        this.scanIdCardView.setEnabled(false);
        this.scanIdCardView.setVisibility(View.GONE);
        this.startActivityForResult(new android.content.Intent(this, com.idcard.CaptureActivity.class), scanRequestCode);
    }

    protected void showTip(String message, int type) {
        // Both tip methods lock on the activity, so only one tip call runs at a time.
        synchronized (this) {
            com.priteren.uzone.utils.CommonUtils.showAnimatedTip(this, messageText, message, type);
        }
    }

    /**
     * Resource-id tips go to the same messageText view, animated by CommonUtils, as string tips.
     */
    @Override
    protected void showTip(int resId, int type) {
        synchronized (this) {
            com.priteren.uzone.utils.CommonUtils.showAnimatedTipRes(this, messageText, resId, type);
        }
    }

    // keys of the on-screen ID keyboard append to the typed ID number
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.person_id:
                // Tapping the ID field focuses it and opens the keypad.
                idCardEdit.requestFocus();
                keyboardLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.pay_keyboard_one:
                // Each digit key appends to idCardBuilder and then shows the whole builder, so any
                // text set by initViews or the scanner is replaced: a prefilled masked number
                // followed by a press of 5 shows just "5".
                idCardBuilder.append("1");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_two:
                idCardBuilder.append("2");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_three:
                idCardBuilder.append("3");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_four:
                idCardBuilder.append("4");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_five:
                idCardBuilder.append("5");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_sex:
                // The key with id pay_keyboard_sex appends 6.
                idCardBuilder.append("6");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_seven:
                idCardBuilder.append("7");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_eight:
                idCardBuilder.append("8");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_x:
                // X is the check character that can end an 18-character ID.
                idCardBuilder.append("X");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_nine:
                idCardBuilder.append("9");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_zero:
                idCardBuilder.append("0");
                idCardEdit.setText(idCardBuilder.toString());
                break;

            case R.id.pay_keyboard_del:
                // First trims the shown text by one character; if the builder has content, the
                // display is then reset from the trimmed builder. Example: a builder of "12" shows
                // "1" after one press, while a scanned "12345" with an empty builder becomes
                // "1234".
                if (this.idCardEdit.getText().toString().length() != 0) {
                    this.idCardEdit.setText(this.idCardEdit.getText().toString().substring(0, this.idCardEdit.getText().toString().length() - 1));
                }

                if (this.idCardBuilder.length() != 0) {
                    this.idCardBuilder.deleteCharAt(this.idCardBuilder.length() - 1);
                    this.idCardEdit.setText(this.idCardBuilder.toString());
                }

                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Clears builder and field together. Returning false leaves the long press unconsumed, so
        // the release can still deliver a click to the delete key, which does nothing on the now
        // empty text.
        this.idCardBuilder.replace(0, this.idCardBuilder.length(), "");
        this.idCardEdit.setText("");
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            //获取软件盘
            android.view.inputmethod.InputMethodManager imm =
                    (android.view.inputmethod.InputMethodManager)
                            this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Hides any open soft keyboard and sets TYPE_NULL so the system keyboard does not open
            // for this field; the custom keypad appears instead, and losing focus hides it again.
            imm.hideSoftInputFromWindow(idCardEdit.getWindowToken(), 0);
            idCardEdit.setInputType(android.text.InputType.TYPE_NULL);
            keyboardLayout.setVisibility(View.VISIBLE);

        } else {
            keyboardLayout.setVisibility(View.GONE);
        }
    }

    public void onPersonIdentifySubmitClick(View view) {
        // The button is disabled and EnableViewRunnable is posted to run after 2000 ms, so
        // repeated taps within two seconds are ignored.
        view.setEnabled(false);
        view.postDelayed(new EnableViewRunnable(this, view), 2000);

        // A loan in progress (isBorrow of 1) blocks submission with a tip.
        if (this.appData.getBorrowStatus().getIsBorrow() == 1) {
            this.showTip(R.string.state_in_loan, 1);

        } else {
            if (this.validateIdentityInput()) {
                // An unapproved identity sends add_realname, whose response moves on to
                // submitCardSolution; an approved one ("1") goes to the card number directly.
                if (!this.appData.getRealnameInfo().getStatus().equals("1")) {
                    com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
                    params.put("realname", nameEdit.getText().toString());
                    params.put("card_id", idCardEdit.getText().toString());
                    this.sendRequest(new ApiRequest("approve/add_realname", params), true,
                            "正在验证身份信息");
                }

                if (this.appData.getRealnameInfo().getStatus().equals("1")) {
                    this.submitCardSolution();
                }
            }
        }

    }

    @Override
    public void finish() {
        // Every finish of this activity requests the slide transition, including the one run by
        // FinishActivityRunnable.
        super.finish();
        this.overridePendingTransition(com.priteren.uzone.R.anim.push_exit_left_in,
                com.priteren.uzone.R.anim.push_left_out);
    }
}
