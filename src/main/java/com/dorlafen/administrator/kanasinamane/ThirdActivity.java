/*
 * Runs an upload screen that shows a total, an uploaded and a pending count, then sends captured
 * rows from the shared SQLite file in the background. Refresh first removes rows already marked
 * uploaded, then recounts the matching rows. Uploaddataserver starts a thread that executes an
 * UploaddDataNew task. Its doInBackground sends each row through a Caller and marks accepted rows
 * UPFlag=1, and each success triggers onProgressUpdate to recount the labels. onPostExecute
 * deletes the marked rows and refreshes; if no rows remain, it swaps the refresh button for an OK
 * button that opens MainActivity.
 */
package com.dorlafen.administrator.kanasinamane;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class ThirdActivity extends AppCompatActivity {


    RadioGroup found;
    private int DataCount;
    private int sColCount;
    /**
     * The connections are reopened and closed by each step, so none is held open between calls.
     */
    SQLiteDatabase mydb,mydb1,mydb2,mydb3,mydb4;
    /**
     * Static status buffer: a row counts as uploaded only when this contains "successfull", and it
     * is cleared after each success.
     */
    public static String rslt = "";
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    protected LocationManager locationManager;
    private static String TABLE = "Physical_TABLE";
    protected String device_id;
    Button btnOK1, btnRefresh1;
    public String Gp = "0";
    SqlLiteDbHelper dbHelper;
    public String talk, dist;
    HashMap<String, String> map;
    TextView txtmsgnew, txtDistrict11, txtTaluk11, txtGP11, txtPhoto1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        try {
            map = new HashMap<String, String>();
            btnRefresh1 = (Button) findViewById(R.id.btnRefresh);
            btnOK1 = (Button) findViewById(R.id.btnOK);
            txtmsgnew = (TextView) findViewById(R.id.txtmsg);
            txtDistrict11 = (TextView) findViewById(R.id.txtDistrict1);
            txtTaluk11 = (TextView) findViewById(R.id.txtTaluk1);
            txtGP11 = (TextView) findViewById(R.id.txtGP1);
            txtPhoto1 = (TextView) findViewById(R.id.txtPhoto);
            // OK stays hidden until onPostExecute finds no matching rows left.
            btnOK1.setVisibility(View.GONE);
            // Sets the initial status text shown while the upload runs; onPostExecute replaces it
            // when nothing is pending.
            txtmsgnew.setText("\u0c9b\u0cbe\u0caf\u0cbe\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0c85\u0caa\u0ccd\u0cb2\u0cc6\u0cc2\u0cd5\u0ca1\u0ccd \u0caa\u0ccd\u0cb0\u0c97\u0ca4\u0cbf\u0caf\u0cb2\u0ccd\u0cb2\u0cbf\u0ca6\u0cc6."+"\u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1 \u0c85\u0ca1\u0c9a\u0ca3\u0cc6 \u0cae\u0cbe\u0ca1\u0cac\u0cc7\u0ca1\u0cbf...");
            // OR-ing the flag keeps the label's existing paint flags and adds underlining.
            txtPhoto1.setPaintFlags(txtPhoto1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Refresh runs before the upload, so previously uploaded rows are purged and the
            // counts are filled before the first progress update.
            Refresh();
            Uploaddataserver();
        } catch (Exception e1) {
            Toast.makeText(this, "Error encountered.", Toast.LENGTH_LONG).show();
        }
        btnRefresh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each press repeats the purge and count, then starts a new thread and a new
                // upload task.
                Refresh();
                Uploaddataserver();
            }
        });
        btnOK1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent act = new Intent(ThirdActivity.this, MainActivity.class);
                startActivity(act);
            }
        });

    }


    /**
     * count(*) always returns exactly one row, so the loop body runs once. Cap is never raised, so
     * pending equals total. For example, 8 remaining rows shows 8, 0 and 8.
     */
    public void Refresh() {
        int Total = 0, Cap = 0, Pend = 0;
        mydb2 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        // The purge runs before counting, so the total excludes rows already accepted.
        mydb2.delete("Physical_table", "UPFlag=?", new String[]{String.valueOf(1)});
        mydb2.close();
        mydb3 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrowsct2 = mydb3.rawQuery("SELECT count(*) FROM " + TABLE + " where FFlag=1 and FLat>0", null);
        int DataCt4 = allrowsct2.getCount();
        if (DataCt4 > 0) {
            if (allrowsct2.moveToFirst()) {
                do {
                    Total = Integer.parseInt(allrowsct2.getString(0));
                    txtDistrict11.setText(allrowsct2.getString(0));
                }
                while (allrowsct2.moveToNext());
            }

        }
        txtTaluk11.setText("0");
        Pend = Total - Cap;
        txtGP11.setText(String.valueOf(Pend));
        allrowsct2.close();
        mydb3.close();
    }

    public void Uploaddataserver() {


        // The thread only creates and executes the task; the row-by-row work happens in
        // doInBackground.
        final Thread t=new Thread(new Runnable() {

            @Override
            public void run() {
                try{
                    UploaddDataNew r= new UploaddDataNew();
                    r.execute();
                }
                catch(Exception e)
                {
                    Log.d(e.getMessage(),"Uploader");
                }

            }
        });
t.start();
    }


    /**
     * Inner class, so it reads and writes the activity's connections, counters and labels
     * directly.
     */
    class UploaddDataNew extends AsyncTask<String, Integer, String>
    {

        @Override
        protected String doInBackground(String... strings) {
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
             // Uses the same selection as the counts in Refresh and onProgressUpdate, so the
             // numbers shown describe the same set of rows.
             Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " where FFlag=1 and FLat>0 order by BenfCode", null);
            try{
                DataCount = allrows.getCount();
                sColCount = allrows.getColumnCount();
                Integer BenfCode=0,DistrictCode=0;
                Log.d(String.valueOf(DataCount), "Data1");
                Log.d(String.valueOf(sColCount), "Data2");
                if (DataCount > 0) {


                    if (allrows.moveToFirst()) {
                        do {
                            Log.d("Loop entering here", "Loop entering here");
                            try{

                                 // Columns are read by position; a parse failure throws, and the
                                 // per-row catch skips that row's send.
                                 DistrictCode = Integer.parseInt(allrows.getString(1));
                                Integer TalukCode = Integer.parseInt(allrows.getString(2));
                                Integer GPCode = Integer.parseInt(allrows.getString(3));
                                 BenfCode = Integer.parseInt(allrows.getString(8));
                                String Flat = allrows.getString(16);
                                String flong = allrows.getString(17);
                                String Image = allrows.getString(18);
                                Integer FFlag = Integer.parseInt(allrows.getString(19));
                                String vIMEI = allrows.getString(21);
                                Integer vStage = Integer.parseInt(allrows.getString(22));
                                Integer Rec = Integer.parseInt(allrows.getString(23));
                                Integer RecRemarks = Integer.parseInt(allrows.getString(24));
                                String RecRemarksText = allrows.getString(25);

                                    // Same tilde-separated layout as the menu screen's upload:
                                    // stage comes before IMEI, and remarks text comes last.
                                    String datareceived = DistrictCode + "~" + TalukCode + "~" + GPCode + "~" + BenfCode + "~" + Flat + "~" + flong + "~" + FFlag + "~" + vStage + "~" + vIMEI + "~" + Rec + "~" + RecRemarks+ "~" +RecRemarksText ;
                                    Log.d(String.valueOf(BenfCode), "Data");
                                    Caller c = new Caller();
                                    c.O1 = Image;
                                    c.datareceived = datareceived;
                                c.BenfCode= String.valueOf(BenfCode);
                                    c.start();
                                    // join waits for the Caller to finish before the success test
                                    // below runs.
                                    c.join();

                            }catch(Exception ex){}
                            Log.d(rslt,"Uploader");
                                Boolean ret =rslt.contains("successfull");
                                if(ret==true)
                                {

                                    rslt="";
                                    mydb1 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                                    // The update matches both district and beneficiary codes, so
                                    // only that row is marked.
                                    mydb1.execSQL("UPDATE " + TABLE + " SET  UPFlag=1 where DistrictCode='"+DistrictCode+"' and BenfCode='"+BenfCode+"'");
                                    mydb1.close();
                                    // Each success triggers onProgressUpdate, which recounts the
                                    // database instead of using the value passed here.
                                    publishProgress(DataCount);
                                }


                        }
                        while (allrows.moveToNext());
                    }

                }
            }
            catch(Exception e)
            {
                // Errors outside the per-row try end the loop, but the cursor and database are
                // still closed below.
                Log.d("uploader",e.getMessage());
            }
            allrows.close();
            mydb.close();
            // The returned string reaches onPostExecute as s; the completion logic there reads the
            // database, not s.
            return "Sm";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mydb4 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            // Removing the accepted rows first lets Refresh count only rows still pending.
            mydb4.delete("Physical_table", "UPFlag=?", new String[]{String.valueOf(1)});
            mydb4.close();
            Log.d("Uploader","Ur in Complete");
            Refresh();
            String ct=String.valueOf(txtDistrict11.getText());
            // Refresh has just written the count(*) result into this label, so it parses as a
            // whole number.
            int ct1=Integer.parseInt(ct);
            // With no rows left, the screen shows the completion text and swaps the refresh button
            // for OK.
            if(ct1==0)
            {
                txtmsgnew.setText("\u0c9b\u0cbe\u0caf\u0cbe\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0\u0c97\u0cb3\u0cc1 \u0c85\u0caa\u0ccd\u0cb2\u0cc6\u0cc2\u0cd5\u0ca1\u0ccd \u0c86\u0c97\u0cbf\u0cb5\u0cc6.");
                btnRefresh1.setVisibility(View.GONE);
                btnOK1.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // Example: 10 matching rows with 3 marked UPFlag=1 shows 10 total, 3 uploaded and 7
            // pending.
            int Total=0,Captured=0,Pending=0;
            mydb3 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            Cursor allrowsct1 = mydb3.rawQuery("SELECT count(*) FROM " + TABLE + " where FFlag=1 and FLat>0", null);
            int DataCt1 = allrowsct1.getCount();

            if (DataCt1 > 0) {
                if (allrowsct1.moveToFirst()) {
                    do {
                        txtDistrict11.setText(allrowsct1.getString(0));
                        Total = Integer.parseInt(allrowsct1.getString(0));
                    }
                    while (allrowsct1.moveToNext());
                }

            }
            // This second count uses the same connection and limits the rows to those already
            // marked uploaded; it always returns a single row.
            Cursor allrowsct = mydb3.rawQuery("SELECT count(*) FROM " + TABLE + " where FFlag=1 and FLat>0 and UPFlag=1", null);
            int DataCt = allrowsct.getCount();
            if (DataCt > 0) {
                if (allrowsct.moveToFirst()) {
                    do {
                        txtTaluk11.setText(allrowsct.getString(0));
                        Captured = Integer.parseInt(allrowsct.getString(0));
                    } while (allrowsct.moveToNext());
                }
            }
            Pending = Total - Captured;
            txtGP11.setText(String.valueOf(Pending));
            allrowsct1.close();
            allrowsct.close();
            mydb3.close();

        }
    }
}
