package com.priteren.uzone.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.priteren.uzone.models.AreaModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Area table (code, name, parent code; provinces have parent "0"), filled on creation from the
 * asset area.json, an array of [code, name, parent] rows. Lists keep the file's order.
 */
public class AreaDbHelper extends SQLiteOpenHelper {
    private static AreaDbHelper instance;
    private final Context context;

    private AreaDbHelper(Context context) {
        super(context, "area.db", null, 1);
        this.context = context;
    }

    public static synchronized AreaDbHelper getInstance(Context context) {
        // A new application context (a new process or test) gets a new helper.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AreaDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads a JSON array from the app's assets. */
    public static JSONArray readJsonAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            return new JSONArray(text);
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE area (code TEXT, name TEXT, parent TEXT)");
        JSONArray rows = readJsonAsset(context, "area.json");
        for (int i = 0; i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            db.execSQL("INSERT INTO area VALUES (?, ?, ?)", new Object[]{row.optString(0), row.optString(1), row.optString(2)});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private ArrayList<AreaModel> query(String where, String... args) {
        ArrayList<AreaModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT code, name FROM area WHERE " + where + " ORDER BY rowid", args);
        while (cursor.moveToNext()) {
            list.add(new AreaModel(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    private static ArrayList<String> names(ArrayList<AreaModel> models) {
        ArrayList<String> names = new ArrayList<>();
        for (AreaModel model : models) {
            names.add(model.getName());
        }
        return names;
    }

    public ArrayList<String> getProvinceNames() {
        return names(query("parent = ?", "0"));
    }

    /** The name of the area with this code, or null. */
    public String getNameByCode(String code) {
        ArrayList<AreaModel> list = query("code = ?", code);
        return list.isEmpty() ? null : list.get(0).getName();
    }

    /** The code of the area with this name, or null. */
    public String getCodeByName(String name) {
        ArrayList<AreaModel> list = query("name = ?", name);
        return list.isEmpty() ? null : list.get(0).getCode();
    }

    /** The areas under the given code: the cities of a province or the districts of a city. */
    public ArrayList<AreaModel> getDistricts(String parentCode) {
        return query("parent = ?", parentCode);
    }

    public ArrayList<String> getCityNames(String provinceCode) {
        return names(getDistricts(provinceCode));
    }

    public ArrayList<AreaModel> getCitiesByProvinceName(String provinceName) {
        return getDistricts(getCodeByName(provinceName));
    }

    /** Province, city and district codes of a district. */
    public String[] getCodePath(String districtCode) {
        String[] path = new String[]{"", "", districtCode};
        for (int i = 1; i >= 0; i--) {
            path[i] = query("code = (SELECT parent FROM area WHERE code = ?)", path[i + 1]).get(0).getCode();
        }
        return path;
    }
}
