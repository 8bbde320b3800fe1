/*
 * Lists beneficiaries from the vacant-site table whose photo pair is half done, shows them in a
 * grid, and captures the missing photo with the camera. BindGrid loads the rows into parallel
 * arrays, and each tap stores the row's code, stage and file name in fields. The tap also writes
 * the file name and current GPS fix to the table, then launches the camera. After a successful
 * capture, onActivityResult reads those same fields, stores a scaled Base64 JPEG of the photo and
 * relaunches the activity so the grid is rebuilt. The location listener keeps FLat and flong
 * current, and taps are refused until a fix has arrived.
 */
package com.dorlafen.administrator.kanasinamane;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class gridcode extends Activity {
    GridView grid;
    private static final int TAKE_PHOTO_CODE = 0;
    protected String iFile;
    String BenfCodenew, BenfNamenew;
    String[] BenfCodedata = new String[2];
    String[] PhotoStage = new String[2];
    String[] BenfCodedatadis = new String[2];
    /**
     * Absolute path, so openOrCreateDatabase opens this file directly rather than one in the app's
     * private database folder.
     */
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE = "Physical_TABLE";
    private static String TABLE_Vacant = "Vacant_TABLE";
    private int sColCount, DataCount;
    private int BenfCode;
    String Status;

    SQLiteDatabase mydb;
    /**
     * Static, so a GPS fix survives the finish-and-relaunch that follows every capture. FLat equal
     * to 0 is treated as having no fix yet.
     */
    private static double FLat = 0, vLat = 0, vLong = 0, flong = 0, uLat = 0, uLong = 0;
    public String sImage,sStage = "";
    int Ver;


    String[] SpouseName = new String[0];
    int Cancel = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        if (hasPermissions()) {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // Location updates are registered here when permission is already held at creation,
            // else in onRequestPermissionsResult once it is granted; onDestroy removes them.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        } else {
            requestPermission();
        }
        BindGrid();
    }
    private boolean hasPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }
    private static final int PERMISSION_REQUEST_CODE_FOR_LOC = 201;

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE_FOR_LOC);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only hasPermissions is consulted, not grantResults. If the user refuses, no updates are
        // registered, FLat stays 0 and every tap shows the no-GPS toast.
        if (requestCode == PERMISSION_REQUEST_CODE_FOR_LOC && hasPermissions()) {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, locationListener);
        }
    }

    @Override
    protected void onDestroy() {
        // locationManager is null when permission was never granted, so there is nothing to
        // remove.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    int i = 0;
    int[] imageId = new int[2];
    int[] imageId1 = new int[2];

    /// Bind The Grid ;;

    private void BindGrid() {
        int i = 0;
        mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        // Returns only rows where exactly one of Site_out and Present_out is non-empty. For
        // example, Site_out set and Present_out empty gives Data 'Present'; Present_out set and
        // Site_out empty gives 'Site'.
        Cursor crs = mydb.rawQuery("SELECT  DistrictCode,BenfCode,BenfName_Eng,SpouseName_Eng, case when Site_out<>'' and Present_out='' then 'Present' else 'Site' end as Data   FROM  " + TABLE_Vacant+" where (Site_out<>'' and Present_out='' ) or (Present_out<>'' and Site_out='')", null);
        DataCount = crs.getCount();
        // All five arrays are sized to the row count so that a grid position indexes the same row
        // in each of them. If the loop throws midway, the remaining entries stay null or 0.
        BenfCodedata = new String[DataCount];
        imageId1 = new int[DataCount];
        imageId = new int[DataCount];
        BenfCodedatadis = new String[DataCount];
        PhotoStage = new String[DataCount];

        if (DataCount > 0) {
            Log.d("In Loop", "tracer");
            try {
                if (crs.moveToFirst()) {
                    do {
                        BenfCodedata[i] = String.valueOf(crs.getString(1));
                        BenfNamenew = String.valueOf(crs.getString(2));
                        // The grid label is code and name joined by a hyphen, for example BenfCode
                        // "17" and name "N" give "17-N". BenfCodedatadis keeps the bare code for
                        // the database updates.
                        BenfCodedata[i] = BenfCodedata[i] + "-" + BenfNamenew;
                        BenfCodedatadis[i] = String.valueOf(crs.getString(1));
                        // PhotoStage holds the Data column ('Site' or 'Present'), which picks the
                        // capture path.
                        PhotoStage[i] = String.valueOf(crs.getString(4));
                        if (PhotoStage[i].equals("Present")) {
                            imageId1[i] = R.drawable.green;
                        } else {
                            imageId1[i] = R.drawable.red;

                        }
                        imageId[i] = R.drawable.camera;
                        i++;
                    } while (crs.moveToNext());

                }
                Log.d(String.valueOf(i), "Tracer");
            } catch (Exception ex) {
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // The cursor and database are closed before the adapter is built; the grid then reads only
        // the filled arrays.
        crs.close();
        mydb.close();
        customGrid adapter = new customGrid(gridcode.this, BenfCodedata, imageId1, imageId);
        grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The click handler copies the row's stage and code into fields before calling
                // getImageUri_*, because those methods and onActivityResult read the fields rather
                // than taking parameters.
                if (FLat != 0) {

                    if (PhotoStage[position].equals("Site")) {
                        Ver = 1;
                        sStage = PhotoStage[position];
                        // sImage becomes "SiteInside_Photo", which makes the condition in
                        // getImageUri_Site hold, and the file becomes, for example,
                        // "17SiteInside_Photo.jpg".
                        sImage =PhotoStage[position]+"Inside_Photo";
                        BenfCodenew = BenfCodedatadis[position];
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // getImageUri_Site writes Site_in and the coordinates at this point, when
                        // the camera is launched, whatever the capture's later result.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri_Site());
                        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    } else  if (PhotoStage[position].equals("Present")) {
                        Ver = 2;
                        Log.d(String.valueOf(PhotoStage[position]), "tracer");
                        sStage = PhotoStage[position];
                        BenfCodenew = BenfCodedatadis[position];
                        sImage =PhotoStage[position]+"Inside_Photo";
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same flow as the Site branch, but Ver 2 makes onActivityResult route the
                        // photo to Present_out.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri_Present());
                        startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    }

                }
                else {
                    Toast.makeText(getApplicationContext(), "No GPS Satelite found, Make Sure GPS Is Enabled !", Toast.LENGTH_SHORT).show();
                }

            } // end of onItemClick

        });
    }

 // get Uri  for site

    private Uri getImageUri_Site() {
        iFile = "";
        File file = new File("/sdcard/RGRHCL/Images/" + BenfCodenew + sImage + ".jpg");
        // iFile keeps only the file name; AddImage and AddImage_Site rebuild the full path from
        // it.
        iFile = BenfCodenew + sImage + ".jpg";
        Uri imgUri = Uri.fromFile(file);
        // Both calls from the click handler set sStage and sImage from the same stage value, so
        // this test passes for them.
        if (sStage.equals("Site") && sImage.equals("SiteInside_Photo")) {
            try {
                mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
                // Coordinates are stored as text from String.valueOf(double), for example 12.97
                // becomes "12.97".
                mydb.execSQL("UPDATE " + TABLE_Vacant + " SET Site_in = ?,SLat = ?,SLong = ?  WHERE BenfCode = ?",
                        new Object[]{iFile, String.valueOf(FLat), String.valueOf(flong), BenfCodenew});
                mydb.close();
            } catch (Exception Ex) {
                Toast.makeText(getApplicationContext(), "Error encountered", Toast.LENGTH_LONG).show();
            }
        }
        return imgUri;
    }


    // get Uri  for Present
    private Uri getImageUri_Present() {
        iFile = "";
        File file = new File("/sdcard/RGRHCL/Images/" + BenfCodenew + sImage + ".jpg");
        iFile = BenfCodenew + sImage + ".jpg";
        Uri imgUri = Uri.fromFile(file);
        if (sStage.equals("Present") && sImage.equals("PresentInside_Photo")) {
            try {
                mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
                // Mirrors getImageUri_Site but fills Present_in, PLat and PLong.
                mydb.execSQL("UPDATE " + TABLE_Vacant + " SET Present_in = ?,PLat = ?,PLong = ?  WHERE BenfCode = ?",
                        new Object[]{iFile, String.valueOf(FLat), String.valueOf(flong), BenfCodenew});
                mydb.close();
            } catch (Exception Ex) {
                Toast.makeText(getApplicationContext(), "Error encountered", Toast.LENGTH_LONG).show();
            }
        }
        return imgUri;
    }

    protected static final String PHOTO_TAKEN = "photo_taken";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // if the result is capturing Image
        if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
            Log.d(String.valueOf(Ver), "Tracer22");
            // successful capture
            if (Ver == 2) {
                AddImage();
                Log.d(sImage, "Tracer1");
            }

            if (Ver == 1) {

                AddImage_Site();
                Log.d(sImage, "Tracer2");
            }

        }
    }

    private void AddImage() {

        String sName3 = "/sdcard/RGRHCL/Images/" + iFile;
        Log.d(sName3, "Tracer1");
        // Reads the full-size file the camera wrote at the EXTRA_OUTPUT path built from iFile.
        Bitmap bitmap3 = BitmapFactory.decodeFile(sName3);
        ByteArrayOutputStream bao3 = new ByteArrayOutputStream();
        // Scales to exactly 480 by 240 regardless of the photo's aspect ratio, then encodes as
        // JPEG at quality 100.
        Bitmap FImg2 = Bitmap.createScaledBitmap(bitmap3, 480, 240, true);
        FImg2.compress(Bitmap.CompressFormat.JPEG, 100, bao3);
        byte[] byteArray3 = bao3.toByteArray();
        String SOmage = Base64.encodeBytes(byteArray3);
        mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        // With Present_out now set alongside Site_out, neither half of the BindGrid filter
        // matches, so the row leaves the grid.
        mydb.execSQL("UPDATE " + TABLE_Vacant + " SET Present_out = ? WHERE BenfCode = ?", new Object[]{SOmage, BenfCodenew});
        mydb.close();
        // Finishing and restarting with the same intent creates a fresh instance whose onCreate
        // reruns BindGrid against the updated table.
        finish();
        startActivity(getIntent());
    }

    private void AddImage_Site() {

        Bitmap bitmap3 = BitmapFactory.decodeFile("/sdcard/RGRHCL/Images/" + iFile);
        ByteArrayOutputStream bao3 = new ByteArrayOutputStream();
        Bitmap FImg2 = Bitmap.createScaledBitmap(bitmap3, 480, 240, true);
        FImg2.compress(Bitmap.CompressFormat.JPEG, 100, bao3);
        byte[] byteArray3 = bao3.toByteArray();
        String VOmage = Base64.encodeBytes(byteArray3);
        // update the database
        mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        // Filling Site_out for a row whose Present_out is already set removes it from the grid on
        // the relaunch below.
        mydb.execSQL("UPDATE " + TABLE_Vacant + " SET Site_out = ? WHERE BenfCode = ?", new Object[]{VOmage, BenfCodenew});
        mydb.close();
        finish();
        startActivity(getIntent());
    }

    protected LocationManager locationManager;
    private final LocationListener locationListener = new MyLocationListener();
    // Minimum time interval between updates in milliseconds
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;

    // Minimum distance between location updated in meters
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;


    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // Each GPS fix overwrites the shared static coordinates that the next tap writes into
            // the table.
            FLat = location.getLatitude();
            flong = location.getLongitude();
        }

        @Override
        public void onProviderDisabled(String arg0) {

            // Only a toast is shown; the last coordinates stay in FLat and flong, so taps keep
            // working with the older fix.
            Toast.makeText(gridcode.this, "Provider disabled by the user. GPS turned off",
                    Toast.LENGTH_LONG).show();

        }

        @Override
        public void onProviderEnabled(String arg0) {
            Toast.makeText(gridcode.this, "Provider enabled by the user. GPS turned on",
                    Toast.LENGTH_LONG).show();

        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }
    }
}
