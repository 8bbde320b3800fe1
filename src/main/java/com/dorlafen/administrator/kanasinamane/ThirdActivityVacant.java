/*
 * Shows counts of vacant-site records kept in a local SQLite database and uploads each finished
 * record, one at a time, to a server. Refresh removes rows already flagged as uploaded and counts
 * the rows whose Site_out and Present_out are both non-empty. Uploaddataserver starts
 * UploaddDataNew, which reads those rows in BenfCode order, builds a tilde-joined text and four
 * photo values per row, and hands them to a Callervacant thread. After joining that thread it
 * checks the static rslt and, on success, sets UPFlag=1 and redraws the counts. When the task
 * ends, flagged rows are deleted and counts redrawn; if none remain, the refresh button is
 * replaced by an OK button that opens MainActivity.
 */
package com.dorlafen.administrator.kanasinamane;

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

public class ThirdActivityVacant extends AppCompatActivity {
    TextView txtDistrict11, txtTaluk11, txtGP11,txtPhoto1,txtmsgnew;
    RadioGroup found;
    /**
     * Static, so it is not tied to one instance; doInBackground checks it for "successfull" after
     * each upload and sets it back to empty only when that text is found.
     */
    public static String rslt="";
    /**
     * Set from the pending-row count and passed to publishProgress, but onProgressUpdate ignores
     * the value and recounts from the database.
     */
    private int DataCount;
    Button btnRefresh1,btnOK1;
    public String dist;
    public String Gp ="0",talk;
    SQLiteDatabase mydb,mydb1,mydb2,mydb3,mydb4;
    private int sColCount;
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;
    SqlLiteDbHelper dbHelper;
    HashMap<String,String> map;
    /**
     * Each method opens this file on its own and closes it when done, rather than sharing one open
     * connection.
     */
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";

