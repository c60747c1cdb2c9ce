/*
 * Builds the school list once in onCreate from the asset rows, shows it through SuggestionAdapter,
 * and finishes on the first tap with the chosen item's id and name. The result is read from
 * SuggestionAdapter's static selectedItem, so the selectItem call has to come before the extras
 * are read.
 */
package com.priteren.uzone.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priteren.uzone.R;
import com.priteren.uzone.adapter.SuggestionAdapter;
import com.priteren.uzone.db.AreaDbHelper;
import com.priteren.uzone.models.NamedItem;
import com.priteren.uzone.network.BaseActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * School list of the identity form, from the asset schools.json ([id, name] rows). A tap returns
 * "school_id" and "school_name"; back returns nothing.
 */
public final class SchoolNameChoose_
        extends BaseActivity
        implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.school_name_choose);
        titleResId = R.string.identify_school_pick;
        super.onCreate(savedInstanceState);
        ArrayList<NamedItem> schools = new ArrayList<>();
        JSONArray rows = AreaDbHelper.readJsonAsset(this, "schools.json");
        for (int i = 0; i < rows.length(); i++) {
            // Each row gives its id from index 0 and its name from index 1, both taken as strings,
            // so a numeric id comes back in its text form.
            schools.add(new NamedItem(rows.optJSONArray(i).optString(0), rows.optJSONArray(i).optString(1)));
        }
        ListView schoolList = (ListView) findViewById(R.id.school_list);
        schoolList.setAdapter(new SuggestionAdapter(schools, this));
        schoolList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((SuggestionAdapter) parent.getAdapter()).selectItem(position);
        // Reads the static selection that the line above has just set, not the adapter row
        // directly.
        setResult(RESULT_OK, new Intent().putExtra("school_id", SuggestionAdapter.selectedItem.getId())
                .putExtra("school_name", SuggestionAdapter.selectedItem.getName()));
        finish();
    }
}
