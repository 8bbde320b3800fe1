/*
 * Runs a menu screen whose two buttons open SecondActivity (passing the device id, the rural/urban
 * value and page "2") and ThirdActivity. It also holds an upload routine. That routine reads
 * captured rows from a SQLite file on external storage and sends each row through a Caller,
 * waiting for each send to finish. It marks each accepted row with UPFlag=1, then deletes every
 * marked row and reports how many were sent. isInternetOn reports whether the mobile or Wi-Fi
 * network is connected or connecting.
 */
package com.dorlafen.administrator.kanasinamane;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivityPagePrg extends AppCompatActivity {
    Button btnSite2,btnSite1,btnSite3;
    /**
     * Static, so it is shared with every instance; if the launching intent carries no extras, it
     * keeps whatever value an earlier launch stored.
     */
    public static String device_id;
    /**
     * openOrCreateDatabase with this absolute path opens that file directly and creates it if
     * missing, so every helper below reads and writes the same file.
     */
    private static String DBNAME="/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE = "Physical_TABLE";
    private static String TABLE_Vacant = "Vacant_TABLE";
    SQLiteDatabase mydb,mydb1,mydb2;
    TableLayout tblsitenew;
    private int DataCount;
    private int sColCount,sDataCount;
    private String RuralUrban="";
    private String Page;
    private static final int PERMISSION_REQUEST_CODE = 2001;
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;
    private static final int PERMISSION_REQUEST_CODE_FOR_LOC = 201;

    /**
     * Static reply buffer checked after each row's send; it is reset to empty only after a
     * success.
     */
    public static String rslt="";
    TextView msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpageprg);
        tblsitenew = (TableLayout)findViewById(R.id.tblsite);
        btnSite1=(Button)findViewById(R.id.btnSite1);
        btnSite3=(Button)findViewById(R.id.btnSite3);
        msg=(TextView)findViewById(R.id.txtMsg1);
        // Extras are optional: without them RuralUrban stays "" and Page stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            device_id= bundle.getString("device_id");
            RuralUrban = bundle.getString("RuralUrban");
            Page = bundle.getString("Page");
        }
        btnSite1.setVisibility(View.VISIBLE);
        btnSite3.setVisibility(View.VISIBLE);
        tblsitenew.setVisibility(View.VISIBLE);
        btnSite1 .setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent act = new Intent(MainActivityPagePrg.this, SecondActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", device_id);
                // String.valueOf turns a null RuralUrban into the text "null" rather than
                // throwing.
                bundle.putString("RuralUrban", String.valueOf(RuralUrban));
                // The page value sent on is always "2", whatever Page this screen received.
                bundle.putString("Page", String.valueOf(2));
                act.putExtras(bundle);
                startActivity(act);
            }
        });
        btnSite3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Launch failures, such as an activity missing from the manifest, show a toast
                // instead of crashing the screen.
                try {
                    Intent act = new Intent(MainActivityPagePrg.this, ThirdActivity.class);
                    startActivity(act);
                } catch (Exception e) {
                    Toast.makeText(MainActivityPagePrg.this, "Error encountered.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void requestPerms() {
        // The request is asynchronous, so the upload that calls this continues without waiting for
        // the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_WRITE_STORAGE);
    }
    public void Uploaddataserver()
    {
        Integer BenfCode = 0;
        Integer DistrictCode = 0;
        int uploaded = 0;
        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            // Only rows flagged FFlag=1 with a positive latitude are sent, in beneficiary order;
            // rows already marked UPFlag=1 still match until the delete below removes them.
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE+ " where FFlag=1 and FLat>0 order by BenfCode", null);
            DataCount = allrows.getCount();
            sColCount = allrows.getColumnCount();
            Log.d(String.valueOf(DataCount), "Data1");
            Log.d(String.valueOf(sColCount), "Data2");
            msg.setText("Data getting uploaded");
            requestPerms();
            // With zero matching rows the routine only shows "No Data Found" and closes the cursor
            // and database.
            if (DataCount > 0) {
                try {
                    if (allrows.moveToFirst()) {
                        do {
                            Log.d("Loop entering here", "Loop entering here");
                            try{
                                // Columns are read by position from SELECT *, so these indexes
                                // depend on the table's column order. A non-numeric value throws,
                                // and the catch below skips that row's send.
                                DistrictCode = Integer.parseInt(allrows.getString(1));
                                Integer TalukCode = Integer.parseInt(allrows.getString(2));
                                Integer GPCode = Integer.parseInt(allrows.getString(3));
                                BenfCode = Integer.parseInt(allrows.getString(8));
                                String Flat = (allrows.getString(16));
                                String flong = (allrows.getString(17));
                                String Image = (allrows.getString(18));
                                Integer FFlag = Integer.parseInt(allrows.getString(19));
                                String vIMEI = (allrows.getString(21));
                                Integer vStage = Integer.parseInt(allrows.getString(22));
                                Integer Rec = Integer.parseInt(allrows.getString(23));
                                Integer RecRemarks = Integer.parseInt(allrows.getString(24));
                                String RecRemarksText = (allrows.getString(25));

                                // The field order differs from the column order: stage comes
                                // before IMEI. For example 5, 12, 301, 4471, 12.9, 77.5, 1, 3,
                                // "abc", 1, 0, "ok" gives
                                // "5~12~301~4471~12.9~77.5~1~3~abc~1~0~ok".
                                String datareceived = DistrictCode + "~" + TalukCode + "~" + GPCode + "~" + BenfCode + "~" + Flat + "~" + flong + "~" + FFlag + "~" + vStage + "~" + vIMEI + "~" + Rec + "~" + RecRemarks+ "~" +RecRemarksText ;
                                Log.d(String.valueOf(BenfCode), "Data");
                                Caller c = new Caller();
                                c.O1 = Image;
                                c.datareceived = datareceived;
                                c.BenfCode= String.valueOf(BenfCode);
                                c.start();
                                // join blocks until the Caller finishes, so retString is read only
                                // after the reply has arrived.
                                c.join();
                                rslt = c.retString;
                            }catch(Exception ex){}
                            // A reply containing "successfull" counts as an upload; if the row's
                            // try failed, rslt still holds the previous value, which is empty
                            // after any success.
                            Boolean ret = rslt.contains("successfull");
                            if (ret) {
                                rslt = "";
                                uploaded++;
                                mydb1 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                                // The UPDATE matches on both district and beneficiary codes, so
                                // duplicate beneficiary codes in other districts are left
                                // untouched.
                                mydb1.execSQL("UPDATE " + TABLE + " SET  UPFlag=1 where DistrictCode='" + DistrictCode + "' and BenfCode='" + BenfCode + "'");
                                Log.d("Data to be uploaded", "Uploaded Successfully" + BenfCode + DistrictCode);
                                mydb1.close();
                            }

                        }
                        while (allrows.moveToNext());
                    }
                    mydb2 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                    // SQLite table names ignore case, so this deletes the UPFlag=1 rows of the
                    // same table that TABLE names.
                    mydb2.delete("Physical_table", "UPFlag=?", new String[]{String.valueOf(1)});
                    mydb2.close();
                    // Example: 10 matching rows with 7 accepted gives "Uploaded 7 of 10"; all 10
                    // accepted gives "Uploaded Successfully".
                    msg.setText(uploaded == DataCount ? "Uploaded Successfully" : "Uploaded " + uploaded + " of " + DataCount);
                    Log.d("uploded", "Uploaded Successfully");
                }catch(Exception e)
                {

                    Toast.makeText(this, "Error in inserting into table", Toast.LENGTH_LONG).show();
                    Log.d("not Uploaded", "Not uploADING DATA" + e.toString());
                }
            } else {
                msg.setText("No Data Found");
            }
            allrows.close();
            mydb.close();
    }
    /**
     * Returns true when either network is connected or connecting. Otherwise it returns false, and
     * it shows the warning toast only when at least one network reports DISCONNECTED.
     */
    public final boolean isInternetOn() {

        boolean isConnected = false;
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTED ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.CONNECTED) {
            // if connected with internet
            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            return true;
        } else if (
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == android.net.NetworkInfo.State.DISCONNECTED ||
                        JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == android.net.NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(this, " Check Your Internet connection ", Toast.LENGTH_LONG).show();
        }
        return false;

    }

}
