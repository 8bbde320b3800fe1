/*
 * Collects Aadhaar, card holder and bank details for one beneficiary row of Vacant_TABLE in the
 * database on external storage, pre-filling only the Aadhaar number from that row. The three
 * camera buttons share one request code: takePhoto records the pending photo in sImage and iFile,
 * and onActivityResult reads them to fill the matching file-name and Base64 fields. GPS updates
 * keep the static FLat and flong current; they gate the site photo and are copied onto it. Save
 * won't run until a site photo exists, then writes everything by BenfCode.
 */
package com.dorlafen.administrator.kanasinamane;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Aadhaar, card holder's and bank details of the beneficiary chosen on VacantSite, with the Aadhaar card,
 * passbook and site photos. Save stores them with the survey's answers in Vacant_TABLE and hands
 * the row to the photo grid for its Present photo.
 */
public class aadhar extends AppCompatActivity {
    private static final int TAKE_PHOTO_CODE = 0;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE_Vacant = "Vacant_TABLE";
    /**
     * These are static, so a later instance of this screen starts with the last fix. 0 means no
     * fix yet, which is what the site button tests for.
     */
    private static double FLat = 0, flong = 0;
    SQLiteDatabase mydb;
    protected LocationManager locationManager;
    String BenfCode, Remarks, Propertyf, Mobile;
    String sImage, iFile;
    String Aadhar_in, Aadhar_out, Passbook_in, Passbook_Out, Site_in, Site_out, SLat, SLong;
    EditText edtAadhar, edtAccount, edtBank, edtBranch, edtIFSC;
    // the Aadhaar card holder's details, in the order of their Vacant_TABLE columns Name .. state
    int[] holderIds = {R.id.edtName, R.id.edtCo, R.id.edtGender, R.id.edtDob, R.id.edtHouse, R.id.edtStreet, R.id.edtIm,
            R.id.edtPo, R.id.edtLoc, R.id.edtVtc, R.id.edtSubdist, R.id.edtDist, R.id.edtPc, R.id.edtState};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar);
        Bundle bundle = getIntent().getExtras();
        // BenfCode is the key for both the select here and the update in Save, so it is trimmed
        // once. If the extra is missing, getString returns null and this line throws.
        BenfCode = bundle.getString("BenfCode").trim();
        Remarks = bundle.getString("Remarks");
        Propertyf = bundle.getString("Propertyf");
        Mobile = bundle.getString("Mobile");
        edtAadhar = (EditText) findViewById(R.id.edtAadhar);
        edtAccount = (EditText) findViewById(R.id.edtAccount);
        edtBank = (EditText) findViewById(R.id.edtBank);
        edtBranch = (EditText) findViewById(R.id.edtBranch);
        edtIFSC = (EditText) findViewById(R.id.edtIFSC);
        ((TextView) findViewById(R.id.txtBenfCode)).setText(BenfCode);

        // The database is opened and closed around each use here and in Save rather than held open
        // for the activity's life.
        mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT Aadhar FROM " + TABLE_Vacant + " WHERE BenfCode=?", new String[]{BenfCode});
        if (allrows.moveToFirst()) {
            edtAadhar.setText(allrows.getString(0));
        }
        allrows.close();
        mydb.close();

        // Without fine-location permission no updates are requested, so FLat keeps whatever value
        // it already had; if that is 0, the site photo stays blocked.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, new MyLocationListener());
        }
        ((Button) findViewById(R.id.btnAadharPhoto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                takePhoto("Aadhar");
            }
        });
        ((Button) findViewById(R.id.btnPassbookPhoto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                takePhoto("Passbook");
            }
        });
        ((Button) findViewById(R.id.btnSitePhoto)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // A latitude of exactly 0 is read as no fix.
                if (FLat != 0) {
                    takePhoto("Site");
                } else {
                    Toast.makeText(getApplicationContext(), "No GPS Satelite found, Make Sure GPS Is Enabled !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((Button) findViewById(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Save();
            }
        });
    }

    private void takePhoto(String stage) {
        // For example, stage "Site" with BenfCode 4001 gives sImage "SiteInside_Photo" and file
        // "4001SiteInside_Photo.jpg" under /sdcard/RGRHCL/Images/.
        sImage = stage + "Inside_Photo";
        iFile = BenfCode + sImage + ".jpg";
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this path, and onActivityResult decodes it from
        // the same path built from iFile. iFile must therefore stay unchanged until the result
        // arrives.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/RGRHCL/Images/" + iFile)));
        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the earlier photo fields as they were.
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            // scaled to 480x240 and kept as Base64 JPEG, as gridcode keeps its photos
            Bitmap bitmap = BitmapFactory.decodeFile("/sdcard/RGRHCL/Images/" + iFile);
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // The photo is scaled to exactly 480x240 whatever its aspect ratio, then compressed at
            // JPEG quality 100.
            Bitmap.createScaledBitmap(bitmap, 480, 240, true).compress(Bitmap.CompressFormat.JPEG, 100, bao);
            String image = Base64.encodeBytes(bao.toByteArray());
            if (sImage.equals("AadharInside_Photo")) {
                Aadhar_in = iFile;
                Aadhar_out = image;
            } else if (sImage.equals("PassbookInside_Photo")) {
                Passbook_in = iFile;
                Passbook_Out = image;
            } else {
                Site_in = iFile;
                Site_out = image;
                SLat = String.valueOf(FLat);
                SLong = String.valueOf(flong);
            }
        }
    }

    private void Save() {
        // Only the site photo is required. Missing Aadhaar or passbook photos bind as SQL NULL.
        if (Site_out == null) {
            Toast.makeText(this, "Take the site photo before saving", Toast.LENGTH_LONG).show();
            return;
        }
        mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        // The order must match the placeholders below: these 16 values, then the 14 holder fields,
        // then BenfCode for the WHERE clause, 31 in all. Propertyf fills PFFound and Remarks fills
        // PFStatus.
        List<Object> values = new ArrayList<Object>(Arrays.asList(edtAadhar.getText().toString(), edtAccount.getText().toString(),
                edtBank.getText().toString(), edtBranch.getText().toString(), edtIFSC.getText().toString(), Aadhar_in, Aadhar_out,
                Passbook_in, Passbook_Out, Site_in, Site_out, SLat, SLong, Propertyf, Remarks, Mobile));
        for (int id : holderIds) {
            values.add(((EditText) findViewById(id)).getText().toString());
        }
        values.add(BenfCode);
        // If no row has this BenfCode, nothing changes, yet the success toast below still shows.
        mydb.execSQL("UPDATE " + TABLE_Vacant + " SET Aadhar=?,Accountnum=?,Bank=?,Branch=?,IFSC=?,Aadhar_in=?,Aadhar_out=?,"
                + "Passbook_in=?,Passbook_Out=?,Site_in=?,Site_out=?,SLat=?,SLong=?,PFFound=?,PFStatus=?,Mobile=?,"
                + "Name=?,Co=?,Gender=?,dob=?,house=?,street=?,im=?,po=?,loc=?,vtc=?,subdist=?,dist=?,pc=?,state=?,Present_out='' WHERE BenfCode=?",
                values.toArray());
        mydb.close();
        Toast.makeText(this, "Data Saved successfully !", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Only onLocationChanged acts. With the other callbacks empty, turning GPS off keeps the last
     * fix in FLat and flong.
     */
    private class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location location) {
            FLat = location.getLatitude();
            flong = location.getLongitude();
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    }
}
