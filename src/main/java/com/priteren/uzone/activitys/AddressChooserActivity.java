/*
 * Lets the user pick a province, city and district from three cascading spinners backed by the
 * AreaDbHelper area database, and returns the chosen codes and names to the calling activity. If
 * the database is not ready yet, initViews registers AddressReceiverReady and shows a progress
 * dialog. The broadcast then calls populateSpinners, which unregisters the receiver and fills the
 * lists. Each selection in onItemSelected refills the spinner below it and records a code in
 * selectedCodes. On confirm, validateInput builds the address text and names, and onConfirmClick
 * puts codes, text and names into the result intent before finishing.
 */
package com.priteren.uzone.activitys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.priteren.uzone.R;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.db.AreaDbHelper;
import com.priteren.uzone.models.ApiRequest;
import com.priteren.uzone.models.AreaModel;
import com.priteren.uzone.utils.AppConfig;
import com.priteren.uzone.utils.CommonUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
@SuppressLint({ "ResourceAsColor", })
public class AddressChooserActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    @ViewById
    Spinner provinceSpinner, citySpinner, districtSpinner;

    @ViewById
    TextView tipView;
    // Codes for province, city and district, in that order. They start empty, so validateInput fails
    // until a district selection fills index 2.
    String[] selectedCodes = new String[] { "", "", "" };
    // Concatenated display text of the selection, built by validateInput and returned under
    // "key_result_string".
    String addressText = null;

    // Display names of province, city and district, read from the spinners by validateInput and
    // returned under "array_province".
    String[] selectedNames = new String[] { "", "", "" };
    // When provinceCode is non-empty, populateSpinners preselects this province, city and district
    // by name. Otherwise it shows default lists.
    private String provinceCode = null;
    private String cityCode = null;
    private String districtCode = null;
    private ArrayList<String> provinceNames = null;
    private ArrayList<String> cityNames = null;
    private ArrayList<String> districtNames = null;
    // Area models behind the city and district spinners. Their indexes line up with spinner
    // positions, so onItemSelected reads codes and names by position.
    private ArrayList<AreaModel> provinceCities = null, cityDistricts = null;
    // True while dbReadyReceiver is registered, so the receiver is unregistered at most once,
    // either in populateSpinners or in onDestroy.
    private boolean receiverRegistered = false;
    private AreaDbHelper areaDb = null;
    private BroadcastReceiver dbReadyReceiver = new AddressReceiverReady(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_address_chooser);
        titleResId = R.string.area_pick;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, hence
        // the flag check.
        if (receiverRegistered) unregisterReceiver(dbReadyReceiver);
    }

    @Override
    protected void initViews() {
        // Listeners are attached before any adapter is set, so selections made while the spinners
        // are filled reach onItemSelected.
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);

        initCancelButton();
        initConfirmButton();
        if (AppConfig.isAreaDbReady()) {
            populateSpinners();
        } else {
            // Wait for the area database to be prepared before filling the spinners
            IntentFilter filter = new IntentFilter("com.shcc.microcredit.ACTION_AREA_DB_READY");
            registerReceiver(dbReadyReceiver, filter);
            receiverRegistered = true;
            showProgress(R.string.dialog_area_db_wait);
        }
    }

    // Fills the province spinner and, when provinceCode is set, selects the matching province,
    // city and district by comparing names from getNameByCode. Otherwise it fills the lower
    // spinners with default lists. It runs either directly from initViews or from
    // AddressReceiverReady, whose onReceive runs on the main thread.
    final void populateSpinners() {
        // The database is usable now, so the ready broadcast is no longer needed. Clearing the
        // flag keeps onDestroy from unregistering a second time.
        if (receiverRegistered) {
            unregisterReceiver(dbReadyReceiver);
            receiverRegistered = false;
        }
        areaDb = AreaDbHelper.getInstance(appContext);
        provinceNames = areaDb.getProvinceNames();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, provinceNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        provinceSpinner.setAdapter(adapter);
        if (!isEmpty(provinceCode)) {
            String nameToSelect = areaDb.getNameByCode(provinceCode);
            // If the code has no name, only the province list is shown and nothing is selected.
            if (provinceNames == null || isEmpty(nameToSelect))
                return;

            // Linear search by name. For example, if the name sits at index 3 of provinceNames,
            // position 3 is selected, the city and district lists are loaded for that province and
            // cityCode, and the loop breaks.
            for (int i = 0; i < provinceNames.size(); i++) {
                if (nameToSelect.equals(provinceNames.get(i))) {
                    provinceSpinner.setSelection(i);
                    cityNames = areaDb.getCityNames(provinceCode);

                    adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, cityNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(adapter);

                    nameToSelect = areaDb.getNameByCode(cityCode);

                    for (int j = 0; j < cityNames.size(); j++) {
                        if (nameToSelect.equals(cityNames.get(j))) {
                            citySpinner.setSelection(j);
                            break;
                        }
                    }

                    // Districts come from the same getCityNames lookup used for cities, keyed by
                    // the city code.
                    districtNames = areaDb.getCityNames(cityCode);
                    adapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, districtNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    districtSpinner.setAdapter(adapter);

                    nameToSelect = areaDb.getNameByCode(districtCode);
                    for (int j = 0; j < districtNames.size(); j++) {
                        if (nameToSelect.equals(districtNames.get(j))) {
                            districtSpinner.setSelection(j);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            // With no stored province, the city and district spinners get the lists for the fixed
            // codes "1" and "2" until onItemSelected replaces them.
            ArrayList<String> cityNames = areaDb.getCityNames("1");
            ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, cityNames);
            cityAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            citySpinner.setAdapter(cityAdapter);
            ArrayList<String> districtNames = areaDb.getCityNames("2");
            ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, districtNames);
            districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            districtSpinner.setAdapter(districtAdapter);
        }
    }

    @Override
    protected boolean validateInput() {
        // Copies the current spinner items into selectedNames, then joins the three names without
        // separators into addressText.
        selectedNames[0] = (String) provinceSpinner.getSelectedItem();
        selectedNames[1] = (String) citySpinner.getSelectedItem();
        selectedNames[2] = (String) districtSpinner.getSelectedItem();
        addressText = (String) provinceSpinner.getSelectedItem()
                + citySpinner.getSelectedItem()
                + districtSpinner.getSelectedItem();
        String provinceName = (String) provinceSpinner.getSelectedItem();
        // Municipalities: the province name is left out of the address text
        if (provinceName.equals("天津") || provinceName.equals("北京") || provinceName.equals("上海") || provinceName.equals("重庆")) {

            addressText = (String) citySpinner.getSelectedItem()
                    + districtSpinner.getSelectedItem();

        }
        // Input counts as valid only once a district selection has filled selectedCodes[2].
        // Otherwise a tip is shown and onConfirmClick sets no result.
        if (isEmpty(addressText) || isEmpty(selectedCodes[2])) {
            showTip(R.string.edit_error_address_empty, 1);
            return false;
        }
        return true;
    }

    @Override
    protected void onRequestError(ApiRequest request) {
    }

    @Override
    protected void onResponse(ApiRequest request) {
    }

    @Override
    public void onCancelClick(View clickedView) {
        // An empty intent is set as the cancel result before the base handler runs.
        setResult(RESULT_CANCELED, new Intent());
        super.onCancelClick(clickedView);
    }

    @Override
    public void onConfirmClick(View clickedView) {
        super.onConfirmClick(clickedView);
        // finish runs even if validateInput fails. No result is set in that case, so the caller gets
        // the default RESULT_CANCELED.
        if (validateInput()) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("key_result_array", selectedCodes);

            resultIntent.putExtra("key_result_string", addressText);
            resultIntent.putExtra("array_province", selectedNames);

            setResult(RESULT_OK, resultIntent);
        } 
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // Called after super.onBackPressed, so the zoom animation applies to the exit transition.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    // Cascades selections downward: a province choice loads its cities, a city choice loads its
    // districts, and a district choice resolves the full code path. All three spinners share this
    // listener, so each branch checks which one sent the event.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.equals(provinceSpinner)) {
            // provinceCities is kept for the city and district branches, which index it by the
            // city spinner's position.
            String name = provinceNames.get(position);
            provinceCities = areaDb.getCitiesByProvinceName(name);
            String code = areaDb.getCodeByName(name);
            selectedCodes[0] = code;
            ArrayList<String> cityNames = areaDb.getCityNames(code);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, cityNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Swapping the adapter shows the new province's cities. selectedCodes[1] and
            // selectedCodes[2] keep their old values until new city and district selections
            // arrive.
            citySpinner.setAdapter(adapter);
        } else if (parent.equals(citySpinner)) {

            // citySpinner positions index provinceCities, so getCitiesByProvinceName and
            // getCityNames must return cities in the same order.
            String code = provinceCities.get(citySpinner.getSelectedItemPosition()).getCode();
            selectedCodes[1] = code;
         
            ArrayList<String> districtNames = areaDb.getCityNames(code);
            cityDistricts = areaDb.getDistricts(code);
           
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, districtNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            districtSpinner.setAdapter(adapter);
        } else if (parent.equals(districtSpinner)) {

            
            // Starts from the code of the selected city, lists its districts, and matches the
            // selected district by name against cityDistricts at the district spinner's position.
            String code = provinceCities.get(citySpinner.getSelectedItemPosition()).getCode();
            selectedCodes[2] = code;
           
            // On a name match, getCodePath for that district's code replaces selectedCodes as a
            // whole, so the array returned on confirm comes from the database rather than from the
            // per-level writes.
            ArrayList<AreaModel> districtModels = areaDb.getDistricts(code);
            for (AreaModel model : districtModels) {
                if (model.getName().equals(
                        cityDistricts.get(districtSpinner.getSelectedItemPosition()).getName()))
                    selectedCodes = areaDb.getCodePath(model.getCode());
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void showTip(int resId, int type) {
        // Both showTip overloads lock the activity, so calls from different threads do not animate
        // tipView at the same time.
        synchronized (this) {
            CommonUtils.showAnimatedTipRes(this, tipView, resId, type);
        }
    }

    @Override
    protected void showTip(String tip, int type) {
        synchronized (this) {
            CommonUtils.showAnimatedTip(this, tipView, tip, type);
        }
    }

}
