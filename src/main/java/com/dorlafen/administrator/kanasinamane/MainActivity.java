/*
 * Sets up the start screen. On launch it checks the storage and phone-state permissions, creates
 * the folders under /sdcard/RGRHCL, reads the device id and creates two tables in a SQLite file on
 * external storage. A rural/urban radio choice sets RemF and reveals two buttons. One opens
 * MainActivityPagePrg with Page 2 and the other opens MainActivityPage with Page 1; both pass
 * device_id, RemF and the page as string extras. Uploaddataserver sends flagged Physical_TABLE
 * rows one at a time through a Caller thread, marks each accepted row UPFlag=1 and then deletes
 * all marked rows, while onRequestPermissionsResult repeats the launch setup once the permissions
 * are granted.
 */
package com.dorlafen.administrator.kanasinamane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE_FOR_LOC = 201;
    private static final int PERMISSION_REQUEST_CODE = 2001;
    /**
     * Request code for the combined write-storage, phone-state and read-storage request;
     * onRequestPermissionsResult matches on it and reads the three results in that order.
     */
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;

    /**
     * Rural/urban choice; its listener sets RemF and shows the two navigation buttons.
     */
    RadioGroup found;
    Button btn_Release,btn_Release1, btn_Upload;
    TextView msg;


    /**
     * Full path to the database file inside the Database folder that CreateDirect makes; every
     * method here reopens the file by this path and closes it when done.
     */
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE = "Physical_TABLE";
    private static String TABLE_Vacant = "Vacant_TABLE";
    SQLiteDatabase mydb,mydb1,mydb2;
    /**
     * Number of rows the upload query matched; compared with the uploaded count to pick the final
     * message.
     */
    private int DataCount;
    /**
     * 1 for rural and 0 for urban, set by the radio listener and sent as the RuralUrban extra; it
     * is 0 before any choice, but the buttons that send it are hidden until then.
     */
    private int RemF;
    private int sDataCount;
    private int sColCount;
    /**
     * Static, so the value read at launch or after the permissions are granted stays set for later
     * clicks; it stays null while the permissions are missing.
     */
    public static String device_id;
    /**
     * Reply text from the last Caller run; a row counts as uploaded only when this contains
     * "successfull".
     */
    public static String rslt="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        found= (RadioGroup) findViewById(R.id.rgUnStart);
        btn_Release = (Button)findViewById(R.id.btnRelease);
        btn_Release1 = (Button)findViewById(R.id.btnRelease1);
        msg =(TextView) findViewById(R.id.txtMsg);
        // Both navigation buttons stay hidden until a rural or urban option is picked.
        btn_Release.setVisibility(View.GONE);
        btn_Release1.setVisibility(View.GONE);
        // Cleared before the change listener is attached below, so this does not fire it.
        found.clearCheck();
        // With all three permissions granted, the folders and device id are set up now; otherwise
        // the user is asked, and onRequestPermissionsResult does the same setup once all three are
        // granted.
        if(hasPermissions())
        {
            Log.d("data", "Alex");
            CreateDirect();
            TelephonyManager tm = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId ();
            Log.d(device_id, "Alex");
        }
            else
            {
                requestPerms();
            }

        // Runs whatever the permission state; if the database cannot be opened yet, a toast is
        // shown and the permission callback creates the tables again, and IF NOT EXISTS leaves
        // tables that already exist untouched.
        createTable();
        createTable_Vacant();

        btn_Release.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Opens the Page 2 screen; for example, a rural choice sends RuralUrban "1" and
                // Page "2".
                Intent act = new Intent(MainActivity.this,MainActivityPagePrg.class);
                msg.setText("");
                Bundle bundle = new Bundle();
                bundle.putString("device_id",device_id);
                bundle.putString("RuralUrban", String.valueOf(RemF));
                bundle.putString("Page", String.valueOf(2));
                act.putExtras(bundle);
                startActivity(act);
            }
        });
        btn_Release1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Same extras as the other button, but with Page "1" and MainActivityPage as the
                // target.
                Intent act = new Intent(MainActivity.this,MainActivityPage.class);
                msg.setText("");
                Bundle bundle = new Bundle();
                bundle.putString("device_id",device_id);
                bundle.putString("RuralUrban", String.valueOf(RemF));
                bundle.putString("Page", String.valueOf(1));
                act.putExtras(bundle);
                startActivity(act);
            }
        });

        found.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change state; any other id leaves RemF and the buttons as
                // they are.
                switch(found.getCheckedRadioButtonId()) {
                    case R.id.rural:
                        RemF=1;
                        btn_Release.setVisibility(View.VISIBLE);
                        btn_Release1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.urban:
                        RemF=0;
                        btn_Release.setVisibility(View.VISIBLE);
                        btn_Release1.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
    /**
     * Uploads every saved row whose FFlag is 1 and FLat is above 0, one at a time in BenfCode
     * order. Each row is packed into a tilde-joined string and handed with its image to a Caller
     * thread that this method waits for. Rows whose reply contains "successfull" get UPFlag=1, and
     * all such rows are then deleted. For example, 3 matched rows with 2 accepted give "Uploaded 2
     * of 3".
     */
    public void Uploaddataserver()
    {
        String datareceived;

        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT * FROM "+TABLE+" where FFlag=1 and FLat>0 order by BenfCode", null);
        DataCount = allrows.getCount();
        sColCount = allrows.getColumnCount();
        Integer DistrictCode=0,BenfCode=0;
        int uploaded=0;

        Log.d(String.valueOf(DataCount),"Data1");
        Log.d(String.valueOf(sColCount),"Data2");
        msg.setText("Data getting uploaded");
        // Asks again for the storage and phone-state permissions; the answer arrives later through
        // onRequestPermissionsResult, so this call does not hold up the upload.
        requestPerms();
      if (DataCount>0)
        {
            try {
                if (allrows.moveToFirst()) {
                    do {

                        Log.d("Loop entering here", "Loop entering here");
                        try {
                            // Column indexes follow the CREATE TABLE order in createTable: 1
                            // DistrictCode, 2 TalukCode, 3 GPCode, 8 BenfCode, 16-17 FLat/FLong,
                            // 18 FO_OImage, 19 FFlag, 21 vIMEI, 22-25 vStage, Rec, RecRemarks,
                            // RecRemarksText. A null or non-numeric value in a parsed column
                            // throws, and the send for that row is skipped.
                            DistrictCode = Integer.parseInt(allrows.getString(1));
                            Integer TalukCode = Integer.parseInt(allrows.getString(2));
                            Integer GPCode=Integer.parseInt(allrows.getString(3));
                            BenfCode=Integer.parseInt(allrows.getString(8));
                            String Flat=allrows.getString(16);
                            String flong=allrows.getString(17);
                            String Image = allrows.getString(18);
                            Integer FFlag =Integer.parseInt(allrows.getString(19));
                            String vIMEI =allrows.getString(21);
                            Integer vStage=Integer.parseInt(allrows.getString(22));
                            Integer Rec=Integer.parseInt(allrows.getString(23));
                            Integer RecRemarks=Integer.parseInt(allrows.getString(24));
                            String RecRemarksText=allrows.getString(25);
                            // Twelve fields joined with '~'; FFlag and vStage come before vIMEI
                            // here, unlike the column order. Example:
                            // 5~12~301~1001~12.97~77.59~1~2~abc~1~0~ok.
                            datareceived=String.format("%s~%s~%s~%s~%s~%s~%s~%s~%s~%s~%s~%s",DistrictCode,TalukCode,GPCode,BenfCode,Flat,flong,FFlag,vStage,vIMEI,Rec,RecRemarks,RecRemarksText);
                            Log.d(String.valueOf(BenfCode),"Data");
                            Caller c = new Caller();
                            c.O1 = Image;
                            c.datareceived=datareceived;
                            c.BenfCode= String.valueOf(BenfCode);
                            // start followed by join makes the loop wait for each send to finish
                            // before reading retString, so rows go out strictly one after another.
                            c.start();
                            c.join();
                            rslt = c.retString;
                        } catch (Exception e) {

                        }
                        // Matched as a substring, so any reply that contains "successfull" counts.
                        Boolean ret= rslt.contains("successfull");

                        if (ret) {
                            // Cleared so this success is not read again for the next row.
                            rslt="";
                            uploaded++;
                            mydb1 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                            // Marks the row by district and beneficiary code, with both values
                            // spliced into the SQL as quoted text.
                            mydb1.execSQL("UPDATE " + TABLE + " SET  UPFlag=1 where DistrictCode='" + DistrictCode + "' and BenfCode='" +BenfCode+"'");
                            Log.d("Data to be uploaded", "Uploaded Successfully"+ BenfCode+DistrictCode);
                            mydb1.close();
                        }
                    } while (allrows.moveToNext());
                }

                mydb2 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                // SQLite table names ignore case, so this targets Physical_TABLE; it removes every
                // row marked UPFlag=1, including any marked in an earlier run.
                mydb2.delete("Physical_table", "UPFlag=?", new String[]{String.valueOf(1)});
                mydb2.close();
                // Compares accepted rows with matched rows; all sent gives "Uploaded
                // Successfully", otherwise the partial count is shown.
                msg.setText(uploaded == DataCount ? "Uploaded Successfully" : "Uploaded " + uploaded + " of " + DataCount);
                Log.d("uploded", "Uploaded Successfully");
            } catch (Exception e) {
                Toast.makeText(this, "Error in inserting into table", Toast.LENGTH_LONG).show();
                Log.d("not Uploaded", "Not uploADING DATA"+ e.toString());
            }
        }
        else
        {
            msg.setText("No Data Found");
        }
        allrows.close();
        mydb.close();
    }

    /**
     * Returns true when mobile or Wi-Fi is CONNECTED or CONNECTING, and shows a "Connected" toast.
     * Otherwise it returns false, showing the warning toast only if one of the two reports
     * DISCONNECTED.
     */
    public final boolean isInternetOn() {


        // get Connectivity Manager object to check connection
        boolean flag=false;

        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if ( JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) ==    android.net.NetworkInfo.State.CONNECTED ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) ==    android.net.NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) ==    android.net.NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) ==    android.net.NetworkInfo.State.CONNECTED ) {

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            flag=true;


        }
        else if (
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) ==    android.net.NetworkInfo.State.DISCONNECTED ||
                        JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) ==    android.net.NetworkInfo.State.DISCONNECTED  ) {

            Toast.makeText(this, " Check Your Internet connection ", Toast.LENGTH_LONG).show();
        }
        return flag;
    }


    /**
     * mkdir makes one level at a time, so RGRHCL must be made before Database and Images; a folder
     * that already exists is left as it is.
     */
    public void CreateDirect()
    {
        File fDir11     =    new File("/sdcard/RGRHCL");
        fDir11.mkdir();
        File fDir12    =    new File("/sdcard/RGRHCL/Database");
        fDir12.mkdir();
        File fDir13   =    new File("/sdcard/RGRHCL/Images");
        fDir13.mkdir();

    }


    /**
     * Creates Physical_TABLE if it is absent; the column order here fixes the indexes
     * Uploaddataserver reads by position.
     */
    public void createTable() {
        try {


                 mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                mydb.execSQL("CREATE TABLE IF  NOT EXISTS "
                        + TABLE
                        + " (ID INTEGER PRIMARY KEY, DistrictCode INTEGER,TalukCode INTEGER,GPCode INTEGER,VillageName TEXT,Scheme TEXT,Subscheme TEXT,SeriesYear TEXT," +
                        "BenfCode INTEGER,BenfName_Eng,SpouseName_Eng,F_Flag Integer,L_Flag Integer,R_Flag Integer,C_Flag Integer,T_Flag Integer,FLat TEXT,FLong TEXT,FO_OImage Text,FFlag Integer,FI_Inside Text,vIMEI Text,vStage Integer,Rec Text,RecRemarks Integer,RecRemarksText Text,PIMEI Text,EIMEI Text,ULat Text,Ulong Text,BenfMeters Integer,DataM Integer,UPFlag Integer" +
                        ");");
                System.out.println("DBname" + DBNAME + TABLE);
                mydb.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Creates Vacant_TABLE if it is absent, with site, present, bank and identity columns and its
     * own UPFlag; a failure shows the same toast as createTable.
     */
    public void createTable_Vacant() {
        try {


            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            mydb.execSQL("CREATE TABLE IF  NOT EXISTS "
                    + TABLE_Vacant
                    + " (ID INTEGER PRIMARY KEY, DistrictCode INTEGER,TalukCode INTEGER,GPCode INTEGER,VillageName TEXT,Scheme TEXT,Subscheme TEXT,SeriesYear TEXT,BenfCode INTEGER,BenfName_Eng,SpouseName_Eng,S_Flag Integer,SLat TEXT,SLong TEXT,Site_out Text,Site_in Text," +
                    "P_Flag Integer,PLat Text,Plong Text,Present_in Text,Present_out Text,vIMEI Text,PIMEI Text,EIMEI Text,ULat Text,Ulong Text,PFFound Integer,PFStatus Integer," +
                    "Mobile Text,Aadhar Text, Aadhar_in Text,Aadhar_out Text,Accountnum Text,Bank Text,Branch Text,IFSC Text,Passbook_in Text,Passbook_Out Text," +
                    "Name Text,Co Text,Gender Text,dob Text,house Text,street Text,im Text,po Text,loc Text,vtc Text,subdist Text,dist Text,pc Text,state Text," +
                    "UPFlag Integer " +
                    ");");
            System.out.println("DBname" + DBNAME + TABLE);
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * True only when write storage, phone state and read storage are all granted.
     */
    private boolean hasPermissions()
    {
        String[] permissions= {WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE,READ_EXTERNAL_STORAGE};
        int result= ContextCompat.checkSelfPermission(getApplicationContext(),WRITE_EXTERNAL_STORAGE);
        int result1= ContextCompat.checkSelfPermission(getApplicationContext(),READ_PHONE_STATE);
        int result2= ContextCompat.checkSelfPermission(getApplicationContext(),READ_EXTERNAL_STORAGE);
        return result ==PackageManager.PERMISSION_GRANTED && result1==PackageManager.PERMISSION_GRANTED && result2==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The result returns to onRequestPermissionsResult under
     * PERMISSION_REQUEST_CODE_WRITE_STORAGE, with grantResults in this array's order.
     */
    private void requestPerms()
    {
        String[] permissions= {WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE,READ_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this,permissions,PERMISSION_REQUEST_CODE_WRITE_STORAGE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    // Indexes 0 and 1 are the location and camera entries requested under this
                    // code.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!(locationAccepted && cameraAccepted)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                // The explanation dialog appears only when the system says a rationale is due; its
                // OK asks again with the same code.
                if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                    showMessageOKCancel("You need to allow access to both the permissions",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{ACCESS_FINE_LOCATION, CAMERA},
                                                PERMISSION_REQUEST_CODE);
                                    }
                                }
                            });
                    return;
                }
            }

        }}
                // falls through to the storage result handling
            case PERMISSION_REQUEST_CODE_WRITE_STORAGE:
                if(grantResults.length>0)
                {
                    // Positions 0, 1 and 2 match the write storage, phone state and read storage
                    // order used in requestPerms.
                    boolean writeexternal=grantResults[0]==PackageManager.PERMISSION_GRANTED;
                    boolean readphonestate=grantResults[1]==PackageManager.PERMISSION_GRANTED;
                    boolean readexetrnalstorage=grantResults[2]==PackageManager.PERMISSION_GRANTED;
                    // With all three granted, this repeats the setup onCreate skipped, in the same
                    // order: folders, then device id, then tables.
                    if(writeexternal && readphonestate && readexetrnalstorage)
                    {
                        CreateDirect();
                        TelephonyManager tm = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
                       device_id = tm.getDeviceId ();
                        createTable();
                        createTable_Vacant();
                    }
                    else
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
                        {
                            // When the system offers no rationale, nothing is shown and the setup
                            // stays undone until the next request.
                            if(shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)){
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                                {
                                                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE,READ_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE_WRITE_STORAGE);
                                                }
                                            }
                                        });
                            }

                        }

                    }
                }
                break;
        }
        }
    /**
     * OK runs the given listener; Cancel has no listener and only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
