/*
 * Builds an area lookup database the first time it is opened, by running each statement of a raw
 * SQL resource. It then turns each area query into a list for a spinner. openDataBase must be
 * called before any getAllLabels method, because labels reads through mDataBase, which stays null
 * until then. Each list starts with an entry whose id is "0", followed by the rows sorted by name,
 * so position 0 of a caller's spinner never stands for a real area.
 */
package com.dorlafen.administrator.kanasinamane;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Master data of the areas (districts, taluks, towns and GPs), made from res/raw/master.sql.
 */
public class SqlLiteDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "master.db";
    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public SqlLiteDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        InputStream in = mContext.getResources().openRawResource(R.raw.master);
        // The delimiter is a semicolon plus any whitespace after it, so each token is one
        // statement without its semicolon. The script therefore must not hold a semicolon inside a
        // string literal, or that statement is split in two.
        Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*");
        while (statements.hasNext()) {
            db.execSQL(statements.next());
        }
        statements.close();
    }

    /**
     * The version passed to the constructor stays 1 and this does nothing, so a changed master.sql
     * only reaches installs where master.db does not exist yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        mDataBase = getReadableDatabase();
    }

    public List<SpinnerObject> getAllLabels() {
        return labels("SELECT DistrictCode, DistrictName FROM District ORDER BY DistrictName");
    }

    public List<SpinnerObject> getAllLabelsTaluk(int district) {
        return labels("SELECT TalukCode, TalukName FROM Taluk WHERE DistrictCode=? ORDER BY TalukName",
                String.valueOf(district));
    }

    public List<SpinnerObject> getAllLabelsTown(int district) {
        return labels("SELECT TownCode, TownName FROM Town WHERE DistrictCode=? ORDER BY TownName",
                String.valueOf(district));
    }

    public List<SpinnerObject> getAllLabelsGP(int district, int taluk) {
        return labels("SELECT GpCode, GpName FROM GP WHERE DistrictCode=? AND TalukCode=? ORDER BY GpName",
                String.valueOf(district), String.valueOf(taluk));
    }

    private List<SpinnerObject> labels(String sql, String... args) {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        // The placeholder is added before the query runs, so a district with no taluks, towns or
        // GPs still yields a one-entry list.
        labels.add(new SpinnerObject("0", "--ಅಯ್ಕೆಮಾಡಿ--"));
        Cursor cursor = mDataBase.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            labels.add(new SpinnerObject(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return labels;
    }
}