    private static String TABLE = "Vacant_TABLE";
    protected LocationManager locationManager;
    protected String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdvacant);
        try {
            map = new HashMap<String, String>();
            btnRefresh1 = (Button)findViewById(R.id.btnRefresh);
            btnOK1 = (Button)findViewById(R.id.btnOK);
            txtmsgnew=(TextView)findViewById(R.id.txtmsg);
            txtDistrict11 = (TextView) findViewById(R.id.txtDistrict1);
            txtTaluk11 = (TextView) findViewById(R.id.txtTaluk1);
            txtGP11 = (TextView) findViewById(R.id.txtGP1);
            txtPhoto1 = (TextView) findViewById(R.id.txtPhoto);
            // Stays hidden until onPostExecute finds the pending count is zero.
            btnOK1.setVisibility(View.GONE);
            txtmsgnew.setText("\u0c9b\u0cbe\u0caf\u0cbe\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0c85\u0caa\u0ccd\u0cb2\u0cc6\u0cc2\u0cd5\u0ca1\u0ccd \u0caa\u0ccd\u0cb0\u0c97\u0ca4\u0cbf\u0caf\u0cb2\u0ccd\u0cb2\u0cbf\u0ca6\u0cc6.\u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1 \u0c85\u0ca1\u0c9a\u0ca3\u0cc6 \u0cae\u0cbe\u0ca1\u0cac\u0cc7\u0ca1\u0cbf...");
            txtPhoto1.setPaintFlags(txtPhoto1.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            // Counts are drawn before the upload starts; if either call throws, only a toast is
            // shown and the button listeners below are still attached.
            Refresh();
            Uploaddataserver();


        }
        catch (Exception e1)
        {
            Toast.makeText(this, "Error encountered.", Toast.LENGTH_LONG).show();

        }

        // Each tap recounts and starts another upload task, even if one is still running.
        btnRefresh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Refresh();
                Uploaddataserver();

            }
        });

        btnOK1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens MainActivity without finishing this screen.
                Intent act = new Intent(ThirdActivityVacant.this, MainActivity.class);
                startActivity(act);
            }
        });
    }
    /**
     * Deletes uploaded rows, then shows the pending total in txtDistrict11, "0" in txtTaluk11 and
     * Total minus Cap in txtGP11; Cap stays 0 here, so the pending figure equals the total.
     */
    public void Refresh() {
        int Total=0;
        int Cap=0;
        mydb2 = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        // Written with different case from TABLE, but SQLite matches table names without regard to
        // case, so this is the same table.
        mydb2.delete("Vacant_table", "UPFlag=?", new String[]{String.valueOf(1)});
        mydb2.close();

        mydb3 = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
        Cursor allrowsct2 = mydb3.rawQuery("SELECT count(*) FROM " + TABLE + " where Site_out<>'' and Present_out<>''", null);
        // A count(*) query yields exactly one row, so the loop runs once; with 5 matching rows,
        // Total becomes 5 and txtDistrict11 shows "5".
        int DataCt4 = allrowsct2.getCount();
        if (DataCt4 > 0) {

            if (allrowsct2.moveToFirst()) {
                do {

                    Total = Integer.parseInt(allrowsct2.getString(0));
                    txtDistrict11.setText(allrowsct2.getString(0));

                } while (allrowsct2.moveToNext());
            }
        }
        txtTaluk11.setText("0");
        int Pend = Total - Cap;
        txtGP11.setText(String.valueOf(Pend));
        allrowsct2.close();
        mydb3.close();

    }

    public void Uploaddataserver() {
        // The AsyncTask is created and executed from a new worker thread, not the UI thread; an
        // exception here is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    new UploaddDataNew().execute();

                }
                catch (Exception e){
                    Log.d(e.getMessage(),"UploadLog");
                }

            }
        }).start();

    }

    /**
     * Works through pending rows in sequence on its background thread, flagging each row the
     * server accepts and reporting progress to the UI thread.
     */
    class UploaddDataNew extends AsyncTask<String, Integer, String> {



        @Override
        protected String doInBackground(String... strings) {

            mydb = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);

            // Same filter as the counts in Refresh and onProgressUpdate, so the displayed totals
            // match the rows being sent.
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " where Site_out<>'' and Present_out<>''  order by BenfCode", null);
            try {
                DataCount = allrows.getCount();
                sColCount = allrows.getColumnCount();
                // Declared outside the per-row try so the UPDATE after it can use them; if parsing
                // fails for a row, they still hold the previous row's values.
                Integer DistrictCode = 0;
                Integer BenfCode =0;
                Log.d(String.valueOf(DataCount), "UploadLog");


                Log.d(String.valueOf(sColCount), "UploadLog");
                if (DataCount > 0) {

                    if (allrows.moveToFirst()) {
                                   do {
                                       Log.d("Loop entering here","Loop entering here");
                                       try {

                                           // Columns are read by fixed position, so these indexes
                                           // depend on the table's column order; a non-numeric
                                           // code throws NumberFormatException, caught below, and
                                           // that row is not sent.
                                           DistrictCode =  Integer.parseInt(allrows.getString(1));
                                           Integer TalukCode =  Integer.parseInt(allrows.getString(2));
                                           Integer GPCode =  Integer.parseInt(allrows.getString(3));
                                           BenfCode = Integer.parseInt(allrows.getString(8));
                                           String Flat = allrows.getString(12);
                                           String flong = allrows.getString(13);
                                           String vIMEI= allrows.getString(21);
                                           String PFFound = allrows.getString(26);
                                           String PFStatus = allrows.getString(27);
                                           String Mobile= allrows.getString(28);

                                           String Aadhar = allrows.getString(29);
                                          String AccountNo= allrows.getString(32);
                                           String BankCode = allrows.getString(33);
                                           String Branch  = allrows.getString(34);
                                           String IFSC= allrows.getString(35);
                                           String Aadhar_photo= allrows.getString(31);
                                           String Passbook_photo= allrows.getString(37);
                                           String Site_photo= allrows.getString(14);
                                           String Present_photo= allrows.getString(20);
                                           String Name= allrows.getString(38);
                                           String Co = allrows.getString(39);
                                           String Gender = allrows.getString(40);
                                           String dob = allrows.getString(41);
                                           String house = allrows.getString(42);
                                           String street = allrows.getString(43);
                                           String im = allrows.getString(44);
                                           String po = allrows.getString(45);
                                           String loc = allrows.getString(46);
                                           String vtc = allrows.getString(47);
                                           String subdist = allrows.getString(48);
                                           // Local variable that hides the activity's dist field
                                           // inside this loop.
                                           String dist = allrows.getString(49);
                                           String pc = allrows.getString(50);
                                           String state = allrows.getString(51);

                                           String F1lat = allrows.getString(17);
                                           String f1long  = allrows.getString(18);


                                           // Fields are joined with "~" in a fixed order the
                                           // receiver must expect: 10 here, 8 on the next line and
                                           // 13 after, 31 in all; a null column becomes the text
                                           // "null".
                                           String datareceived = DistrictCode + "~" + TalukCode + "~" + GPCode  + "~" + BenfCode + "~" + Flat + "~" + flong + "~" + vIMEI+ "~" + PFFound + "~" + PFStatus + "~" + Mobile;
                                           datareceived = datareceived + "~" + Aadhar + "~" + AccountNo + "~" + BankCode + "~" + Branch + "~" + IFSC+ "~" + Name +"~"+Co +"~"+ Gender +"~";
                                           datareceived= datareceived + dob + "~" + house + "~" + street + "~" + im + "~" + po + "~" + loc + "~" + vtc+ "~" + subdist + "~" + dist + "~" + pc + "~" + state + "~" + F1lat + "~" + f1long;

                                           Log.d(String.valueOf(BenfCode),"UploadLog");

                                           Callervacant c = new Callervacant();



                                           // The four photo columns travel on separate fields of
                                           // the Callervacant object, not inside datareceived.
                                           c.O1 = Aadhar_photo;
                                           c.O2= Passbook_photo;
                                           c.O3= Site_photo;
                                           c.O4= Present_photo;
                                           c.datareceived = datareceived;
                                           c.BenfCode=String.valueOf(BenfCode);
                                           // join blocks this background thread until the upload
                                           // thread ends, so only one row is in flight at a time
                                           // and rslt is read after it finishes.
                                           c.start();
                                           // wait for the upload thread to report its result in rslt
                                           c.join();
                                       }
                                       catch (Exception e){
                                           Log.d(e.getMessage(),"UploadLog");

                                       }
Log.d(rslt,"UploadLog");
                                           // Success is detected only by this exact substring; any
                                           // other reply leaves the row unflagged so a later run
                                           // sends it again.
                                           Boolean ret = rslt.contains("successfull");
                                           if (ret) {
                                               rslt ="";
                                               mydb1 = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);

                                               // Values are put straight into the SQL as quoted
                                               // text; the flag makes the row drop out of the next
                                               // delete in Refresh or onPostExecute.
                                               mydb1.execSQL("UPDATE " + TABLE + " SET  UPFlag=1 where DistrictCode='" + DistrictCode + "' and BenfCode='" + BenfCode + "'");
                                               mydb1.close();
                                               // Runs onProgressUpdate on the UI thread so the
                                               // counts change as each row is accepted.
                                               publishProgress(DataCount);
                                           }
                        } while (allrows.moveToNext());}
                    }

            }
            catch (Exception e){
                Log.d("uploadlog",e.getMessage());
            }
            allrows.close();
            mydb.close();
            // The result is not used beyond being passed to the superclass.
            return "Sm";
        }
        @Override

        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Removes rows flagged during this run; Refresh then deletes again, finding none, and
            // redraws the totals.
            mydb4 = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
            mydb4.delete("Vacant_Table", "UPFlag=?", new String[]{String.valueOf(1)});
            mydb4.close();
            Log.d("UploadLog","Ur in Complete");
               Refresh();
                    String ct = String.valueOf(txtDistrict11.getText());
                    // Reads back the total that Refresh just wrote; for example, when every row
                    // was uploaded and deleted it is 0, so the completion message and OK button
                    // appear.
                    int ct1 = Integer.parseInt(ct);
                    if (ct1 == 0) {
                        txtmsgnew.setText("\u0c9b\u0cbe\u0caf\u0cbe\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0\u0c97\u0cb3\u0cc1 \u0c85\u0caa\u0ccd\u0cb2\u0cc6\u0cc2\u0cd5\u0ca1\u0ccd \u0c86\u0c97\u0cbf\u0cb5\u0cc6.");
                        btnRefresh1.setVisibility(View.GONE);
                        btnOK1.setVisibility(View.VISIBLE);
                    }

                return;
            }


        @Override
        protected void onProgressUpdate(Integer... values) {

            // Flagged rows are not deleted until the task ends, so the total still includes them;
            // with 5 rows and 2 flagged, the screen shows 5, 2 and pending 3.
            int Total=0;
            int Captured=0;
            mydb3 = openOrCreateDatabase(DBNAME, MODE_PRIVATE, null);
            Cursor allrowsct = mydb3.rawQuery("SELECT count(*) FROM "  + TABLE + " where Site_out<>'' and Present_out<>''", null);
            int DataCt = allrowsct.getCount();
            if (DataCt > 0) {

                if (allrowsct.moveToFirst()) {
                    do {

                        txtDistrict11.setText(allrowsct.getString(0));
                        Total = Integer.parseInt(allrowsct.getString(0));

                    } while (allrowsct.moveToNext());
                }
            }
            // Counts only rows already accepted in this run or earlier, shown in txtTaluk11 as the
            // uploaded figure.
            Cursor allrowsct1 = mydb3.rawQuery("SELECT count(*) FROM "  + TABLE + " where Site_out<>'' and Present_out<>''  and UPFlag=1", null);
            int DataCt1 = allrowsct1.getCount();
            if (DataCt1 > 0) {

                if (allrowsct1.moveToFirst()) {
                    do {

                        txtTaluk11.setText(allrowsct1.getString(0));
                        Captured = Integer.parseInt(allrowsct1.getString(0));


                    } while (allrowsct1.moveToNext());
                }
            }

            int Pending = Total - Captured;
            txtGP11.setText(String.valueOf(Pending));
            allrowsct.close();
            allrowsct1.close();
            mydb3.close();

        }}







}
